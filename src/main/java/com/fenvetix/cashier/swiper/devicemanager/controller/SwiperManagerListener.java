package com.fenvetix.cashier.swiper.devicemanager.controller;

import android.bluetooth.BluetoothDevice;

import com.fenvetix.cashier.swiper.ICCardInfo;
import com.fenvetix.cashier.swiper.SwiperDefine;

import java.util.List;

/**
 * SwiperManager的事件
 */
public interface SwiperManagerListener {

    void onDeviceConnected(SwiperDefine.SwiperPortType currentType);

    void onDeviceDisconnected(SwiperDefine.SwiperPortType currentType);

    void onCurrentConnected();

    void onCurrentDisconnected();

    void onNoDeviceDetected();

    void deviceAddressList(List<BluetoothDevice> devices, BluetoothDevice lastuseddevice);

    void onWaitingForSwipe();

    void onCardSwipeDetected();

    /**
     * 磁条卡刷卡完成。音频刷卡器给出的磁道为加密数据，卡号等见SwiperManager.getSwiperInfo()
     */
    void onSwipeSuccess(String track1, String track2, String track3, SwipeDefine.SwipeKeyBoard keyBoard);

    void onSwipeError();

    void onReadICCardCompleted(ICCardInfo cardInfo, SwipeDefine.SwipeKeyBoard keyBoard);

    void onQPBOCFinished(ICCardInfo cardInfo);

    void onQPBOCDenied();

    void onEmvFinished(boolean finished, ICCardInfo cardInfo);

    void onFallback();

    void icCardDemotionUsed();

    void onWaitingForPinEnter();

    void onPinInputCompleted(String pinblock, String ksn, int pinlen, boolean needKeyboard, byte[] pinKey,
            byte[] macKey);

    void onTimeOut();

    void onInterrupted();

    void otherError(int errorCode, String errorMessage);
}
