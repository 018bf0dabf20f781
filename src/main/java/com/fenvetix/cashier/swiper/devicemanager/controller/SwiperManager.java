package com.fenvetix.cashier.swiper.devicemanager.controller;

import android.content.Context;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.swiper.Adapter.SwiperAdapter;
import com.fenvetix.cashier.swiper.Adapter.SwiperAdapterListener;
import com.fenvetix.cashier.swiper.Adapter.SwiperAdapterQ201;
import com.fenvetix.cashier.swiper.Adapter.SwiperAdapterQ202;
import com.fenvetix.cashier.swiper.Adapter.SwiperAdapterQ203;
import com.fenvetix.cashier.swiper.Adapter.SwiperAdapterQ206;
import com.fenvetix.cashier.swiper.ESwiperType;
import com.fenvetix.cashier.swiper.SwiperDefine;
import com.fenvetix.cashier.swiper.devicemanager.SwiperInfo;

/**
 * 刷卡器管理：按刷卡器型号选用SwiperAdapter，启动和停止刷卡，把刷卡器事件转给SwiperManagerListener，
 * 并记下读到的KSN(终端号)和卡数据。
 */
public class SwiperManager implements SwiperAdapterListener {

    private static SwiperManager instance;

    /**
     * 使用的刷卡器型号
     */
    private static ESwiperType swiperType = ESwiperType.Q206;

    private SwiperManagerListener listener;
    private SwiperAdapter adapter;
    private SwiperInfo swiperInfo;
    /**
     * 为读KSN而唤醒了刷卡器
     */
    private boolean waking;

    private SwiperManager() {
    }

    /**
     * 单实例，每次调用换成新的监听器
     */
    public static synchronized SwiperManager getInstance(SwiperManagerListener listener) {
        if (instance == null) {
            instance = new SwiperManager();
        }
        instance.listener = listener;
        return instance;
    }

    public static void setSwiperType(ESwiperType type) {
        swiperType = type;
    }

    public static ESwiperType getSwiperType() {
        return swiperType;
    }

    private static SwiperAdapter createAdapter(ESwiperType type, Context context) {
        switch (type) {
            case Q201:
                return new SwiperAdapterQ201(context);
            case Q202:
                return new SwiperAdapterQ202(context);
            case Q203:
                return new SwiperAdapterQ203(context);
            default:
                return new SwiperAdapterQ206(context);
        }
    }

    private synchronized SwiperAdapter adapter() {
        if (adapter == null || adapter.getSwiperType() != swiperType) {
            disconnect();
            adapter = createAdapter(swiperType, Parameters.applicationContext);
            adapter.setListener(this);
        }
        return adapter;
    }

    public boolean isDevicePresent() {
        return adapter().isDevicePresent();
    }

    /**
     * 识别刷卡器：读它的KSN作为终端号，读到后回调onCurrentConnected。空闲时读不到KSN的刷卡器(如Q203)
     * 先唤醒，在它等待刷卡时读取。会阻塞，须在后台线程调用。
     */
    public void connect() {
        String ksn = adapter().getKSN();
        if (ksn != null && ksn.length() > 0) {
            setKsn(ksn);
            listener.onCurrentConnected();
        } else {
            waking = true;
            adapter().startSwiper();
        }
    }

    /**
     * 唤醒刷卡器并等待刷卡
     */
    public void startSwiper() {
        waking = false;
        swiperInfo = null;
        adapter().startSwiper();
    }

    public synchronized void stopSwiper() {
        if (adapter != null) {
            adapter.stopSwiper();
        }
    }

    /**
     * 断开并释放刷卡器，未完成的唤醒也一并放弃
     */
    public synchronized void disconnect() {
        waking = false;
        if (adapter != null) {
            adapter.stopSwiper();
            adapter.deleteSwiper();
            adapter = null;
        }
    }

    /**
     * 最近一次刷卡读到的数据，尚未刷卡时为null
     */
    public SwiperInfo getSwiperInfo() {
        return swiperInfo;
    }

    /**
     * 识别时读到的KSN作为终端号(termid)使用，签到和交易都用它；刷卡时的KSN(可能带交易计数)只记在卡数据里
     */
    private void setKsn(String ksn) {
        if (ksn != null && ksn.length() > 0) {
            Parameters.KSN = ksn;
            Parameters.swiperNo = ksn;
        }
    }

    @Override
    public void onWaitingForDevice() {
    }

    @Override
    public void onDevicePlugged() {
        listener.onDeviceConnected(SwiperDefine.SwiperPortType.AUDIO);
    }

    @Override
    public void onDeviceUnplugged() {
        listener.onDeviceDisconnected(SwiperDefine.SwiperPortType.AUDIO);
    }

    @Override
    public void onNoDeviceDetected() {
        listener.onNoDeviceDetected();
    }

    @Override
    public void onWaitingForCardSwipe() {
        if (waking) {
            waking = false;
            setKsn(adapter().getKSN());
            adapter().stopSwiper();
            listener.onCurrentConnected();
        } else {
            listener.onWaitingForSwipe();
        }
    }

    @Override
    public void onCardSwipeDetected() {
        listener.onCardSwipeDetected();
    }

    @Override
    public void onDecodingStart() {
    }

    @Override
    public void onDecodeCompleted(String formatID, String ksn, String encTracks, int track1Length,
            int track2Length, int track3Length, String randomNumber, String maskedPAN, String expiryDate,
            String cardHolderName) {
        SwiperInfo info = new SwiperInfo();
        info.setEncTracks(encTracks);
        info.setRandomNumber(randomNumber);
        info.setMaskedPan(maskedPAN);
        swiperInfo = info;
        listener.onSwipeSuccess("", encTracks, "", SwipeDefine.SwipeKeyBoard.NO);
    }

    @Override
    public void onDecodeError(SwiperDefine.SwiperControllerDecodeResult decodeResult) {
        listener.onSwipeError();
    }

    @Override
    public void onTimeout() {
        listener.onTimeOut();
    }

    @Override
    public void onInterrupted() {
        listener.onInterrupted();
    }

    @Override
    public void onError(int errorCode, String message) {
        listener.otherError(errorCode, message);
    }
}
