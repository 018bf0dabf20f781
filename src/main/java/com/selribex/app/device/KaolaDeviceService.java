/*
 * Drives a Bluetooth card reader that is registered under device code "K". initMechine creates the
 * SDK controllers and connectDev links to a device. onConnectSuccess then either asks the view to
 * show a QR code or reads the device KSN. On a swipe task the KSN is checked against the
 * merchant's bound KSN and keys are fetched through the view. The master key and then the work
 * keys are loaded, each success triggering the next step and the last one calling SwipCard. The
 * card-read callback decrypts the track data with those keys, fills landyMsg and passes it to the
 * view.
 */
package com.selribex.app.device;

import com.dralero.mpos.bluetooth.BLECommandController;
import com.dralero.mpos.command.CommandController;
import com.dralero.mpos.command.CommandStateChangedListener;
import com.dralero.mpos.model.CommandReturn;
import com.dralero.mpos.util.StringUtil;
import com.selribex.app.R;
import com.selribex.app.api.model.device.KsnBean;
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.LoggerUtil;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.enctype.Des3;
import com.selribex.app.utils.enctype.DesUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;

@MachineType("K")
public class KaolaDeviceService extends MechineApi implements CommandStateChangedListener {

    /**
     * Set in the KeysListern callback and read when loading work keys and decrypting tracks. It
     * hides the inherited field of the same name, so the base class's ksnBean is not set by this
     * driver.
     */
    KsnBean ksnBean;
    private BLECommandController mBtCtler;
    public CommandController controller;

    @Override
    public void initMechine() {
        // This object is registered as the SDK's state listener, so the callbacks below arrive
        // here. Both controllers are built from whichever activity AppManager reports as current.
        controller = new CommandController(AppManager.getInstance().getCurrent(), this);
        mBtCtler = BLECommandController.getInstance(AppManager.getInstance().getCurrent(), controller);
        if (viewListener != null)
            viewListener.showPic(R.mipmap.icon_buy_device_sel);

    }

    @Override
    public void connectDev(String btDev) {
        // The state lambda ignores its argument, so the outcome is seen through onConnectSuccess
        // or onTimeout; 5000 is the timeout argument passed to the SDK.
        mBtCtler.connectBlueDevice(btDev, state -> {

        }, 5000);
    }

    @Override
    public void pushMainKey(String TMK, String TMKCheckV) {
        LoggerUtil.i("sss灌装主密钥开始--->",  "111");

        controller.updateMKey(TMK, TMKCheckV);
    }

    @Override
    public void pushPinKey() {
        LoggerUtil.i("sss灌装工作密钥开始--->",  "111");
        // Marks this KSN in shared preferences before the work keys are sent, whatever the outcome
        // of the load.
        SharedPreferencesUtils.setParam(AppManager.getInstance().getCurrent(), landyMsg.ksn, "1");
        // Each key is sent with its check value appended, both taken from the ksnBean stored in
        // onDidGetDeviceKsn, so this must run after that callback.
        controller.updateKey(ksnBean.getTpk() + ksnBean.getTpkCheckValue(),
                ksnBean.getTdk() + ksnBean.getTdkCheckValue());
    }

    @Override
    public void getDeviceInfo() {
        controller.getDeviceKsn();
    }

    @Override
    public void SwipCard() {
        LoggerUtil.i("ssss开始刷卡-->", "1111");


        // Uses the amount set through setAmount, formatted by DesUtil.addTextTo16; the read result
        // is handled in onDidReadCardInfo.
        controller.startSwiper(1, DesUtil.addTextTo16(amount));
    }

    @Override
    public void closeDev() {
        controller.disConnect();
    }

    @Override
    public void showQr(final String url) {
        // Runs the SDK call on a new thread, so the caller does not wait while the code is sent;
        // 60 is passed as the SDK's display argument.
        new Thread(new Runnable() {
            @Override
            public void run() {
                controller.setQrcode(url, 60);
            }
        }).start();

    }


    @Override
    public void onTimeout(int type) {
        // Posted to the current activity's UI thread because it touches views. Type 0 asks the
        // view to show its list. Any other type shows a timeout dialog, but only when the current
        // activity's simple class name is SwipActivity.
        AppManager.getInstance().getCurrent().runOnUiThread(() -> {
            if (type == 0) {
                if (viewListener != null)
                    viewListener.showList();
            } else {
                if ("SwipActivity".equals(AppManager.getInstance().getCurrent().getClass().getSimpleName())) {
                    ((BaseActivity) AppManager.getInstance().getCurrent()).showTipDialog("连接超时", 1);
                }
            }

        });
    }


