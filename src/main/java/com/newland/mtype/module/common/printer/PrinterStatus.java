package com.newland.mtype.module.common.printer;

public enum PrinterStatus {
    NORMAL,
    OUT_OF_PAPER,
    HEAT_LIMITED,
    BUSY
}
