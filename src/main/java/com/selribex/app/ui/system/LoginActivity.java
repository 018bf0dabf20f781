/*
 * Handles login by phone and password or by WeChat. Text watchers enable the login button only
 * when the phone field holds exactly 11 characters and the password is not empty. Tapping the
 * button calls the presenter, going through a SlideDialog first once any login has returned a null
 * bean. WeChat login fetches openid and unionid through UMShareAPI and passes them to the
 * presenter. Each success callback saves the lkey, the login method and the credentials that
 * FingerprintLoginActivity later reads, trims the banner list and moves on to HomeActivity.
 */
package com.selribex.app.ui.system;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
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
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.selribex.app.contract.system.LoginContract;
import com.selribex.app.presenter.system.LoginPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.system.PromptBouncedDialog;
import com.selribex.app.ui.dialog.system.SlideDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.system.rewrite.FindPwdActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.common.ToastUtil;
import com.selribex.app.utils.phone.SafeKeyboardUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.selribex.app.view.CustomEditText;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View {

    @InjectView(R.id.et_phone)
    CustomEditText etPhone;
    @InjectView(R.id.iv_delete)
    ImageView ivDelete;
    @InjectView(R.id.tv_login)
    TextView tvLogin;
    @InjectView(R.id.et_pwd)
    CustomEditText etPwd;
    @InjectView(R.id.tb_pwd)
    ToggleButton tbPwd;
    @InjectView(R.id.ll_wx_login)
    LinearLayout llWxLogin;
    /**
     * Set in the WeChat auth onComplete and read back in wxLoginSuccess, so they hold the ids from
     * the latest authorization.
     */
    private String openid;
    private String unionid;

    /**
     * Becomes true the first time loginSuccess receives a null bean and is never set back to false
     * in this class, so from then on every login tap opens the SlideDialog first.
     */
    private boolean shouldLoadDialog = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The WeChat entry is visible only when the WeChat app is installed; the click handler
        // checks again before authorizing.
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            llWxLogin.setVisibility(View.VISIBLE);
        } else {
            llWxLogin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Prefills the phone saved by the last phone login and puts focus on the password. After a
        // WeChat login the saved mobile is empty, so nothing is prefilled.
        if (!TextUtil.isEmpty((String) SharedPreferencesUtils.getParam(this, "mobile", ""))) {
            etPhone.setText((String) SharedPreferencesUtils.getParam(this, "mobile", ""));
            etPwd.setFocusable(true);
            etPwd.setFocusableInTouchMode(true);
            etPwd.requestFocus();
        }
    }

    @Override
    protected void initListener() {
        SafeKeyboardUtil safeKeyboardUtil = new SafeKeyboardUtil(this, etPwd);
        // Touching the password field shows SafeKeyboardUtil's keyboard, and touching the phone
        // field hides it. Both listeners return false, so the EditText still handles the touch for
        // focus and the cursor.
        etPwd.setOnTouchListener((view, motionEvent) -> {
            safeKeyboardUtil.showKeyboard();
            return false;
        });
        etPhone.setOnTouchListener((view, motionEvent) -> {
            safeKeyboardUtil.hideKeyboard();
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
                // The clear icon shows only while the phone field has text.
                if (TextUtil.isEmpty(etPhone.getText().toString())) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
                // Both watchers use this same rule because an edit to either field can complete
                // the pair. E.g. phone "12345678901" (11 characters) with password "a" enables the
                // button; with 10 characters, or an empty password, it is greyed out and not
                // clickable.
                if (etPhone.getText().toString().length() == 11 && !TextUtil.isEmpty(etPwd.getText().toString())) {//如果手机号为11位且密码框不为空，就把按钮点亮
                    tvLogin.setBackgroundResource(R.mipmap.bg_login_btn);
                    tvLogin.setTextColor(getResources().getColor(R.color.white));
                    tvLogin.setClickable(true);
                } else {
                    tvLogin.setBackgroundResource(R.mipmap.bg_login_btn_nor);
                    tvLogin.setTextColor(Color.parseColor("#BFBFBF"));
                    tvLogin.setClickable(false);
                }
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the phone watcher; the two copies must stay identical.
                if (etPhone.getText().toString().length() == 11 && !TextUtil.isEmpty(etPwd.getText().toString())) {//如果手机号为11位且密码框不为空，就把按钮点亮
                    tvLogin.setBackgroundResource(R.mipmap.bg_login_btn);
                    tvLogin.setTextColor(getResources().getColor(R.color.white));
                    tvLogin.setClickable(true);
                } else {
                    tvLogin.setBackgroundResource(R.mipmap.bg_login_btn_nor);
                    tvLogin.setTextColor(Color.parseColor("#BFBFBF"));
                    tvLogin.setClickable(false);
                }
            }
        });
        tbPwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //密码为明文
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //密码为密文
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the display mode changes.
            etPwd.setSelection(etPwd.getText().toString().length());
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused with a new intent, any typed password is cleared and the
        // phone is kept.
        if (!TextUtil.isEmpty(etPwd.getText().toString())) {
            etPwd.setText("");
        }
    }

    /**
     * 登录成功回调
     */
    @Override
    public void loginSuccess(LoginBean bean) {
        if (bean == null) {
            // Makes later login taps go through the slider check; see shouldLoadDialog.
            shouldLoadDialog = true;
            return;
        }

        // These are read from the fields when the login succeeds and are trimmed before they are
        // saved for FingerprintLoginActivity to reuse.
        String phone = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();

        //保存密钥和登入手机号跟密码
        SharedPreferencesUtils.setParam(this, "lkey", bean.getLkey());
        SharedPreferencesUtils.setParam(this, "mobile", phone);
        SharedPreferencesUtils.setParam(this, "pwd", pwd);
        //保存登入方式为手机号登入
        SharedPreferencesUtils.setParam(this, "login_method", "1");

        // Drops the first cached banner when its type is "0", the same step as in the other
        // success callbacks.
        List banners = LocalData.getBanners();
        if (banners != null && !banners.isEmpty()) {
            BannerListBean vipBanner = (BannerListBean) banners.get(0);
            if ("0".equals(vipBanner.getType())) {
                banners.remove(0);
            }
        }
        // The order is: request the profile, hide loading, open HomeActivity, then finishActivity.
        mPresenter.getMineInfo();
        endLoading();
        AppManager.getInstance().showActivity(HomeActivity.class, null);
        AppManager.getInstance().finishActivity();
    }


    @Override
    protected void reloadData() {

    }

    @OnClick({R.id.tv_forget,
            R.id.iv_kefu,
            R.id.tv_login,
            R.id.tv_regist,
            R.id.iv_delete,
            R.id.img_wx_login
    })
    public void onViewClicked(View view) {
        // When antiShake.check() returns true, this click is dropped.
        if (antiShake.check()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_kefu:
                //点击进入客服中心
                AppManager.getInstance().showWebActivity(ApiConstants.KLCFLOGIN_KEFU);
                break;

            case R.id.iv_delete:
                // Emptying the field runs the phone watcher, which hides this icon and disables
                // the login button.
                etPhone.setText("");
                break;

            case R.id.img_wx_login:
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    ToastUtil.showToast(LoginActivity.this, "尚未安装微信,请先安装微信");
                } else {
                    authorization(SHARE_MEDIA.WEIXIN);
                }
                break;

            case R.id.tv_forget:
                AppManager.getInstance().showActivity(FindPwdActivity.class, null);
                break;

            case R.id.tv_login:
                if (shouldLoadDialog) {
                    // The lambda reads both fields when the dialog calls it, not when the dialog
                    // opens, so edits made while it is showing are sent.
                    SlideDialog dialog = new SlideDialog(this, () -> mPresenter.login(etPhone.getText().toString(), etPwd.getText().toString()));
                    dialog.show();
                } else {
                    mPresenter.login(etPhone.getText().toString(), etPwd.getText().toString());
                }
                break;

            case R.id.tv_regist:
                AppManager.getInstance().showActivity(WxRegisterActivity.class, null);
                break;
        }
    }

    /*
     *  监听Android系统返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果按返回键，直接退出应用
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes every activity through AppManager instead of going to a previous screen,
            // and hides the loading dialog if it is showing; returning true consumes the key.
            AppManager.getInstance().finishAllActivity();
            if (loadingDialog.isShowing()) {
                endLoading();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 调用微信登录
     */
    private void authorization(SHARE_MEDIA platform) {
        // onStart shows loading. onComplete hides it, stores the ids in fields and calls Wxlogin.
        // onError and onCancel each show a toast and hide loading.
        UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                //授权开始的回调
                Log.e("11", "onStart " + "授权开始");
                showLoading();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                Log.d("22", "onComplete " + "授权完成");
                //授权完成的回调
                endLoading();
                // Map.get gives null for a missing key, and that null goes to Wxlogin unchanged.
                openid = data.get("openid");//微信openid
                unionid = data.get("unionid");//微信unionid
                for (Object key : data.keySet()) {
                    Log.e("输出Login", "key值是：--" + key);
                }
                mPresenter.Wxlogin(openid, unionid);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtil.showToast(LoginActivity.this, "授权失败");
                endLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtil.showToast(LoginActivity.this, "授权取消");
                endLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to UMShareAPI so it can call the auth listener above; loading is ended
        // whatever the result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        endLoading();
    }

    /**
     * 微信登录成功回调
     */
    @Override
    public void wxLoginSuccess(LoginBean bean) {
        // A null bean returns without saving anything.
        if (bean == null) {
            return;
        }

        //保存密钥
        SharedPreferencesUtils.setParam(this, "lkey", bean.getLkey());
        //清除登入手机号
        SharedPreferencesUtils.setParam(this, "mobile", "");
        //保存登入方式为微信登入
        SharedPreferencesUtils.setParam(this, "login_method", "2");
        //保存微信登入的openid和unionid
        SharedPreferencesUtils.setParam(this, "openid", openid);
        // These come from the fields set in authorization's onComplete; with "2" saved,
        // FingerprintLoginActivity sends them to Wxlogin.
        SharedPreferencesUtils.setParam(this, "unionid", unionid);

        List banners = LocalData.getBanners();
        if (banners != null && !banners.isEmpty()) {
            BannerListBean vipBanner = (BannerListBean) banners.get(0);
            if ("0".equals(vipBanner.getType())) {
                banners.remove(0);
            }
        }
        // The order is: request the profile, hide loading, open HomeActivity, then finishActivity.
        mPresenter.getMineInfo();
        endLoading();
        AppManager.getInstance().showActivity(HomeActivity.class, null);
        AppManager.getInstance().finishActivity();
    }

    /**
     * 登录提示信息回调，微信未注册时弹框提示
     */
    @Override
    public void loginSuccessCode(String code) {
        // Only this exact message opens the prompt; any other code is ignored without feedback.
        if ("当前微信未注册请先注册".equals(code)) {
            // The confirm action is empty, so the dialog only informs the user.
            PromptBouncedDialog promptBouncedDialog = new PromptBouncedDialog(this, "该账号尚未注册", "请使用已注册的账号登录或注册新账号", "我知道了", () -> {

            });
            promptBouncedDialog.showDialog();
        }
    }
}
