/*
 * Login screen that sends the user's phone number and password to the service and, on success,
 * retries a pending payment. onCreate requires a PaymentForCallTransInfo under "trans_info", keeps
 * its security parameter and prefills the phone field from it. The login button runs isInputValid,
 * which copies the trimmed inputs into fields, disables itself, and startLogin calls
 * bindThirdPartner on a background thread with the password RSA-encrypted. On "0000" the returned
 * "param" goes to fenvetixPayment and the payment is retried; other return codes and exceptions
 * are posted to defaultHandler, which re-enables the button and shows a dialog or toast.
 */
package com.fenvetix.cashier.ui.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.data.ShoudanRegisterInfo;
import com.fenvetix.cashier.encrypt.RSAEncrypt;
import com.fenvetix.cashier.net.service.CommonServiceManager;
import com.fenvetix.cashier.net.service.ShoudanService;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.ui.core.BusinessCode;
import com.fenvetix.cashier.ui.core.BusinessListener;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.util.IMEUtil;
import com.fenvetix.cashier.util.Util;

import org.json.JSONObject;

/**
 * @Description: 拉卡拉登录页面
 * 
 */
public class FenvetixLoginActivity extends BaseActivity {
    /**
     * Message codes for defaultHandler; NOT_REGISTER and ERROR_PASSWORD (2 and 3) are also passed
     * to showLoginState, so they must stay equal to its case labels.
     */
    private final int DIALOG_SHOW = 0x0;
    private final int DIALOG_CANCEL = 0x1;

    private final int NOT_REGISTER = 0x2;
    private final int ERROR_PASSWORD = 0x3;
    private final int CHECK_IN_OK = 0x4;
    private final int ERROR_MSG = 0x5;
    private final int LOGIN_FAIL = 0x6;
    private final int TO_SHOUDAN = 0x7;

    private CommonServiceManager manager;

    private String userToken = null;
    private String info = null;
    private String phone = null;
    private String password = null;
    /**
     * Security parameter taken from transInfo in onCreate and forwarded unchanged to
     * bindThirdPartner.
     */
    private String params;

    private CheckBox checkkeep;// 保存用户名
    private ImageView phoneText; // 账号图标
    private EditText phoneEdit; // 账号
    private ImageView passwordText; // 密码图标
    private EditText passwordEdit; // 密码
    private TextView registerBtn; // 注册
    private BtnWithTopLine loginBtn; // 登录
    private TextView findPWText;// 找回密码
    private SharedPreferences sp;
    private ShoudanRegisterInfo merchantInfo;
    private PaymentForCallTransInfo transInfo;

