package com.newland.mtype.module.common.swiper;

public class SwipRespCode {
    public static final int SUCCESS = 0;
}
