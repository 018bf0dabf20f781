/*
 * Connects app code to the BLE layer in both directions. Request methods first check that
 * btContrller still exists; if not, they report error 2333 through onError and return a failure
 * value. Otherwise they delegate to BLECommandController, sometimes after validating input. Device
 * events arrive through the CommunicationListener methods and are relayed to the
 * CommandStateChangedListener. Most of them start a new thread running a small task class,
 * onConnectSuccess posts to the main looper, and a few alias events reuse another callback's path.
 */
package com.dralero.mpos.command;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dralero.mpos.bluetooth.BLECommandController;
import com.dralero.mpos.bluetooth.CommunicationListener;
import com.dralero.mpos.exception.MPOSException;
import com.dralero.mpos.model.CommandReturn;
import com.dralero.mpos.util.ByteUtil;
import com.dralero.mpos.util.Logger;
import com.dralero.mpos.util.StringUtil;

import java.security.SecureRandom;

public class CommandController implements CommunicationListener {
    CommandStateChangedListener listener;
    /**
     * Obtained once in the constructor, which registers this object for device events. Every
     * request method null-checks it before use.
     */
    BLECommandController btContrller;
    public Context context;
    /**
     * Reset to false at the start of each getDeviceKsn call.
     */
    public boolean isConnectKsn = false;

    /**
     * Created on the first onConnectSuccess from the context's main looper and reused afterwards.
     */
    Handler handler;

    public static final String device_type = "4338323145000000";

    public CommandController(Context context, CommandStateChangedListener listener) {
        this.listener = listener;
        this.context = context;
        // 初始化蓝牙操作的框架
        btContrller = BLECommandController.getInstance(context, this);
        Logger.i("mPOSSDK=2019.1.28.1-增加连接超时");
    }

    /**
     * Returns the BLE layer's result directly; nothing is caught here.
     */
    public boolean updateKey(String nMindex, String workkey) {
        if (null == btContrller) {
            listener.onError(2333, "资源已经释放");
            return false;
        }

        return btContrller.updateKey(nMindex,workkey);
    }