    @Override
    public void onConnectSuccess() {
        if (viewListener != null) {
            viewListener.showPic(R.mipmap.ic_launcher);
            viewListener.showText("连接成功");
            viewListener.setBtnStatus("连接成功", false);
        }
        // In the QR task the view is told to show the QR and no KSN is read. Every other task,
        // including an unset whatDo of -1, goes on to read the KSN.
        if (whatDo == WHATDO_SHOWQR) {
            if (viewListener != null) {
                viewListener.showQr();
            }

        } else {
            getDeviceInfo();
        }
    }

    @Override
    public void onDidGetDeviceKsn(final String ksn) {
        AppManager.getInstance().getCurrent().runOnUiThread(() -> {
            if (viewListener == null) return;
            // The KSN is cut from its first "D" onward; for example, a raw value "00D123" leaves
            // landyMsg.ksn as "D123".
            int index = ksn.indexOf("D");
            landyMsg.ksn = ksn.substring(index, ksn.length());
            // For binding, the trimmed KSN goes to the bind screen; tasks other than bind and
            // swipe do nothing here.
            if (whatDo == WHATDO_BDING) {
                //绑定
                viewListener.startBDactivity(landyMsg.ksn);
            } else if (whatDo == WHATDO_SWIPER) {


                //去支付流程
                if (TextUtil.isEmpty(viewListener.getKsnNo())) {
                    viewListener.showTipAndFinish("获取数据有误！！");
                    return;
                }
                // The comparison ignores case; on a mismatch, local data is cleared before the
                // screen closes.
                if (!viewListener.getKsnNo().equalsIgnoreCase(landyMsg.ksn)) {
                    viewListener.clearLocalData();
                    viewListener.showTipAndFinish("与商家绑定的设备终端号不符");
                    return;
                }

                // Keys for this KSN are fetched through the view. On success they are stored in
                // ksnBean, and the master-key load starts the key chain.
                viewListener.getnetBean(landyMsg.ksn, new KeysListern() {
                    @Override
                    public void getSuccess(KsnBean bean) {
                        ksnBean = bean;
                        LoggerUtil.i("sss获取到ksn开始灌装--->",  "111");

                        pushMainKey(bean.getTmk(), bean.getTmkCheckValue());
                    }
                });
            }
        });
    }


    @Override
    public void onDidReadCardInfo(CommandReturn mCommandReturn) {
        // The reader's cardType picks the branch. Types 1 and 2 are chip reads carrying EMV data
        // and the card serial; type 1 also carries a PIN block and type 2 does not. Type 0 is a
        // stripe read, which also decrypts track 3. Any other type leaves landyMsg's card fields
        // from the previous read and still reports success.
        String cardNo = mCommandReturn.getReturn_CardNo();//卡号
        String track2 = StringUtil.byte2HexStr(mCommandReturn.getReturn_Track2());//2磁道
        String track3 = StringUtil.byte2HexStr(mCommandReturn.getReturn_Track3());//3磁道
        String expireDate = StringUtil.byte2HexStr(mCommandReturn.getCardexpiryDate());//有效期
        String data = StringUtil.byte2HexStr(mCommandReturn.getEmvDataInfo());//ic卡信息
        String serialNo = StringUtil.byte2HexStr(mCommandReturn.getCardSerial());
        if (mCommandReturn.cardType == 1) {
            landyMsg.pointService = "051";
            //IC卡
            landyMsg.cardNo = cardNo;
            landyMsg.amount = amount;
            String mmk;
            try {
                // Decryption is layered: the TMK is decrypted with ApiConstants.TRANS_KEY, that
                // result decrypts the TDK, and the TDK decrypts track 2. Every "F" is then
                // removed, so a result such as "…D2512F" becomes "…D2512".
                mmk = Des3.decode3DES(ksnBean.getTmk(), ApiConstants.TRANS_KEY);
                String tdk = Des3.decode3DES(ksnBean.getTdk(), mmk);
                landyMsg.track2 = Des3.decode3DES(track2, tdk).replaceAll("F","");
            } catch (Exception e) {
                e.printStackTrace();
                // Any decryption failure returns before finishWorkSuccess is called;
                // readCardFailed shows a tip and closes the screen.
                readCardFailed();
                return;
            }
            landyMsg.track3 = "";
            landyMsg.Data55 = data;
            landyMsg.expireDate = expireDate;
            landyMsg.cardSn = serialNo;
            // Keeps the first 16 hex characters, that is 8 bytes; shorter PIN data makes substring
            // throw.
            landyMsg.pinBlock = StringUtil.byte2HexStr(mCommandReturn.getReturn_PSAMPIN()).substring(0, 16);//pin

        } else if (mCommandReturn.cardType == 2) {
            landyMsg.pointService = "071";
            //IC卡
            landyMsg.cardNo = cardNo;
            landyMsg.amount = amount;
            String mmk;
            try {
                mmk = Des3.decode3DES(ksnBean.getTmk(), ApiConstants.TRANS_KEY);
                String tdk = Des3.decode3DES(ksnBean.getTdk(), mmk);
                landyMsg.track2 = Des3.decode3DES(track2, tdk).replaceAll("F","");
            } catch (Exception e) {
                e.printStackTrace();
                readCardFailed();
                return;
            }
            landyMsg.track3 = "";
            landyMsg.Data55 = data;
            landyMsg.expireDate = expireDate;
            landyMsg.cardSn = serialNo;
            landyMsg.pinBlock = "";//挥卡免密: the reader asks no PIN
        } else if (mCommandReturn.cardType == 0) {
            landyMsg.pointService = "021";
            landyMsg.cardNo = cardNo;
            landyMsg.amount = amount;
            //磁条卡
            String mmk;
            try {
                mmk = Des3.decode3DES(ksnBean.getTmk(), ApiConstants.TRANS_KEY);
                String tdk = Des3.decode3DES(ksnBean.getTdk(), mmk);
                landyMsg.track2 = Des3.decode3DES(track2, tdk).replaceAll("F","");
                // Stripe cards also carry track 3, which is decrypted with the same TDK.
                landyMsg.track3 = Des3.decode3DES(track3, tdk).replaceAll("F","");
            } catch (Exception e) {
                e.printStackTrace();
                readCardFailed();
                return;
            }
            landyMsg.Data55 = "";
            landyMsg.expireDate = expireDate;
            landyMsg.cardSn = "";
            landyMsg.pinBlock = "";//the reader asks a PIN only for an inserted card
        }

        if (viewListener != null) {
            // Passes the shared landyMsg object itself, and the next read writes into that same
            // object.
            viewListener.finishWorkSuccess(landyMsg);
        }

    }

