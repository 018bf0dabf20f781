/*
 * Declares, without implementing, extra SwiperAdapter operations for screen updates, PIN entry and
 * parameterised start that every concrete subclass must provide.
 */
package com.fenvetix.cashier.swiper.Adapter;

abstract public class SwiperCollectionAdapter extends SwiperAdapter {

    /**
     *
     * 修改屏幕界面
     */
    public abstract void resetScreen();

    /**
     *
     * 告诉刷卡器开始刷卡
     */
    public abstract void startSwiper(String id);

    /**
     *
     * 告诉刷卡器输入PIN
     */
    public abstract void startInputPIN();

    /**
     * 设置启动参数
     */
    public abstract void setStartParameter(int parameterType, Object parameterContext);
}
