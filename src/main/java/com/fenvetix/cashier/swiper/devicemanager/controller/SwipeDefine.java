/*
 * Enum constants for card swiping: whether a PIN keyboard is used, query versus consumption
 * collection, and the card-plus-keyboard combination.
 */
package com.fenvetix.cashier.swiper.devicemanager.controller;

public class SwipeDefine {

	public static enum SwipeKeyBoard {
		YES, NO
	}

	public static enum SwipeCollectionType {
		QUERY, CONSUMPTION
	}

	public static enum SwipeCardType {
		MAGNETIC_NORMAL,//磁条卡
		IC_NORMAL,//IC卡
		MAGNETIC_KEYBOARD,//磁条卡密码键盘
		IC_KEYBOARD//IC卡密码键盘
	}

}
