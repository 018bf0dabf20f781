/*
 * Offers a fingerprint-gated quick login that reuses what LoginActivity saved after an earlier
 * login. initView and reloadData read the phone, password, login method and WeChat ids from
 * SharedPreferences. initData starts the fingerprint prompt at once, and the fingerprint icon
 * starts it again. A successful match calls the presenter's phone login or WeChat login, and the
 * presenter's loginSuccess callback stores the new lkey, trims the cached banner list and moves on
 * to HomeActivity.
 */
package com.selribex.app.ui.system;

import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.LoginBean;
import com.selribex.app.api.model.advert.BannerListBean;
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.selribex.app.contract.interfaces.FingerprintCallback;
import com.selribex.app.presenter.system.SetTouchIdPresenter;
import com.selribex.app.presenter.system.SetTouchidContract;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.system.TouchIDDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.ToastUtil;
import com.selribex.app.utils.phone.AndrVersionUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.selribex.app.utils.phone.TouchIDUtil;

import java.util.List;

public class FingerprintLoginActivity extends BaseActivity<SetTouchIdPresenter> implements SetTouchidContract.View {


    private String mobile;//需要登入的手机号
    private String pwd;//登入密码
    /**
     * Login method saved by LoginActivity: "1" means phone and password, "2" means WeChat; any
     * other value, including the empty default, makes a fingerprint match send no login.
     */
    private String login_method;
    /**
     * WeChat ids saved by LoginActivity after a WeChat login; used only when login_method is "2".
     */
    private String openid;
    private String unionid;

    @Override
    protected int getLayoutId() { return R.layout.activity_fingerprint_login; }

    @Override
    protected SetTouchIdPresenter getPresenter() { return new SetTouchIdPresenter(this); }


    @Override
    protected void initView() {
        // The String casts rely on LoginActivity having stored each of these keys as a String.
        mobile = (String) SharedPreferencesUtils.getParam(this, "mobile", "");
        pwd = (String) SharedPreferencesUtils.getParam(this, "pwd", "");
        login_method = (String) SharedPreferencesUtils.getParam(this, "login_method", "");
        openid = (String) SharedPreferencesUtils.getParam(this, "openid", "");
        unionid = (String) SharedPreferencesUtils.getParam(this, "unionid", "");
        Log.e("mobile---", mobile);
        Log.e("login_method---", login_method);
        Log.e("openid---", openid);
        Log.e("unionid---", unionid);
    }

    @Override
    protected void initData() {
        // Prompts straight away, so the user does not have to tap the fingerprint icon first.
        FingerprintLogin();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {
        // Re-reads the same keys as initView, without starting a new prompt.
        mobile = (String) SharedPreferencesUtils.getParam(this, "mobile", "");
        pwd = (String) SharedPreferencesUtils.getParam(this, "pwd", "");
        login_method = (String) SharedPreferencesUtils.getParam(this, "login_method", "");
        openid = (String) SharedPreferencesUtils.getParam(this, "openid", "");
        unionid = (String) SharedPreferencesUtils.getParam(this, "unionid", "");
    }


    @OnClick({R.id.iv_kefu, R.id.iv_fingerprint, R.id.btn_security_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_kefu:
                //点击进入客服中心
                AppManager.getInstance().showWebActivity(ApiConstants.KLCFLOGIN_KEFU);
                break;

            case R.id.iv_fingerprint:
                //点击使用指纹登录
                FingerprintLogin();
                break;

            case R.id.btn_security_user:
                //跳转到登录页面
                AppManager.getInstance().showActivity(LoginActivity.class, null);
                // Opens the password login screen, then calls finishActivity, the same pair used
                // after a successful login to leave this screen.
                AppManager.getInstance().finishActivity();
                break;
        }
    }


    /**
     * 拉起指纹进行登入
     */
    private void FingerprintLogin() {
        // Picks the prompt by platform: on Android P and above it uses TouchIDUtil, on M up to P
        // it uses the custom TouchIDDialog. Below M, or when supportFingerprint is false, nothing
        // is shown and no message is given. E.g. a device on API 27 with a sensor gets isP false
        // and isM true, so the dialog opens.
        boolean judge = AndrVersionUtil.supportFingerprint(this);
        boolean isP = AndrVersionUtil.isAboveAndrP();
        boolean isM = AndrVersionUtil.isAboveAndrM();

        if (judge) {
            //支持指纹
            if (isP) {
                //当前手机的系统版本为Android P 及以上时，使用系统指纹
                TouchIDUtil touchIDUtil = new TouchIDUtil(new FingerprintCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // Appending "" turns the CharSequence into a String for the toast.
                        ToastUtil.showToast(FingerprintLoginActivity.this, errString + "");
                    }

                    @Override
                    public void onAuthenticationHelp(CharSequence helpString) {
                        ToastUtil.showToast(FingerprintLoginActivity.this, helpString + "");
                    }

                    @Override
                    public void onAuthenticationSucceeded() {
                        ToastUtil.showToast(FingerprintLoginActivity.this, "指纹认证成功");
                        // Only a successful match reaches the presenter; an unknown login_method
                        // leaves the user here with just the success toast.
                        if ("1".equals(login_method)) {
                            mPresenter.login(mobile, pwd);
                        } else if ("2".equals(login_method)) {
                            mPresenter.Wxlogin(openid, unionid);
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A non-matching finger only shows a toast; no login is attempted.
                        ToastUtil.showToast(FingerprintLoginActivity.this, "指纹认证失败，请再试一次");
                    }
                });
                touchIDUtil.startFingerPrint(this);
            } else if (isM) {
                //当前手机的系统版本为Android M 及以上时，使用旧版指纹
                //此处拉起自己定义的指纹识别弹框
                TouchIDDialog touchIDDialog = new TouchIDDialog(this, () -> {
                    if ("1".equals(login_method)) {
                        mPresenter.login(mobile, pwd);
                    } else if ("2".equals(login_method)) {
                        mPresenter.Wxlogin(openid, unionid);
                    }
                });
                touchIDDialog.showDialog();
            }
        }
    }


    /**
     * 登录成功回调
     */
    @Override
    public void loginSuccess(LoginBean bean) {
        if (bean == null) {
            // A null bean returns at once and leaves the user on this screen.
            return;
        }

        // Only lkey is rewritten; mobile, pwd and login_method keep their saved values, so the
        // next fingerprint login reuses them.
        String lkey = bean.getLkey();
        //保存密钥
        SharedPreferencesUtils.setParam(this, "lkey", lkey);

        // If the first cached banner has type "0" it is removed from the list getBanners returns;
        // e.g. types ["0","2"] become ["2"]. Only the first entry is checked.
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
}
