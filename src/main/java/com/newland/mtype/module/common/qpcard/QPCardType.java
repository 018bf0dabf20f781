package com.newland.mtype.module.common.qpcard;

public enum QPCardType {
    M1_CARD,
    CPU_CARD
}