    /**
     * Posts to the UI thread because it is called from inside the card-read callback.
     */
    private void readCardFailed() {
        if (viewListener != null)
            AppManager.getInstance().getCurrent().runOnUiThread(() -> viewListener.showTipAndFinish("读卡数据解析失败"));
    }

    @Override
    public void onDidUpdateKey(int riqueKeyFlag) {
        LoggerUtil.i("ssss工作-->", riqueKeyFlag + "");

        // Flag 0 means the work keys loaded: the button text is updated and swiping starts at
        // once. Any other flag shows a failure dialog.
        if (riqueKeyFlag == 0) {
            if (viewListener != null)
                AppManager.getInstance().getCurrent().runOnUiThread(() -> viewListener.setBtnStatus("连接成功，请刷卡/插卡/挥卡", false));
            SwipCard();
        } else {
            ((BaseActivity) AppManager.getInstance().getCurrent()).showTipDialog("设置工作密钥失败", 0);
        }
    }

    @Override
    public void isSetMkey(int riqueKeyFlag) {
        LoggerUtil.i("ssss主-->", riqueKeyFlag + "");

        // Flag 0 after the master-key load moves on to the work keys, the second step of the chain
        // that ends in SwipCard.
        if (riqueKeyFlag == 0) {
            pushPinKey();
        } else {
            ((BaseActivity) AppManager.getInstance().getCurrent()).showTipDialog("设置主密钥失败", 0);
        }
    }
    /**－－－－－－－－－－－－－－－－－－凯拉搁置方法－－－－－－－－－－－－－－－－－－**/

    @Override
    public void qrcodeResult(int i, String s) {

    }

    @Override
    public void onConnectErr(String s) {

    }

    @Override
    public void disConnect() {

    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public void onGetCardNoExpiryDate(String cardNo, String expiryDate, String serviceCode) {

    }

    @Override
    public void OnGetCardNoExpiryDate(String cardNo, String expiryDate) {

    }

    @Override
    public void onWaitingcard() {

    }

    @Override
    public void onNFCinsert() {

    }

    @Override
    public void onIcinsert() {

    }

    @Override
    public void onAgainSwiper() {

    }

    @Override
    public void onPinEnterDetected(int i) {

    }

    @Override
    public void onDidPressCancleKey() {

    }

    @Override
    public void onICAfterInputPin() {

    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public String radomWork() {
        return null;
    }

    @Override
    public void configuration() {

    }

    @Override
    public void enterPin(String s) {

    }
}
