/*
 * Runs a security-center screen that shows WeChat binding state and a masked phone number read
 * from LocalData, and routes taps to password, permission, authorization, cancellation and
 * biometric screens. setData fills the labels from stored UserParams on first load and reload.
 * Tapping the WeChat row picks unlink, rebind or first bind from two flags; rebind and bind run a
 * WeChat login through authorization, whose result goes to the presenter, which reports back
 * through weChatSuccess and saveUserInfo.
 */
package com.selribex.app.ui.policy;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.selribex.app.contract.system.SafeCenterContract;
import com.selribex.app.presenter.system.SafeCenterPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.system.WxDialog;
import com.selribex.app.ui.dialog.system.WxUnBindDialog;
import com.selribex.app.ui.system.PwdActivity;
import com.selribex.app.ui.system.SetTouchIdActivity;
import com.selribex.app.ui.system.rewrite.SetPwdActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

public class SafetyActivity extends BaseActivity<SafeCenterPresenter> implements SafeCenterContract.View {


    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_set)
    TextView tvset;
    @InjectView(R.id.tv_binding)
    TextView tvbinding;
    @InjectView(R.id.tv_phone)
    TextView tvphone;
    @InjectView(R.id.ll_pwd)
    LinearLayout llpwd;
    /**
     * Compared as the strings "1" and "0"; null or other values match neither, so setData shows
     * the unbound label and the rl_impower case does nothing.
     */
    private String wxState;
    /**
     * Checked in setData and rl_pwd; rl_impower instead reads a fresh copy from userParams into a
     * local of the same name.
     */
    private String wxUntie;
    private UserParams userParams;

    @Override
    protected SafeCenterPresenter getPresenter() {
        return new SafeCenterPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("安全中心");
    }

    @Override
    protected void initData() {
        setData();
    }

    @Override
    protected void reloadData() {
        setData();
    }

    private void setData() {
        // Called by both initData and reloadData, so returning to the screen re-reads LocalData
        // and picks up values stored there since.
        userParams = LocalData.getUserParams();
        wxState = userParams.getWxState();
        String mobile = userParams.getMobile();
        wxUntie = userParams.getWxUntie();
        if ("1".equals(wxState)) {
            tvbinding.setText("已绑定");
        } else {
            tvbinding.setText("去绑定");
        }
        if (mobile != null && mobile.length()>0) {
            llpwd.setVisibility(View.VISIBLE);
            // The regex keeps the first three and last four of eleven digits, e.g. 12345678901
            // becomes 123****8901; a string without such a run is shown unchanged.
            tvphone.setText(mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        } else {
            llpwd.setVisibility(View.GONE);
        }
        // With the untie flag "1" the set-up prompt is cleared; the same flag makes rl_pwd open
        // PwdActivity instead of SetPwdActivity.
        if ("1".equals(wxUntie)) {
            tvset.setText("");
        } else {
            tvset.setText("去设置");
        }
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.iv_back, R.id.tv_pwd, R.id.tv_limit, R.id.tv_enpower, R.id.tv_cancel, R.id.rl_pwd, R.id.rl_impower
            , R.id.rl_biometrics
    })
    public void onViewClicked(View view) {
        // One handler serves every id listed in @OnClick; an id added there without a case falls
        // to default and does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_pwd:
                AppManager.getInstance().showActivity(PwdActivity.class, null);
                break;
            case R.id.tv_limit:
                AppManager.getInstance().showActivity(LimitsActivity.class, null);
                break;
            case R.id.tv_enpower:
                AppManager.getInstance().showActivity(EnpowerActivity.class, null);
                break;
            case R.id.tv_cancel:
                AppManager.getInstance().showWebActivity(ApiConstants.URL_CANCEL);
                break;
            case R.id.rl_pwd:
                if ("1".equals(wxUntie)) {
                    AppManager.getInstance().showActivity(PwdActivity.class, null);
                } else {
                    AppManager.getInstance().showActivity(SetPwdActivity.class, null);
                }
                break;
            case R.id.rl_impower:
                String wxUntie = userParams.getWxUntie();
                // Three cases: bound with untie "1" offers unlinking via the presenter; bound with
                // untie "0" offers switching accounts via a new WeChat login; state "0" starts a
                // first bind. Other combinations do nothing.
                if (("1".equals(wxState)) && ("1".equals(wxUntie))) {
                    WxDialog dialog = new WxDialog(this, "是否解除关联？", "你可以在解除关联后再重绑新微信号", "取消", "解除关联", () -> {
                        mPresenter.untieWeChat();
                    }, () -> {

                    });
                    dialog.showDialog();

                } else if (("1".equals(wxState) && "0".equals(wxUntie))) {
                    WxUnBindDialog dialog = new WxUnBindDialog(this, "是否更换关联的微信号？", "取消", "更换关联", () -> {
                        // isInstall is checked first so the login runs only when WeChat is
                        // installed; otherwise a toast asks the user to install it.
                        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                            authorization(SHARE_MEDIA.WEIXIN,"changeBindWeChat");
                        } else {
                            ToastUtil.showToast(this, "尚未安装微信,请先安装微信");
                        }
                    }, () -> {

                    });
                    dialog.showDialog();
                } else if ("0".equals(wxState)) {
                    if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                        authorization(SHARE_MEDIA.WEIXIN,"UserBindWeChat");
                    } else {
                        ToastUtil.showToast(this, "尚未安装微信,请先安装微信");
                    }
                }
                break;
            case R.id.rl_biometrics:
                AppManager.getInstance().showActivity(SetTouchIdActivity.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void weChatSuccess() {
        // Requests fresh user parameters; they come back through saveUserInfo, which updates the
        // binding label.
        mPresenter.getUserParams();
    }

    @Override
    public void saveUserInfo(UserParams params) {
        // Only wxState and the binding label change here; wxUntie, userParams and the other labels
        // keep their setData values until the next reload.
        wxState = params.getWxState();
        if ("1".equals(wxState)) {
            tvbinding.setText("已绑定");
        } else {
            tvbinding.setText("去绑定");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safety;
    }

    /**
     * 微信授权
     *
     * @param share_media
     */
    private void authorization(SHARE_MEDIA share_media,String whichType) {
        // whichType selects the presenter call once login data arrives: "UserBindWeChat" goes to
        // UserBindWeChat and any other value to changeBindWeChat.
        UMShareAPI.get(this).getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.e("11", "onStart 授权开始");
                // showLoading here is paired with endLoading in onComplete, onError, onCancel and
                // onActivityResult.
                showLoading();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.d("22", "onComplete 授权完成");
                endLoading();
                // Values are read by key from the returned map; an absent key gives null, which is
                // passed to the presenter unchanged.
                String openid = data.get("openid");//openid
                String unionId = data.get("unionid");//unionid
                String name = data.get("name");//用户名
                String gender = data.get("gender");//用户性别
                String city = data.get("city");//城市
                String province = data.get("province");//省份
                String country = data.get("country");//国家
                String iconUrl = data.get("iconurl");//头像地址
                Set<String> set = data.keySet();
                for (Object s : set) {
                    Log.e("输出Safe", "key值是：--" + s);
                }

                if ("UserBindWeChat".equals(whichType)) {
                    mPresenter.UserBindWeChat(openid, unionId, name, gender,city,province,country,iconUrl);
                } else {
                    mPresenter.changeBindWeChat(openid, unionId, name, gender,city,province,country,iconUrl);
                }

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtil.showToast(SafetyActivity.this, "授权失败");
                endLoading();

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtil.showToast(SafetyActivity.this, "授权取消");
                endLoading();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets UMShareAPI finish the login started in authorization and call
        // the listener; endLoading runs for every result either way.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        endLoading();


    }
}
