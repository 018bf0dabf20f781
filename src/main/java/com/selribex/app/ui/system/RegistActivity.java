/*
 * Runs the phone-number sign-up screen: it loads the agreement texts on start, requests an SMS
 * code after a slide check, collects the user's agreement and registers through the presenter. On
 * success it logs in with the same account and opens HomeActivity. isRuleChecked, isCode and
 * secret hold the screen's progress, and isChecked uses them and the four inputs to decide whether
 * the register button is enabled each time text or agreement changes. Presenter results come back
 * through the RegistContract.View callbacks below. A WeChat path hands off to WxRegisterActivity,
 * and WxRegistSuccess and WxLoginSuccess complete a WeChat sign-up by logging in and saving its
 * ids.
 */
package com.selribex.app.ui.system;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.LoginBean;
import com.selribex.app.api.model.advert.BannerListBean;
import com.selribex.app.api.model.policy.SecretBean;
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.selribex.app.contract.system.RegistContract;
import com.selribex.app.presenter.system.RegistPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.policy.RegistRuleDisAgreeTipDialog;
import com.selribex.app.ui.dialog.policy.RegistRuleTipDialog;
import com.selribex.app.ui.dialog.system.SlideDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.SafeKeyboardUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.selribex.app.view.CustomClickableSpan;
import com.selribex.app.view.CustomEditText;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 注册
 */
public class RegistActivity extends BaseActivity<RegistPresenter> implements RegistContract.View {
    @InjectView(R.id.et_phone)
    CustomEditText etPhone;
    @InjectView(R.id.et_code)
    CustomEditText etCode;
    @InjectView(R.id.tv_getcode)
    TextView tvGetcode;
    @InjectView(R.id.et_pwd)
    CustomEditText etPwd;
    @InjectView(R.id.et_pwdAg)
    CustomEditText etPwdAg;
    @InjectView(R.id.iv_check)
    ImageView ivCheck;
    @InjectView(R.id.iv_delete)
    ImageView ivDelete;
    @InjectView(R.id.tv_regist)
    TextView tvRegist;
    @InjectView(R.id.tv_rule)
    TextView tvRule;
    @InjectView(R.id.tb_pwd)
    ToggleButton tbPwd;
    @InjectView(R.id.tb_pwd_ag)
    ToggleButton tbPwdAg;
    @InjectView(R.id.ll_wx_register)
    LinearLayout llWxRegister;

    //是否同意规则
    private boolean isRuleChecked = false;
    /**
     * Becomes true in getCodeSuccess, and nothing in this class sets it back, so later code
     * requests do not disable registration.
     */
    private boolean isCode = false;
    /**
     * Stays null until getRuleInfoSuccess runs; while it is null, tapping the agreement tick does
     * nothing.
     */
    private SecretBean secret;
    private String unionid;
    /**
     * Used by WxRegistSuccess for the WeChat login call and saved to preferences in
     * WxLoginSuccess.
     */
    private String openid;

    @Override
    protected RegistPresenter getPresenter() {
        return new RegistPresenter(this);
    }

