package com.newland.mtype.module.common.printer;

public enum FontSettingScope {
    HEADER,
    BODY
}
