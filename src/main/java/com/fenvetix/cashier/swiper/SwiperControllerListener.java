package com.fenvetix.cashier.swiper;

/**
 * 刷卡器控制器的事件，与各驱动的LormeZaStateChangedListener同形
 */
public interface SwiperControllerListener {

    void onWaitingForDevice();

    void onDevicePlugged();

    void onDeviceUnplugged();

    void onNoDeviceDetected();

    void onWaitingForCardSwipe();

    void onCardSwipeDetected();

    void onDecodingStart();

    /**
     * 参数顺序与驱动相同：格式、KSN、加密磁道、三个磁道长度、随机数、脱敏卡号、有效期、持卡人
     */
    void onDecodeCompleted(String formatID, String ksn, String encTracks, int track1Length, int track2Length,
            int track3Length, String randomNumber, String maskedPAN, String expiryDate, String cardHolderName);

    void onDecodeError(SwiperDefine.SwiperControllerDecodeResult decodeResult);

    void onTimeout();

    void onInterrupted();

    void onError(int errorCode, String message);
}
