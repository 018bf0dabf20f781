package com.newland.mtype.module.common.swiper;

public enum TradeShowMsg {
    DEFAULT_MSG,
    FULLSCREEN_MSG
}
