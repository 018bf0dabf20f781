package com.fenvetix.cashier.swiper;

/**
 * 音频刷卡器型号，每种型号对应一个SwiperAdapter
 */
public enum ESwiperType {
    Q201,
    Q202,
    Q203,
    Q206
}
