package com.newland.mtype.module.common.qpcard;

public enum QPKeyMode {
    KEYA,
    KEYB
}
