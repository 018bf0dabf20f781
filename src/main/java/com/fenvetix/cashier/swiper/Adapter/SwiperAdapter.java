package com.fenvetix.cashier.swiper.Adapter;

import com.fenvetix.cashier.swiper.ESwiperType;
import com.fenvetix.cashier.swiper.SwiperDefine;

/**
 * 一种型号的刷卡器：启动、停止、状态、KSN，事件交给SwiperAdapterListener
 */
public abstract class SwiperAdapter {

    public abstract boolean isDevicePresent();

    public abstract void startSwiper();

    public abstract void stopSwiper();

    public abstract void deleteSwiper();

    public abstract SwiperDefine.SwiperControllerState getLormeZaState();

    public abstract String getKSN();

    public abstract ESwiperType getSwiperType();

    public abstract void setListener(SwiperAdapterListener listener);
}
