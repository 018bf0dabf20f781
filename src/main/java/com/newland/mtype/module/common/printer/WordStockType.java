package com.newland.mtype.module.common.printer;

public enum WordStockType {
    DEFAULT
}