    @Override
    protected void initView() {
        // Pans the window instead of resizing it, so the focused field moves above the soft
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The WeChat sign-up row is shown only when the Umeng share SDK reports that the WeChat
        // app is installed.
        if(UMShareAPI.get(this).isInstall(this,SHARE_MEDIA.WEIXIN)){
            llWxRegister.setVisibility(View.VISIBLE);
        }else{
            llWxRegister.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The answer arrives in getRuleInfoSuccess, which fills secret and builds the agreement
        // text.
        mPresenter.getRuleInfo();
    }

    /**
     * Null until initListener runs, which is why onViewClicked checks it before hiding the
     * keyboard.
     */
    SafeKeyboardUtil keyboard;

    @Override
    protected void initListener() {
        // One keyboard instance serves both password fields. Each touch points it at the touched
        // field with changeTextView before showing it.
        keyboard = new SafeKeyboardUtil(this,etPwd);
        etPwd.setOnTouchListener((v, event) -> {
            keyboard.changeTextView(etPwd);
            keyboard.showKeyboard();
            // Returning false leaves the touch unconsumed, so the field still takes focus and
            // places the cursor as usual.
            return false;
        });

        etPwdAg.setOnTouchListener((view, motionEvent) -> {
            keyboard.changeTextView(etPwdAg);
            keyboard.showKeyboard();
            return false;
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the phone field has text, and the button state
                // is then worked out again.
                if (TextUtil.isEmpty(etPhone.getText().toString())) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
                isChecked();
            }
        });
        // The other three inputs share one watcher whose only job is to run isChecked again.
        etCode.addTextChangedListener(textWatcher);
        etPwd.addTextChangedListener(textWatcher);
        etPwdAg.addTextChangedListener(textWatcher);

        //设置是否显示密码
        tbPwd.setOnCheckedChangeListener((compoundButton, b) -> {
            // b is the new toggle state: checked shows the password as plain text, unchecked masks
            // it.
            if (b) {
                //选上则显示
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                //否则不显示
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text.
            etPwd.setSelection(etPwd.getText().toString().length());
        });

        tbPwdAg.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                //选上则显示
                etPwdAg.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else{
                //否则不显示
                etPwdAg.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            etPwdAg.setSelection(etPwdAg.getText().toString().length());
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            isChecked();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void reloadData() {
    }

    /**
     * Enables the register button only when the phone has exactly 11 characters, the code and both
     * passwords are non-empty, the rules are agreed and a code was sent. For example, a
     * 10-character phone keeps the button grey and unclickable. Length is the only phone check,
     * and the two passwords are not compared here.
     */
    private void isChecked() {
        if (etPhone.getText().toString().length() == 11 && !TextUtil.isEmpty(etPwd.getText().toString())
                && !TextUtil.isEmpty(etPwdAg.getText().toString()) && !TextUtil.isEmpty(etCode.getText().toString())
                && isRuleChecked && isCode) {
            tvRegist.setBackgroundResource(R.mipmap.bg_login_btn);
            tvRegist.setTextColor(getResources().getColor(R.color.white));
            // While clickable is false the view does not deliver taps, so the click listener on
            // tvRegist fires only in the enabled state.
            tvRegist.setClickable(true);
        } else {
            tvRegist.setBackgroundResource(R.mipmap.bg_login_btn_nor);
            tvRegist.setTextColor(Color.parseColor("#BFBFBF"));
            tvRegist.setClickable(false);
        }
    }

    /**
     * Counts down 60 s in 1 s steps to hold off repeat code requests. It is started only by
     * getCodeSuccess and is cancelled in onDestroy.
     */
    CountDownTimer timerCounter = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetcode.setBackgroundResource(R.drawable.bg_corner_cc_5rad);
            tvGetcode.setTextColor(Color.parseColor("#999999"));
            // Integer division truncates, so 45999 ms left shows 45s. The button stays unclickable
            // until onFinish restores it.
            tvGetcode.setText((millisUntilFinished / 1000) + "s");
            tvGetcode.setClickable(false);
        }

        @Override
        public void onFinish() {
            tvGetcode.setBackgroundResource(R.drawable.bg_corner_appcolor_5rad);
            tvGetcode.setTextColor(getResources().getColor(R.color.app_color));
            tvGetcode.setText("发送验证码");
            tvGetcode.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerCounter != null) {
            timerCounter.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Umeng share SDK so its third-party authorization callbacks are
        // delivered, then clears any loading indicator.
        UMShareAPI.get( this ).onActivityResult(requestCode, resultCode, data);
        endLoading();
    }

    @Override
    public void getCodeSuccess() {
        // isCode is set before isChecked runs, so this same call can enable the register button.
        // The countdown then blocks another request for 60 seconds.
        isCode = true;
        isChecked();
        showTip("发送验证码成功");
        timerCounter.start();
    }

    @Override
    public void registSuccess(String account, String password) {
        showTip("注册成功");
        // Logs in at once with the account and password the presenter passes back; the answer
        // comes to loginSuccess.
        mPresenter.login(account, password);
    }

    @Override
    public void loginSuccess(LoginBean bean) {
        SharedPreferencesUtils.setParam(this, "lkey", bean.getLkey());
        // The saved mobile is read from the phone field at login time, not taken from the account
        // that registSuccess received.
        SharedPreferencesUtils.setParam(this, "mobile", etPhone.getText().toString());
        if (LocalData.getBanners() != null) {
            if ("0".equals(((BannerListBean) LocalData.getBanners().get(0)).getType())) {
                LocalData.getBanners().remove(0);
            }
        }
        endLoading();
        AppManager.getInstance().showActivity(HomeActivity.class, null);
        AppManager.getInstance().finishActivity();
    }

    @Override
    public void getRuleInfoSuccess(SecretBean secret) {
        this.secret = secret;
        // The agreement line is the fixed 8-character prefix, then secret's text name, then the
        // user service agreement title. The prefix is grey and everything after it is blue.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#BBBBBB"));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#3173E5"));
        CustomClickableSpan clickableSpan = new CustomClickableSpan(secret.getLink());
        CustomClickableSpan clickableSpan1 = new CustomClickableSpan("https://app.example/regDown/userAgreement.html");
        SpannableString spannableStringBuilder = new SpannableString("注册即表示您同意"+secret.getTextName()+"《用户服务协议》");
        // The span bounds follow from the prefix length of 8. With a 6-character text name, the
        // first link covers 8 to 14 and the agreement link covers 14 to the end.
        spannableStringBuilder.setSpan(clickableSpan, 8, 8 + secret.getTextName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan1, 8 + secret.getTextName().length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan1, 8, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for the clickable spans to receive taps, and the
        // transparent highlight colour hides the tap highlight.
        tvRule.setMovementMethod(LinkMovementMethod.getInstance());
        tvRule.setHighlightColor(Color.parseColor("#00FFFFFF"));
        tvRule.setText(spannableStringBuilder);
    }

    @Override
    public void WxRegistSuccess(String result) {
        // The result string is ignored; a WeChat sign-up goes straight on to WeChat login with the
        // openid and unionid fields.
        mPresenter.WxLogin(openid,unionid);
    }

    @Override
    public void WxLoginSuccess(LoginBean bean) {
        if (null==bean){
            return;
        }
        // Stores the login key, clears the saved mobile and records the WeChat ids with the
        // login_method flag. It then follows the same banner and navigation steps as loginSuccess.
        SharedPreferencesUtils.setParam(this, "lkey", bean.getLkey());
        SharedPreferencesUtils.setParam(this,"mobile","");
        SharedPreferencesUtils.setParam(this,"login_method","2");
        SharedPreferencesUtils.setParam(this,"openid",openid);
        SharedPreferencesUtils.setParam(this,"unionid",unionid);
        if (LocalData.getBanners() != null) {
            if ("0".equals(((BannerListBean) LocalData.getBanners().get(0)).getType())) {
                LocalData.getBanners().remove(0);
            }
        }
        endLoading();
        AppManager.getInstance().showActivity(HomeActivity.class, null);
        AppManager.getInstance().finishActivity();
    }

    @OnClick({R.id.iv_close, R.id.tv_login, R.id.tv_getcode, R.id.iv_delete, R.id.iv_check, R.id.tv_regist,
            R.id.img_wx_login,R.id.tv_rule})
    public void onViewClicked(View view) {
        // The custom keyboard is hidden on every tap, even one that the anti-shake check then
        // drops.
        if(keyboard !=null){
            keyboard.hideKeyboard();
        }
        // When antiShake.check() returns true, the tap is dropped before any action runs.
        if (antiShake.check()) {
            return;
        }
        switch (view.getId()) {
            //客服
            case R.id.iv_close:
                AppManager.getInstance().showWebActivity( ApiConstants.KLCFLOGIN_KEFU);
                break;
            case R.id.tv_login:
                AppManager.getInstance().finishActivity();
                break;
            //获取验证码
            case R.id.tv_getcode:
                // The code is requested only from the slide dialog's callback, which reads the
                // phone field at that moment. The phone length is not checked first.
                new SlideDialog(RegistActivity.this, () -> mPresenter.getCode(etPhone.getText().toString())).show();
                break;
            case R.id.iv_delete:
                etPhone.setText("");
                break;
            //同意用户协议
            case R.id.iv_check:
                // Unticking sets the same disabled look that isChecked uses, without calling it.
                if (isRuleChecked) {
                    ivCheck.setImageResource(R.mipmap.icon_regist_nor);
                    isRuleChecked = false;
                    tvRegist.setBackgroundResource(R.mipmap.bg_login_btn_nor);
                    tvRegist.setTextColor(Color.parseColor("#BFBFBF"));
                    tvRegist.setClickable(false);
                } else {
                    // Without the agreement texts no dialog can be built, so the tap is ignored
                    // until getRuleInfoSuccess has run.
                    if(null==secret){
                        return;
                    }
                    new RegistRuleTipDialog(this, secret.getTitle(), secret.getContent(), secret.getTextName(),
                            secret.getLink(), new RegistRuleTipDialog.OnCloseListener() {
                        @Override
                        public void onConfirm() {
                            ivCheck.setImageResource(R.mipmap.icon_regist_sel);
                            isRuleChecked = true;
                            isChecked();
                        }

                        @Override
                        public void onCancel() {
                            // Declining shows a second dialog. Agreeing there ticks the box just
                            // as onConfirm above does, while declining again closes the screen.
                            new RegistRuleDisAgreeTipDialog(RegistActivity.this, secret.getSub_title(), secret.getSub_content(),
                                    new RegistRuleTipDialog.OnCloseListener() {
                                        @Override
                                        public void onConfirm() {
                                            ivCheck.setImageResource(R.mipmap.icon_regist_sel);
                                            isRuleChecked = true;
                                            isChecked();
                                        }

                                        @Override
                                        public void onCancel() {
                                            AppManager.getInstance().finishActivity();
                                        }
                                    }).showDialog();

                        }
                    }).showDialog();

                }
                break;
            //注册
            case R.id.tv_regist:
                // These guards repeat two of isChecked's conditions and show a tip naming the
                // missing step.
                if (!isRuleChecked) {
                    showTip("请先同意《用户使用协议》哦");
                    return;
                }
                if (!isCode) {
                    showTip("请先获取验证码");
                    return;
                }
                // Both passwords go to the presenter as typed, and the success path continues in
                // registSuccess.
                mPresenter.regist(etPhone.getText().toString(), etCode.getText().toString(), etPwd.getText().toString(), etPwdAg.getText().toString());
                break;
            //微信注册
            case R.id.img_wx_login:
                // WeChat sign-up runs in WxRegisterActivity; this screen opens it and then calls
                // finishActivity.
                AppManager.getInstance().showActivity(WxRegisterActivity.class,null);
                AppManager.getInstance().finishActivity();
                break;
        }
    }

}
