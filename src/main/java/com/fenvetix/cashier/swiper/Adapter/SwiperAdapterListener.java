package com.fenvetix.cashier.swiper.Adapter;

import com.fenvetix.cashier.swiper.SwiperControllerListener;

/**
 * 接收SwiperAdapter转来的刷卡器事件
 */
public interface SwiperAdapterListener extends SwiperControllerListener {
}
