/*
 * Base class for card-reader drivers. Callers set the task (bind, swipe or show QR), the amount
 * and a ViewListener, and a subclass drives the device and reports back through that listener.
 * Public fields hold the shared state: the task, the amount, the keys and a LandyTrackBean that
 * the subclass fills with card data. KeysListern carries keys fetched from the network back to the
 * driver.
 */
package com.selribex.app.device;

import android.bluetooth.BluetoothDevice;

import com.selribex.app.api.model.device.KsnBean;
import com.selribex.app.api.model.device.LandyTrackBean;

public abstract class MechineApi {
    public static final int WHATDO_BDING = 1;
    public static final int WHATDO_SWIPER = 2;
    public static final int WHATDO_SHOWQR = 3;
    public static final String TAG = "MechineApi";
    //要做的事情
    public int whatDo = -1;

    // 交易金额
    public String amount = "";
    public KsnBean ksnBean;
    public boolean connect = false;
    public ViewListener viewListener;

    //    当前的操作
    public void setWhatDo(int whatDo) {
        this.whatDo = whatDo;
    }

    //设置交易金额
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Created once per driver; the subclass writes each card read into it and hands it to
     * ViewListener.finishWorkSuccess.
     */
    public LandyTrackBean landyMsg = new LandyTrackBean();

    public abstract void disConnect();

    public abstract boolean isConnect();//是否在连接

    public abstract void initMechine();

    public abstract void connectDev(String btDev);

    public abstract void closeDev();

    public abstract void pushMainKey(String TMK, String TMKCheckV);

    public abstract void pushPinKey();

    public abstract void getDeviceInfo();//获取密钥，或者一系列特殊操作

    public abstract void SwipCard();

    public abstract void showQr(String url);//显示二维码

    public abstract void configuration();

    public abstract void enterPin(String s);

    public abstract String radomWork();

    /**
     * Implemented by the hosting screen; drivers call it for UI updates, the bound-KSN check,
     * clearing data and fetching keys.
     */
    public interface ViewListener {
        void setBtnStatus(String status, boolean canClick);

        String setTrack(String track2);

        void finishWorkSuccess(LandyTrackBean msg);

        boolean isActing(String simpleName);

        void getnetBean(String ksn, KeysListern listener);

        void showList();

        void clearKsn(String ksn);

        void clearLocalData();

        void showTipAndFinish(String s);

        void showTip(String s);

        String getKsnNo();

        void startBDactivity(String ksn);

        void showText(String s);

        void dealmenchine(BluetoothDevice device);

        void showQr();

        void finishactivity();

        void showPasswordDialog(LandyTrackBean trackBean);

        void showPic(int resId);
    }

    public interface KeysListern {
        void getSuccess(KsnBean bean);
    }
}