    public static FenvetixLoginActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("fenvetix_activity_login"));
        // Static handle to the most recent instance; it is cleared in onDestroy.
        instance = this;
        // The activity must be launched with a "trans_info" extra, since getSecurityParam is
        // called on it right away.
        transInfo = (PaymentForCallTransInfo) getIntent().getSerializableExtra("trans_info");
        this.params = transInfo.getSecurityParam();

        initUI();
    }

    /**
     * @see com.fenvetix.cashier.ui.BaseActivity#initUI()
     */
    @Override
    protected void initUI() {

        ((TextView) findViewById(getId("fenvetix_cashier_id_titlebar_title"))).setText("登录");

        // 账号组件
        phoneText = (ImageView) findViewById(getId("id_phone_text"));
        phoneEdit = (EditText) findViewById(getId("id_phone_edit"));

        Util.suffixSpaceToString("　账　号");

        // 密码组件
        passwordText = (ImageView) findViewById(getId("id_passwor_text"));
        passwordEdit = (EditText) findViewById(getId("id_passwor_edit"));
        Util.suffixSpaceToString("　密　码");

        // Masks the password and caps it at 20 characters, the same upper bound isInputValid
        // enforces.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        InputFilter.LengthFilter[] p = { new InputFilter.LengthFilter(Integer.valueOf(20)) };
        passwordEdit.setFilters(p);

        checkkeep = (CheckBox) findViewById(getId("keep_phone"));

        findPWText = (TextView) findViewById(getId("find_login_PW"));
        registerBtn = (TextView) findViewById(getId("tv_register"));
        loginBtn = (BtnWithTopLine) findViewById(getId("login"));

        phoneEdit.setText(transInfo.getPhoneNumber());

        // 手机用户登陆---登陆业务
        loginBtn.setBtnText("登录");
        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // isInputValid must run first: besides checking, it stores the trimmed phone and
                // password that startLogin sends.
                if (isInputValid()) {
                    // 收起软键盘
                    IMEUtil.hideIme(FenvetixLoginActivity.this);
                    // The button stays disabled until defaultHandler handles any message other
                    // than DIALOG_SHOW, which blocks repeated submissions while a request is
                    // running.
                    disableView(loginBtn);
                    startLogin();
                }
            }
        });
    }

    /**
     * Saves the phone number under "userName" when the box is ticked; otherwise writes an empty
     * value so a previously saved name is dropped.
     */
    private void recordUserName() {
        if (checkkeep.isChecked()) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("userName", phoneEdit.getText().toString());
            editor.commit();
        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("userName", "");
            editor.commit();
        }
    }

    /**
     * @Description: 开启一个线程发送登录请求
     */
    private void startLogin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The progress dialog is shown from this worker thread and hidden in finally,
                    // so it is dismissed whatever the outcome.
                    showProgressDialog(null);

                    // Sends the channel code, app version code, phone and security parameter with
                    // the password encrypted by RSAEncrypt instance 1.
                    ResultForService service = ShoudanService.getInstance().bindThirdPartner(transInfo.getChannelCode(),
                            Util.getAppVersionCode(FenvetixLoginActivity.this), phone, params,
                            RSAEncrypt.getInstance(1).encryptData(password));
                    String retCode = service.retCode;
                    Object object = service.retData;
                    String retMsg = service.errMsg;
                    info = retMsg;
                    // Only a JSONObject result is examined; any other retData reports an
                    // interruption with "服务异常" whatever the return code.
                    if (object instanceof JSONObject) {
                        String respData = ((JSONObject) object).optString("param");
                        // 登录完成，还请重新发起支付
                        if (retCode.equals("0000")) {
                            // On success the "param" string from the response is handed to the
                            // payment object, which is marked to finish and asked to retry the
                            // payment with it.
                            fenvetixPayment.onPaymentSuccess(respData);
                            fenvetixPayment.setIfFinish(true);
                            // 发起支付请求
                            fenvetixPayment.retryPay(FenvetixLoginActivity.this, new BusinessListener() {
                                @Override
                                public void onInterrupted(BusinessCode code, int reason, String message) {

                                }

                                @Override
                                public void onBusinessSucceed(BusinessCode code, String message) {
                                }

                                @Override
                                public void onBusinessFailed(BusinessCode code, String errorCode, String message) {

                                }

                                @Override
                                public void onBusinessTimeout(BusinessCode businessCode) {

                                }

                            }, respData);
                        } else if (retCode.equals("1002")) { // 用户名不存在
                            defaultHandler.sendEmptyMessage(NOT_REGISTER);
                        } else if (retCode.equals("1004")) { // 错误用户名或密码
                            defaultHandler.sendEmptyMessage(ERROR_PASSWORD);
                        } else {
                            defaultHandler.sendEmptyMessage(ERROR_MSG);
                        }
                    } else {
                        fenvetixPayment.onInterrupted(0, "服务异常");
                    }
                } catch (Exception ex) {
                    if (Parameters.debug)
                        Log.e("", "Login Error", ex);
                    defaultHandler.sendEmptyMessage(LOGIN_FAIL);
                } finally {
                    hideProgressDialog();
                }
            }
        }).start();
    }

    /**
     * @Description: 错误弹窗
     */
    private void showLoginState(int mode) {
        switch (mode) {
            case 2:
                // 用户名未注册
                CustomDialog dialog1 = new CustomDialog(FenvetixLoginActivity.this);
                dialog1.setTitle("用户名错误");
                dialog1.setMessage("输入的用户名未注册");
                dialog1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog1.dismiss();
                    }
                });
                dialog1.show();
                break;
            case 3:
                // 用户名或密码错误
                CustomDialog dialog2 = new CustomDialog(FenvetixLoginActivity.this);
                dialog2.setTitle("登录失败");
                dialog2.setMessage("用户名或密码错误");
                dialog2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog2.dismiss();
                    }
                });
                dialog2.show();
                break;

            default:
                break;
        }
    }

    /**
     * Both values are trimmed before checking, e.g. "  abc12  " becomes five characters and fails
     * the 6 to 20 range.
     */
    protected boolean isInputValid() {
        phone = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();

        if (phone.length() == 0) {
            showToast("请输入用户名");
            return false;
        }

        if (password.length() < 6 || password.length() > 20) {
            showToast("请输入6-20位登录密码");
            return false;
        }

        return true;
    }

    /**
     * A result for request code 111 fills the phone field from its "phoneNumber" extra; results
     * with no data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 111) {
            phoneEdit.setText(data.getStringExtra("phoneNumber"));
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the static still points here, so a newer instance set by a later
        // onCreate is not wiped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    };

    /**
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Acts only on an enabled view, and keeps it shown as pressed while disabled; enableView
     * reverses both steps.
     */
    @Override
    protected void disableView(View view) {
        if (view != null && view.isEnabled()) {
            view.setEnabled(false);
            view.setPressed(true);
        }
    }

    @Override
    protected void enableView(View view) {
        if (view != null && !view.isEnabled()) {
            view.setEnabled(true);
            view.setPressed(false);
        }
    }

    private Handler defaultHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Every message except DIALOG_SHOW re-enables the login button first, including those
            // that then finish the screen.
            if (msg.what != DIALOG_SHOW) {
                enableView(loginBtn);
            }
            switch (msg.what) {
                case DIALOG_SHOW:
                    showProgressDialog(null);
                    break;
                case DIALOG_CANCEL:
                    hideProgressDialog();
                    enableView(loginBtn);
                    break;

                case NOT_REGISTER:
                    hideProgressDialog();
                    showLoginState(NOT_REGISTER);
                    enableView(loginBtn);
                    break;
                case ERROR_PASSWORD:
                    hideProgressDialog();
                    showLoginState(ERROR_PASSWORD);
                    loginBtn.requestFocus();
                    enableView(loginBtn);
                    break;
                // Saves or clears the remembered user name, then returns RESULT_OK with the
                // launching intent and closes.
                case CHECK_IN_OK:
                    recordUserName();
                    hideProgressDialog();
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                    break;
                case ERROR_MSG:
                    hideProgressDialog();
                    enableView(loginBtn);
                    showToast(info);
                    break;
                case LOGIN_FAIL:
                    hideProgressDialog();
                    CustomDialog dialog = new CustomDialog(FenvetixLoginActivity.this);
                    dialog.setMessage("登录失败，请重新登录");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    enableView(loginBtn);
                    break;
                case TO_SHOUDAN:
                    recordUserName();
                    startShouDan();
                    finish();
                    break;
                // msg.obj must carry an Intent here; it is started as a new activity.
                case MESSAGE_WHAT_SHOW_UPDATE_DIALOG:
                    startActivity((Intent) msg.obj);
                    break;
            }
        };
    };

    /**
     * Value 8 keeps this code apart from the codes 0 to 7 declared above.
     */
    private final static int MESSAGE_WHAT_SHOW_UPDATE_DIALOG = 0x08;

    /**
     * @Description: 获取签名
     */
    private String getSignatureMd5() {
        String md5 = "";
        try {
            Signature[] sigs = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (sigs.length == 0) {
                return "";
            }
            String signature = sigs[0].toCharsString();
            signature = Util.MD5(signature + "SIGNATURE_SALT_PLACEHOLDER" + password);
            md5 = RSAEncrypt.getInstance(1).encryptData(signature);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getSignatureMd5", e.toString());
        }
        return md5;
    }

    private void startShouDan() {
    }

}
