/*
 * Runs registration through WeChat. On start it asks the presenter for the rule text;
 * getRuleInfoSuccess keeps it in secret and turns it into a tappable agreement line, and the
 * agreement box can only be ticked through dialogs built from secret. Tapping register, once
 * ticked and with WeChat installed, starts Umeng authorization, whose result fills openid and
 * unionid and goes to the presenter's WxRegist. WxRegistSuccess then calls WxLogin with those same
 * two fields, and WxLoginSuccess stores the session and opens HomeActivity, so openid and unionid
 * must be set before either reply arrives.
 */
package com.selribex.app.ui.system;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.LoginBean;
import com.selribex.app.api.model.advert.BannerListBean;
import com.selribex.app.api.model.policy.SecretBean;
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.selribex.app.contract.system.WxRegistContract;
import com.selribex.app.presenter.system.WxRegisterPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.policy.RegistRuleDisAgreeTipDialog;
import com.selribex.app.ui.dialog.policy.RegistRuleTipDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.ToastUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.selribex.app.view.CustomClickableSpan;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * @描述 微信注册
 */

public class WxRegisterActivity extends BaseActivity<WxRegisterPresenter> implements WxRegistContract.View {

    @InjectView(R.id.iv_check)
    ImageView ivCheck;
    @InjectView(R.id.tv_rule)
    TextView tvRule;

    /**
     * Only the two dialog confirm paths set this true and only a tap on a ticked box sets it
     * false; register is refused while it is false.
     */
    private boolean isRuleChecked = false;
    /**
     * Null until getRuleInfoSuccess runs; while null, tapping the unticked box does nothing.
     */
    private SecretBean secret;
    private String openid;
    private String unionid;

