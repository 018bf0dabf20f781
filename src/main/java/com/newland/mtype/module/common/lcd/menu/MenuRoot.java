package com.newland.mtype.module.common.lcd.menu;

/** The root of a menu for the reader's screen. */
public class MenuRoot {
}
