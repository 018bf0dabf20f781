/*
 * Integer codes 0, 1 and 2 for swiped, inserted and tapped cards.
 */
package com.dralero.mpos.model;

public class CardType {

	/** 刷卡 */
	public static final int NORMAL_CARD = 0;
	/** 插卡 */
	public static final int IC_CARD = 1;
	/** 挥卡 */
	public static final int NFC_CARD = 2;

}
