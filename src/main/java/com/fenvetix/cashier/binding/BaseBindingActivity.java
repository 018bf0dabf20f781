package com.fenvetix.cashier.binding;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.net.MutexThreadManager;
import com.fenvetix.cashier.swiper.ICCardInfo;
import com.fenvetix.cashier.swiper.SwiperDefine;
import com.fenvetix.cashier.swiper.TerminalKey;
import com.fenvetix.cashier.swiper.TerminalKeyUtil;
import com.fenvetix.cashier.swiper.devicemanager.SwiperInfo;
import com.fenvetix.cashier.swiper.devicemanager.SwiperManagerCallback;
import com.fenvetix.cashier.swiper.devicemanager.SwiperProcessState;
import com.fenvetix.cashier.swiper.devicemanager.controller.SwipeDefine;
import com.fenvetix.cashier.swiper.devicemanager.controller.SwiperManager;
import com.fenvetix.cashier.swiper.devicemanager.controller.SwiperManagerListener;
import com.fenvetix.cashier.swiper.devicemanager.controller.TransFactor;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.keyboard.SecurityEditText;
import com.fenvetix.cashier.ui.component.keyboard.SecurityInfo;
import com.fenvetix.cashier.ui.component.keyboard.SecurityKeyboardManager;
import com.fenvetix.cashier.ui.custom.CustomDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 刷卡交易页的基础：连接刷卡器，读到KSN后签到(下载密钥)，按交易启动刷卡，刷卡后在安全键盘上输入密码，
 * 再交给子类的startPayment上送交易。过程状态经onProcessEvent在主线程显示。
 */
public abstract class BaseBindingActivity extends BaseActivity implements SwiperManagerCallback {

    /**
     * 密码输入超时(毫秒)
     */
    private static final long PIN_TIMEOUT = 60 * 1000;

