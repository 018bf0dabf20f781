/*
 * Settings screen that shows the app version, opens SafetyActivity and RulesActivity, and offers
 * logout. Logout is confirmed in a LogoutDialog, whose callback calls the presenter's logout.
 * logoutSuccess then picks the next screen from the userno-keyed fingerprint flag that
 * SetTouchIdActivity writes. It also deletes the WeChat authorization and clears lkey.
 */
package com.selribex.app.ui.system;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.contract.system.SettingContract;
import com.selribex.app.presenter.system.SettingPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.system.LogoutDialog;
import com.selribex.app.ui.policy.RulesActivity;
import com.selribex.app.ui.policy.SafetyActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.CommonUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Description: 设置
 */
public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingContract.View{

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected SettingPresenter getPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("设置");
    }

    @Override
    protected void initData() {
        // Prefixes V to the version name, so 1.2.0 is shown as V1.2.0.
        tvVersion.setText("V"+ CommonUtil.getCurrVersionName());
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void logoutSuccess() {

        AppManager.getInstance();
        // Reads userno with AppManager.getCurrent as the context; its value is then the key for
        // the fingerprint flag, the same key SetTouchIdActivity uses.
        String userNo = (String) SharedPreferencesUtils
                .getParam(AppManager.getCurrent(), "userno", "");
        AppManager.getInstance();
        String zw = (String) SharedPreferencesUtils
                .getParam(AppManager.getCurrent(), userNo, "");
        Log.e("tuichu------", zw);

        // Only the exact value 1 leads to FingerprintLoginActivity; an empty or other flag leads
        // to LoginActivity. The flag itself is not cleared, so biometric sign-in stays on after
        // logout.
        if ("1".equals(zw)) {
            AppManager.getInstance().showActivity(FingerprintLoginActivity.class, null);
        } else {
            AppManager.getInstance().showActivity(LoginActivity.class, null);
        }

        //删除该微信登录授权
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN,null);

        // lkey is cleared last, after the next screen is opened; userno and the fingerprint flag
        // are left as they are.
        SharedPreferencesUtils.setParam(this, "lkey", "");
    }

    @OnClick({R.id.iv_back, R.id.tv_safe, R.id.tv_about, R.id.tv_logout})
    public void onViewClicked(View view) {
        if (antiShake.check()) {//判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_safe:
                AppManager.getInstance().showActivity(SafetyActivity.class,null);
                break;
            case R.id.tv_about:
                AppManager.getInstance().showActivity(RulesActivity.class,null);
                break;
            case R.id.tv_logout:
                // The presenter's logout runs only if the dialog invokes this callback.
                LogoutDialog dialog = new LogoutDialog(this, ()->{
                    mPresenter.logout();
                });
                dialog.showDialog();
                break;
        }
    }


}
