package com.newland.mtype.module.common.printer;

public enum FontType {
    NORMAL,
    DOUBLE_HEIGHT,
    DOUBLE_WIDTH
}