    protected BindingManagerHandler bindingManagerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindingManagerHandler = new BindingManagerHandler();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        bindingManagerHandler.connect();
    }

    /**
     * 布局设置后即初始化导航栏，子类的initUI要用到navigationBar
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initNavigation();
    }

    @Override
    protected void onDestroy() {
        bindingManagerHandler.release();
        super.onDestroy();
    }

    /**
     * 状态栏颜色
     */
    protected void setBarColour(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }

    protected void showNavigationBarLine() {
        View line = findViewById(getId("fenvetix_cashier_id_titlebar_line"));
        if (line != null) {
            line.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void startPayment(SwiperInfo swiperInfo);

    protected abstract void startSwipe();

    protected abstract void downGradeSwipe();

    /**
     * 磁条卡读卡和输密完成，上送交易
     */
    @Override
    public void onMscProcessEnd(SwiperInfo info) {
        startPayment(info);
    }

    /**
     * IC卡读卡完成，带55域上送交易
     */
    @Override
    public void onRequestUploadIC55(SwiperInfo info) {
        startPayment(info);
    }

    @Override
    public void requestUploadTc(SwiperInfo info) {
    }

    @Override
    public void onNotifyFinish(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * IC卡二次发卡：把交易结果交给卡片后上送TC。音频刷卡器只读磁条，直接上送。
     */
    protected void doSecIss(boolean success, String icc55, String authcode) {
        requestUploadTc(bindingManagerHandler.swiperInfo);
    }

    private void post(final SwiperProcessState state, final SwiperInfo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onProcessEvent(state, info);
                }
            }
        });
    }

    /**
     * 刷卡交易的控制：SwiperManager的事件在这里变成交易过程状态
     */
    public class BindingManagerHandler implements SwiperManagerListener {

        private final SwiperManager swiperManager = SwiperManager.getInstance(this);
        private String amount;
        private boolean inputPinNeeded;
        private boolean forceQpboc;
        /**
         * 已读到KSN并签到，可以刷卡交易
         */
        private boolean signedUp;
        private boolean identifying;
        private boolean trading;
        private SwiperInfo swiperInfo;
        private CustomDialog pinDialog;
        private SecurityKeyboardManager pinKeyboardManager;
        private Runnable pinTimeout;

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setInputPinNeeded(boolean inputPinNeeded) {
            this.inputPinNeeded = inputPinNeeded;
        }

        public void setForceQpboc(boolean forceQpboc) {
            this.forceQpboc = forceQpboc;
        }

        public boolean isForceQpboc() {
            return forceQpboc;
        }

        /**
         * 音频刷卡器只读磁条卡
         */
        public boolean isPbocSupported() {
            return false;
        }

        public boolean isQPbocSupported() {
            return false;
        }

        void connect() {
            if (swiperManager.isDevicePresent()) {
                onDeviceConnected(SwiperDefine.SwiperPortType.AUDIO);
            } else {
                post(SwiperProcessState.DEVICE_UNPLUGGED, null);
            }
        }

        void release() {
            trading = false;
            swiperManager.stopSwiper();
            if (pinTimeout != null) {
                defaultHandler.removeCallbacks(pinTimeout);
            }
            if (pinDialog != null) {
                pinDialog.dismiss();
                pinDialog = null;
                pinKeyboardManager.onDestory();
            }
        }

        public void startCommonTrans(TransFactor transFactor) {
            amount = transFactor.getAmount();
            startTrade();
        }

        public void startMsc(String transTypeName, String amount) {
            this.amount = amount;
            startTrade();
        }

        public void startPboc(String transTypeName, String amount) {
            startMsc(transTypeName, amount);
        }

        public void downGradeSwipe() {
            startTrade();
        }

        private void startTrade() {
            trading = true;
            swiperInfo = null;
            swiperManager.startSwiper();
        }

        /**
         * 在安全键盘上输入密码，确定后PIN由签到得到的密钥加密
         */
        public void startInputPin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final SecurityEditText pinEdit = new SecurityEditText(BaseBindingActivity.this);
                    pinEdit.setId(getId("fenvetix_pin_input"));
                    HashMap<String, SecurityInfo> infos = new HashMap<String, SecurityInfo>();
                    infos.put("pin", new SecurityInfo(pinEdit, (short) 2, (short) 6));
                    final SecurityKeyboardManager keyboardManager = new SecurityKeyboardManager(infos);
                    pinKeyboardManager = keyboardManager;
                    pinEdit.setSecurityManager(keyboardManager);
                    LinearLayout layout = new LinearLayout(BaseBindingActivity.this);
                    layout.addView(pinEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    pinDialog = new CustomDialog(BaseBindingActivity.this);
                    pinDialog.setTitle("请输入银行卡密码");
                    pinDialog.setView(layout);
                    pinDialog.setCanable(false);
                    pinDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pinDialog.dismiss();
                            pinDialog = null;
                            keyboardManager.onDestory();
                            finish();
                        }
                    });
                    pinDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String pin = pinEdit.getText("pin");
                            if (pin == null || pin.length() == 0) {
                                Toast.makeText(BaseBindingActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            pinDialog.dismiss();
                            pinDialog = null;
                            keyboardManager.onDestory();
                            onPinInputCompleted(pin, Parameters.KSN, 6, true, null, null);
                        }
                    });
                    pinDialog.show();
                    final CustomDialog shown = pinDialog;
                    pinTimeout = new Runnable() {
                        @Override
                        public void run() {
                            if (pinDialog == shown && shown.isShowing()) {
                                shown.dismiss();
                                pinDialog = null;
                                keyboardManager.onDestory();
                                post(SwiperProcessState.PIN_INPUT_TIMEOUT, swiperInfo);
                            }
                        }
                    };
                    defaultHandler.postDelayed(pinTimeout, PIN_TIMEOUT);
                }
            });
        }

        /**
         * 读到KSN后签到：已有该终端的密钥时直接通过
         */
        private void signUp() {
            if (TerminalKey.hasKey(Parameters.KSN)) {
                signedUp = true;
                post(SwiperProcessState.SIGN_UP_SUCCESS, null);
                return;
            }
            post(SwiperProcessState.ONLINE_VALIDATING, null);
            TerminalKeyUtil.getInstance().startValidate(new TerminalKeyUtil.OnValidateListener() {
                @Override
                public void onSuccese(boolean isSuccese, String errorMsg) {
                    signedUp = isSuccese;
                    post(isSuccese ? SwiperProcessState.SIGN_UP_SUCCESS : SwiperProcessState.SIGN_UP_FAILED, null);
                }
            });
        }

        @Override
        public void onDeviceConnected(SwiperDefine.SwiperPortType currentType) {
            post(SwiperProcessState.DEVICE_PLUGGED, null);
            if (!signedUp && !identifying) {
                identifying = true;
                MutexThreadManager.runThread("swiper", new Runnable() {
                    @Override
                    public void run() {
                        swiperManager.connect();
                    }
                });
            }
        }

        @Override
        public void onDeviceDisconnected(SwiperDefine.SwiperPortType currentType) {
            post(SwiperProcessState.DEVICE_UNPLUGGED, null);
        }

        @Override
        public void onNoDeviceDetected() {
            post(SwiperProcessState.DEVICE_UNPLUGGED, null);
        }

        /**
         * 刷卡器已识别(KSN已读到)
         */
        @Override
        public void onCurrentConnected() {
            identifying = false;
            signUp();
        }

        @Override
        public void onCurrentDisconnected() {
        }

        @Override
        public void deviceAddressList(List<BluetoothDevice> devices, BluetoothDevice lastuseddevice) {
        }

        @Override
        public void onWaitingForSwipe() {
            if (trading) {
                post(SwiperProcessState.WAITING_FOR_CARD_SWIPE, null);
            }
        }

        @Override
        public void onCardSwipeDetected() {
        }

        @Override
        public void onSwipeSuccess(String track1, String track2, String track3, SwipeDefine.SwipeKeyBoard keyBoard) {
            if (!trading) {
                return;
            }
            swiperInfo = swiperManager.getSwiperInfo();
            swiperInfo.setCardType(SwiperInfo.CardType.MSC);
            // 服务点输入方式：刷磁条卡，带密码为021
            swiperInfo.setPosemc(inputPinNeeded ? "021" : "022");
            post(SwiperProcessState.SWIPE_END, swiperInfo);
            if (inputPinNeeded) {
                onWaitingForPinEnter();
            } else {
                endMsc();
            }
        }

        @Override
        public void onSwipeError() {
            post(SwiperProcessState.RND_ERROR, null);
        }

        @Override
        public void onReadICCardCompleted(ICCardInfo cardInfo, SwipeDefine.SwipeKeyBoard keyBoard) {
        }

        @Override
        public void onQPBOCFinished(ICCardInfo cardInfo) {
        }

        @Override
        public void onQPBOCDenied() {
            post(SwiperProcessState.QPBOC_DENIED, null);
        }

        @Override
        public void onEmvFinished(boolean finished, ICCardInfo cardInfo) {
        }

        @Override
        public void onFallback() {
            post(SwiperProcessState.ON_FALL_BACK, null);
        }

        @Override
        public void icCardDemotionUsed() {
        }

        @Override
        public void onWaitingForPinEnter() {
            post(SwiperProcessState.WAITING_FOR_PIN_INPUT, swiperInfo);
            startInputPin();
        }

        @Override
        public void onPinInputCompleted(String pinblock, String ksn, int pinlen, boolean needKeyboard, byte[] pinKey,
                byte[] macKey) {
            swiperInfo.setPin(pinblock);
            post(SwiperProcessState.PIN_INPUT_COMPLETE, swiperInfo);
            endMsc();
        }

        private void endMsc() {
            trading = false;
            final SwiperInfo info = swiperInfo;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onMscProcessEnd(info);
                }
            });
        }

        @Override
        public void onTimeOut() {
            if (trading) {
                post(SwiperProcessState.SWIPE_TIMEOUT, null);
            }
        }

        @Override
        public void onInterrupted() {
        }

        @Override
        public void otherError(int errorCode, String errorMessage) {
            post(SwiperProcessState.DEVICE_UNPLUGGED, null);
        }
    }
}