    @Override
    protected WxRegisterPresenter getPresenter() {
        return new WxRegisterPresenter(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The answer arrives in getRuleInfoSuccess, which both enables the agreement dialogs and
        // fills tvRule.
        mPresenter.getRuleInfo();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_register;
    }

    @Override
    protected void reloadData() {

    }

    @OnClick({R.id.iv_check, R.id.tv_phone_register, R.id.tv_register, R.id.ll_to_login, R.id.iv_kefu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //查看规则
            case R.id.iv_check:
                // A tick is undone without any dialog, while ticking requires the user to accept
                // the rules.
                if (isRuleChecked) {
                    ivCheck.setImageResource(R.mipmap.icon_regist_nor);
                    isRuleChecked = false;
                } else {
                    if (secret == null) {
                        return;
                    }
                    RegistRuleTipDialog registDialog = new RegistRuleTipDialog(this, secret.getTitle(), secret.getContent(), secret.getTextName(), secret.getLink(), new RegistRuleTipDialog.OnCloseListener() {
                        @Override
                        public void onConfirm() {
                            ivCheck.setImageResource(R.mipmap.icon_regist_sel);
                            isRuleChecked = true;
                        }

                        @Override
                        public void onCancel() {
                            // Declining in the first dialog shows a second one built from secret's
                            // sub-title and sub-content; accepting there still ticks the box,
                            // declining again calls AppManager's finishActivity.
                            RegistRuleDisAgreeTipDialog registDialog = new RegistRuleDisAgreeTipDialog(WxRegisterActivity.this, secret.getSub_title(), secret.getSub_content(), new RegistRuleTipDialog.OnCloseListener() {
                                @Override
                                public void onConfirm() {
                                    ivCheck.setImageResource(R.mipmap.icon_regist_sel);
                                    isRuleChecked = true;
                                }

                                @Override
                                public void onCancel() {
                                    AppManager.getInstance().finishActivity();
                                }
                            });
                            registDialog.showDialog();
                        }
                    });
                    registDialog.showDialog();
                }
                break;
            //客服
            case R.id.iv_kefu:
                AppManager.getInstance().showWebActivity(ApiConstants.KLCFLOGIN_KEFU);
                break;
            //注册
            case R.id.tv_register:
                if (!isRuleChecked) {
                    showTip("请先同意《用户使用协议》哦");
                } else {
                    // Umeng reports whether the WeChat app is installed; without it no
                    // authorization is attempted and only a toast is shown.
                    if (UMShareAPI.get(WxRegisterActivity.this).isInstall(WxRegisterActivity.this, SHARE_MEDIA.WEIXIN)) {
                        authorization(SHARE_MEDIA.WEIXIN);
                    } else {
                        ToastUtil.showToast(WxRegisterActivity.this, "尚未安装微信,请先安装微信");
                    }
                }
                break;
            //手机号注册
            case R.id.tv_phone_register:
                // Opens the other screen first, then asks AppManager to finish the current
                // activity, as the login branch below does.
                AppManager.getInstance().showActivity(RegistActivity.class, null);
                AppManager.getInstance().finishActivity();
                break;
            //去登录
            case R.id.ll_to_login:
                AppManager.getInstance().showActivity(LoginActivity.class, null);
                AppManager.getInstance().finishActivity();
                break;
        }
    }

    // 返回退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default handling does not also run; it closes
        // every activity through AppManager and hides the loading dialog if it is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            AppManager.getInstance().finishAllActivity();
            if (loadingDialog.isShowing()) {
                endLoading();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 微信授权
     *
     * @param share_media 渠道
     */
    private void authorization(SHARE_MEDIA share_media) {
        // getPlatformInfo authorizes and returns the user's WeChat profile; onStart shows loading
        // and each of the other three callbacks ends it.
        UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e("11", "onStart 授权开始");
                showLoading();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d("22", "onComplete 授权完成");
                endLoading();
                //获取微信返回的数据
                openid = map.get("openid");//用户标志
                // Kept in fields rather than locals because WxRegistSuccess and WxLoginSuccess
                // read them back later.
                unionid = map.get("unionid");//用户在开放平台的唯一标识符
                String name = map.get("name");
                String gender = map.get("gender");
                String city = map.get("city");
                String province = map.get("province");
                String country = map.get("country");
                String iconurl = map.get("iconurl");
                // Only logs the returned key names, to show what the map holds.
                for (String key : map.keySet()) {
                    Log.e("输出wxRegister", "key值是：--" + key);
                }
                mPresenter.WxRegist(openid, unionid, name, gender, city, province, country, iconurl);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtil.showToast(WxRegisterActivity.this, "授权失败");
                endLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtil.showToast(WxRegisterActivity.this, "授权取消");
                endLoading();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI so it can finish the authorization begun in
        // authorization(); loading is ended whichever request the result belongs to.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        endLoading();
    }

    /**
     * The result string is not used; login reuses the openid and unionid kept from authorization.
     */
    @Override
    public void WxRegistSuccess(String result) {
        //注册成功之后直接获取lkey，进本地登录
        mPresenter.WxLogin(openid, unionid);
    }

    @Override
    public void WxLoginSuccess(LoginBean loginBean) {
        // A null bean leaves the user on this screen with nothing stored.
        if (loginBean == null) {
            return;
        }

        SharedPreferencesUtils.setParam(this, "lkey", loginBean.getLkey());
        //保存登录后的用户手机号
        SharedPreferencesUtils.setParam(this, "mobile", "");
        SharedPreferencesUtils.setParam(this, "login_method", "2");
        //保存openid,unionid
        SharedPreferencesUtils.setParam(this, "openid", openid);
        SharedPreferencesUtils.setParam(this, "unionid", unionid);
        // Drops the first cached banner when its type is "0"; the null and empty checks keep
        // get(0) from failing on a missing or empty list.
        if (LocalData.getBanners() != null && !LocalData.getBanners().isEmpty() && "0".equals(((BannerListBean) LocalData.getBanners().get(0)).getType())) {
            LocalData.getBanners().remove(0);
        }
        endLoading();
        AppManager.getInstance().showActivity(HomeActivity.class, null);
        AppManager.getInstance().finishActivity();
    }

    @Override
    public void getRuleInfoSuccess(SecretBean secretBean) {
        this.secret = secretBean;
        ForegroundColorSpan cs0 = new ForegroundColorSpan(Color.parseColor("#BBBBBB"));
        ForegroundColorSpan cs1 = new ForegroundColorSpan(Color.parseColor("#3173E5"));
        // clickableSpan1 opens the link from secret, clickableSpan2 a fixed agreement page.
        CustomClickableSpan clickableSpan1 = new CustomClickableSpan(secretBean.getLink());
        CustomClickableSpan clickableSpan2 = new CustomClickableSpan("https://app.example/regDown/userAgreement.html");
        // The text is the fixed 8-character prefix 注册即表示您同意, then textName, then 《用户服务协议》, and
        // every offset below rests on that prefix length. With a 6-character textName,
        // clickableSpan1 covers 8 to 14, clickableSpan2 covers 14 to the end, cs0 colours 0 to 8
        // and cs1 colours 8 to the end.
        SpannableString spannedString = new SpannableString("注册即表示您同意" + secretBean.getTextName() + "《用户服务协议》");
        spannedString.setSpan(clickableSpan1, 8, 8 + secretBean.getTextName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedString.setSpan(clickableSpan2, 8 + secretBean.getTextName().length(), spannedString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedString.setSpan(cs0, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedString.setSpan(cs1, 8, spannedString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the clickable spans receive taps, and the zero-alpha highlight
        // colour keeps the tapped span from showing a highlight.
        tvRule.setMovementMethod(LinkMovementMethod.getInstance());
        tvRule.setHighlightColor(Color.parseColor("#00FFFFFF"));
        tvRule.setText(spannedString);
    }
}
