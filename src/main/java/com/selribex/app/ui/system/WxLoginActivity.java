/*
 * Runs the login choice screen. initView shows the WEIXIN and phone login entries when that app is
 * installed and the password login entry otherwise; onViewClicked routes taps to authorization,
 * LoginActivity, a support web page or one of two registration screens. authorization fetches the
 * platform user info through UMShareAPI, keeps openid and unionid in fields and passes them to the
 * presenter's Wxlogin. loginSuccess stores the session and opens HomeActivity, while
 * loginSuccessCode offers registration. onActivityResult forwards results to UMShareAPI so the
 * authorization callback can receive them.
 */
package com.selribex.app.ui.system;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.LoginBean;
import com.selribex.app.api.model.advert.BannerListBean;
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.selribex.app.contract.system.WxLoginContract;
import com.selribex.app.presenter.system.WxLoginPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.system.WxDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.ToastUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

/**
 * 类简述：微信登录
 */
public class WxLoginActivity extends BaseActivity<WxLoginPresenter> implements WxLoginContract.View {
    @InjectView(R.id.tv_login)
    RelativeLayout tvLogin;
    @InjectView(R.id.ll_pwd_login)
    LinearLayout llPwdLogin;
    @InjectView(R.id.tv_phone_login)
    TextView tvPhoneLogin;

    /**
     * Start empty and are overwritten by each completed authorization; loginSuccess saves whatever
     * they hold then, and a key missing from the auth data leaves the field null.
     */
    private String openid = "";
    private String unionid = "";

    @Override
    protected WxLoginPresenter getPresenter() {
        return new WxLoginPresenter(this);
    }

    @Override
    protected void initView() {
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        // The two groups are mutually exclusive: with the app installed, tvLogin and tvPhoneLogin
        // show and llPwdLogin is gone; without it, the reverse.
        if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            //已安装微信APP
            tvLogin.setVisibility(View.VISIBLE);
            tvPhoneLogin.setVisibility(View.VISIBLE);
            llPwdLogin.setVisibility(View.GONE);
        } else {
            //未安装微信APP
            tvLogin.setVisibility(View.GONE);
            tvPhoneLogin.setVisibility(View.GONE);
            llPwdLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_login;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 按钮点击
     */
    @OnClick({R.id.tv_login, R.id.ll_pwd_login, R.id.tv_phone_login, R.id.iv_kefu,R.id.ll_to_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                //微信登录
                UMShareAPI mShareAPI = UMShareAPI.get(this);
                // Checked again at tap time rather than relying on the visibility chosen in
                // initView.
                if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    //已安装微信APP
                    authorization(SHARE_MEDIA.WEIXIN);
                } else {
                    //未安装微信APP
                    ToastUtil.showToast(this, "尚未安装微信,请先安装微信");
                }

                break;
            // ll_pwd_login and tv_phone_login lead to the same LoginActivity; only which one is
            // visible differs.
            case R.id.ll_pwd_login:
                //手机号登录
                AppManager.getInstance().showActivity(LoginActivity.class, null);
                break;
            case R.id.tv_phone_login:
                //手机号登录
                AppManager.getInstance().showActivity(LoginActivity.class, null);
                break;
            case R.id.iv_kefu:
                //在线客服
                AppManager.getInstance().showWebActivity(ApiConstants.KLCFLOGIN_KEFU);
                break;
            case R.id.ll_to_register:
                // Registration also follows the install check: WxRegisterActivity when installed,
                // RegistActivity when not.
                UMShareAPI mShareAPI2 = UMShareAPI.get(this);
                if (mShareAPI2.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    //已安装微信APP
                    AppManager.getInstance().showActivity(WxRegisterActivity.class, null);
                } else {
                    //未安装微信APP
                    AppManager.getInstance().showActivity(RegistActivity.class, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 微信登录成功
     *
     * @param loginBean
     */
    @Override
    public void loginSuccess(LoginBean loginBean) {
        // A null bean ends here with no navigation and without calling endLoading.
        if (loginBean == null) {
            return;
        }
        SharedPreferencesUtils.setParam(this, "lkey", loginBean.getLkey());
        SharedPreferencesUtils.setParam(this, "mobile", "");
        // The stored session marks this as login method "2", clears mobile and saves the WEIXIN
        // ids captured during authorization.
        SharedPreferencesUtils.setParam(this, "login_method", "2");
        SharedPreferencesUtils.setParam(this, "openid", openid);
        SharedPreferencesUtils.setParam(this, "unionid", unionid);
        // If the first cached banner has type "0", it is removed from the shared banner list after
        // login.
        if (LocalData.getBanners() != null && !LocalData.getBanners().isEmpty()
                && "0".equals(((BannerListBean) LocalData.getBanners().get(0)).getType())) {
            LocalData.getBanners().remove(0);
        }
        mPresenter.getMineInfo();
        endLoading();
        AppManager.getInstance().showActivity(HomeActivity.class, null);
        AppManager.getInstance().finishActivity();
    }

    @Override
    public void loginSuccessCode(String msg) {
        // Only this exact server message opens the dialog; any other message is ignored here. The
        // register action opens WxRegisterActivity, and the cancel callback is empty.
        if ("当前微信未注册请先注册".equals(msg)) {
            //跳转注册页面
            WxDialog dialog = new WxDialog(this, "该账号尚未注册", "请使用已注册的账号登录或注册新账号", "重新登录", "我要注册", () -> {
                //我要注册
                AppManager.getInstance().showActivity(WxRegisterActivity.class, null);
            }, () -> {
                // 取消
            });
            dialog.showDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes every activity through AppManager instead of returning to a previous
        // screen, and returning true skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().finishAllActivity();
            if (loadingDialog.isShowing()) {
                endLoading();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void authorization(SHARE_MEDIA share_media) {
        UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e("11", "onStart 授权开始");
                showLoading();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.d("22", "onComplete 授权完成");
                endLoading();
                // Loading ends before the server login call; the fields are written first so
                // loginSuccess can store them later. The key loop only logs.
                openid = data.get("openid");
                unionid = data.get("unionid");
                Set keys = data.keySet();
                for (Object key : keys) {
                    Log.e("输出wxLogin", "key值是：--" + key);
                }
                mPresenter.Wxlogin(openid, unionid);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Failure and cancel both show a toast and end loading, leaving the user on this
                // screen.
                ToastUtil.showToast(WxLoginActivity.this, "授权失败");
                endLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtil.showToast(WxLoginActivity.this, "授权取消");
                endLoading();
            }
        });
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI whatever the request code, then loading is ended.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        endLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click handlers through the generated
        // WxLoginActivity$$ViewInjector after the base onCreate.
        ButterKnife.inject(this);

    }
}
