/*
 * Lets the swiper manager report process state, ask for IC field 55 and TC uploads, and signal
 * completion.
 */
package com.fenvetix.cashier.swiper.devicemanager;

public interface SwiperManagerCallback {

    void onProcessEvent(SwiperProcessState processState, SwiperInfo info);

    /**
     * 需要上送55域数据
     */
    void onRequestUploadIC55(SwiperInfo info);

    void onMscProcessEnd(SwiperInfo info);

    /**
     * 请求上送TC
     */
    void requestUploadTc(SwiperInfo info);

    void onNotifyFinish(String msg);

}
