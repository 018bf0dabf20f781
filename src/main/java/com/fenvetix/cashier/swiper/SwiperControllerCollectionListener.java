/*
 * Callback interface adding PIN-entry and screen-reset events to those of
 * SwiperControllerListener.
 */
package com.fenvetix.cashier.swiper;

public interface SwiperControllerCollectionListener extends SwiperControllerListener {
    void onPinInputCompleted(String firstValue, String secondValue, int length, byte[] firstData, byte[] secondData);

    void onResetScreenCompleted();

    void onWaitingForPinEnter();
}