    /**
     * MPOSException is printed and swallowed, so false means either the resources were released or
     * the update failed.
     */
    public boolean updateMKey(String nMindex, String mWorkkey) {
        if (null == btContrller) {
            listener.onError(2333, "资源已经释放");
            return false;
        }
        try {
            return btContrller.updateMKey(nMindex,mWorkkey);
        } catch (MPOSException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The KSN arrives later through onGetKsn and DeviceKsnTask. A failure to send the request is
     * reported as error 10101.
     */
    public void getDeviceKsn() {
        isConnectKsn = false;
        if (null == btContrller) {
            listener.onError(2333, "资源已经释放");
            return;
        }
        try {
            btContrller.getDeviceKsn();
        } catch (MPOSException e) {
            listener.onError(10101, "获取ksn异常");
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from the BLE layer propagate to the caller here, unlike in updateMKey.
     */
    public boolean updateTerminalParameters(int flagOne,int flagTwo,String data) throws Exception {
        if (null == btContrller) {
            listener.onError(2333, "资源已经释放");
            return false;
        }
       return  btContrller.updateTerminalParameters(flagOne, flagTwo, data);
    }


    /**
     * 启动刷卡，金额不足12位时左补0
     */
    public void startSwiper(int tagMode, String amount) {
        // Draws 3 bytes from SecureRandom until ByteUtil.isRandom accepts them. The accepted bytes
        // go to the device together with the padded amount.
        byte[] randomCode = new byte[3];
        SecureRandom secureRandom = new SecureRandom();
        while (!ByteUtil.isRandom(randomCode)) {
            secureRandom.nextBytes(randomCode);
        }
        Logger.i(StringUtil.byte2HexStr(randomCode));

        // Left-pads amount with zeros to 12 characters, so "1500" becomes "000000001500". Longer
        // amounts give a negative diffNum and pass through unchanged. A null amount throws here,
        // before the released check.
        int diffNum = 12 - amount.length();

        if (amount.length() < 12) {
            for (int i = 0; i < diffNum; i++) {
                amount = "0" + amount;
            }
        }

        if (null == btContrller) {
            listener.onError(2333, "资源已经释放");
            return;
        }
        try {
            btContrller.statEmvSwiper(randomCode, tagMode, amount);
        } catch (MPOSException e) {
            // A send failure is reported as error 10304 rather than thrown.
            listener.onError(10304, "交易异常");
            e.printStackTrace();
        }
    }

    /**
     * The caller supplies the random bytes, the amount is fixed at twelve zeros, and MPOSException
     * reaches the caller.
     */
    public void startSwiper(byte[] randomCode,int tagMode) throws MPOSException {
        if (null == btContrller) {
            listener.onError(2333, "资源已经释放");
            return;
        }
        btContrller.statEmvSwiper(randomCode, tagMode,"000000000000");
    }

    /**
     * Returns 1 when the resources are released; otherwise it returns the BLE layer's value.
     */
    public int secondIssuance(String hexData,String ksn) throws Exception {
        if (null == btContrller) {
            listener.onError(2333, "资源已经释放");
            return 1;
        }
        return btContrller.secondIssuance(hexData,ksn);
    }

    /**
     * 释放所有资源
     */
    public void disConnect() {
        if (null == btContrller) {
            listener.onError(2333, "资源已经释放");
            return;
        }
        // releaseAll runs on its own thread so the caller is not blocked. The btContrller
        // reference is kept.
        new Thread(new ReleaseAllTask(CommandController.this)).start();
    }

    public void cancelCard() {
        if (null == btContrller) {
            listener.onError(2333, "资源已经释放");
            return;
        }
        btContrller.cancel();
    }

    /**
     * Returns null when the resources are released, so callers must check the result before
     * reading it.
     */
    public CommandReturn get_MAC(int key_index, int always0, byte[] param, byte[] MKSK_LEN) throws MPOSException {
        if (null == btContrller) {
            listener.onError(2333, "资源已经释放");
          return null;
        }
       return btContrller.get_MAC(key_index, always0, param, MKSK_LEN);
    }

    public void setQrcode(String qrString,int timeout){
        // Checks run in this order: an empty string gives 1070201, and more than 100 characters
        // gives 1070202, with 101 the first rejected length. Both go through qrcodeResult rather
        // than onError, and both come before the released check.
        if(TextUtils.isEmpty(qrString)){
            if (listener != null) {
                listener.qrcodeResult(1070201, "二维码不能为空");
            }
            return;
        }
        if(qrString.length() > 100){
            if (listener != null) {
                listener.qrcodeResult(1070202, "二维码长度不能大于100");
            }
            return;
        }
        if (null == btContrller) {
            listener.onError(2333, "资源已经释放");
            return;
        }

        btContrller.showQrCode(qrString,timeout);

    }

    public void getCardNoExpiryDate(){
        btContrller.getCardNoExpiryDate();
    }

    /**
     * 出现错误时调用方法
     */
    @Override
    public void OnError(int errCode, String errMsg) {
        // Each device event gets its own short-lived thread, so listener callbacks can run
        // concurrently and finish in a different order than they were raised.
        new Thread(new ErrorTask(this,errCode,errMsg)).start();
    }

    @Override
    public void onWaitingcard() {
        new Thread(new WaitingCardTask(this)).start();
    }

    @Override
    public void onIcinsert() {
        new Thread(new IcInsertTask(this)).start();
    }

    @Override
    public void onNFCinsert() {
        new Thread(new NfcInsertTask(this)).start();
    }

    @Override
    public void onTimeout(int timeout) {
        new Thread(new TimeoutTask(this,timeout)).start();
    }

    /**
     * 连接成功回调
     */
    @Override
    public void onConnectSuccess() {
        // Only this event is posted to the main looper; the other events run on new background
        // threads.
        if (null == handler)
            handler = new Handler(context.getMainLooper());
        handler.post(new ConnectSuccessTask(this));
    }

    /**
     * 连接失败回调
     */
    @Override
    public void onConnectErr(String msg) {
        new Thread(new ConnectErrTask(this,msg)).start();
    }

    /**
     * 获取设备的ksn 回调
     *
     * @param ksn
     */
    @Override
    public void onGetKsn(String ksn) {
        // Logs the KSN before relaying it.
        Logger.e("dralero", ksn);
        new Thread(new DeviceKsnTask(this,ksn)).start();
    }

    @Override
    public void onGetCardNoExpiryDate(String cardNo, String expiryDate) {
        // Goes to the two-argument OnGetCardNoExpiryDate, while the three-argument overload below
        // goes to onGetCardNoExpiryDate.
        new Thread(new CardNoExpiryDateTask(this,cardNo,expiryDate)).start();
    }

    @Override
    public void onGetCardNoExpiryDate(String cardNo, String expiryDate, String serviceCode) {
        new Thread(new CardNoExpiryDateFullTask(this,cardNo,expiryDate,serviceCode)).start();
    }

    @Override
    public void onReadCard(CommandReturn cardBack) {
        new Thread(new ReadCardInfoTask(this,cardBack)).start();
    }

    @Override
    public void onAgainSwiper() {
        new Thread(new AgainSwiperTask(this)).start();
    }

    @Override
    public void onPinEnterDetected(int i) {
        new Thread(new PinEnterTask(this,i)).start();
    }



    @Override
    public void onICAfterInputPin() {
        new Thread(new AfterPinInputTask(this)).start();
    }

    @Override
    public void onCancleStatEmvSwiper() {
        // Shared target for onCancelSwipeCard and onPbocAbort; the listener receives
        // onDidPressCancleKey.
        new Thread(new CancelKeyTask(this)).start();
    }

    @Override
    public void onDidUpdateKey(int back) {
        new Thread(new UpdateKeyTask(this,back)).start();
    }

    @Override
    public void isSetMkey(int status) {
        new Thread(new SetMasterKeyTask(this, status)).start();
    }

    @Override
    public void qrCodeResult(int qrcode, String errorMsg) {
        // Uses QrCodeResultThread, which delivers the result through a Handler posted on that
        // thread's own looper.
        new QrCodeResultThread(this, qrcode, errorMsg).start();
    }

    @Override
    public void onCancelSwipeCard(int code) {
        // The cancel code is dropped; the listener receives onDidPressCancleKey with no code.
        onCancleStatEmvSwiper();
    }

    @Override
    public void onCardCheckErr(int code, String message) {
        // Card check errors reach the listener as onError with the same code and message.
        OnError(code, message);
    }

    @Override
    public void onGetCardNoAndValidity(String cardNo, String date) {
        // The card number and validity date take the two-argument expiry-date path.
        onGetCardNoExpiryDate(cardNo, date);
    }

    @Override
    public void onPbocAbort(int code) {
        // The abort code is dropped, and the event follows the same path as onCancelSwipeCard.
        onCancleStatEmvSwiper();
    }

    @Override
    public void onSqbtnResetClick(int code) {
        // Reset clicks become onAgainSwiper, and the code is dropped.
        onAgainSwiper();
    }

}
