package com.fenvetix.cashier.swiper.devicemanager;

/**
 * 刷卡交易过程中的状态，交给SwiperManagerCallback.onProcessEvent显示
 */
public enum SwiperProcessState {
    SEARCHING,
    DEVICE_PLUGGED,
    DEVICE_UNPLUGGED,
    ONLINE_VALIDATING,
    NEW_DEVICE,
    BINDING,
    SIGN_UP_SUCCESS,
    SIGN_UP_FAILED,
    WAITING_FOR_CARD_SWIPE,
    SWIPE_END,
    SWIPE_TIMEOUT,
    RND_ERROR,
    ON_FALL_BACK,
    QPBOC_DENIED,
    WAITING_FOR_PIN_INPUT,
    PIN_INPUT_TIMEOUT,
    PIN_INPUT_COMPLETE
}
