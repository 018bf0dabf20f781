/*
 * Turns biometric sign-in on or off for the current user. The setting lives in shared preferences
 * under a key equal to the stored userno value, and "1" means on; initView reads it to set isOpen
 * and the switch image. Turning it off clears the value at once. Turning it on goes through
 * SetTouchid, which stores "1" only after a successful check. That check uses TouchIDUtil when
 * isAboveAndrP is true, otherwise TouchIDDialog when isAboveAndrM is true.
 */
package com.selribex.app.ui.system;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.base.IPresenter;
import com.selribex.app.contract.interfaces.FingerprintCallback;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.system.TouchIDDialog;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.ToastUtil;
import com.selribex.app.utils.phone.AndrVersionUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.selribex.app.utils.phone.TouchIDUtil;

public class SetTouchIdActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_on_off)
    ImageView ivonoff;


    /**
     * Mirrors the stored flag and the image shown; each place that writes the flag updates this
     * too.
     */
    private boolean isOpen = false;

    /**
     * Read once in initView; its value is the preference key for the flag, so each userno has its
     * own setting.
     */
    private String userNo;

    @Override
    protected void initView() {
        tvTitle.setText("生物识别");
        userNo = (String) SharedPreferencesUtils.getParam(this, "userno", "");
        String flag = (String) SharedPreferencesUtils.getParam(this, userNo, "");
        Log.e("SetTouc------", flag);
        // Only the exact string 1 counts as on; any other value, including the default, shows the
        // closed image.
        if ("1".equals(flag)) {
            ivonoff.setBackgroundResource(R.mipmap.dhy_icon_open);
            isOpen = true;
        } else {
            ivonoff.setBackgroundResource(R.mipmap.dhy_icon_close);
            isOpen = false;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settouchid;
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected IPresenter getPresenter() {
        // Returns null, and nothing in this class uses mPresenter.
        return null;
    }

    @OnClick({R.id.iv_back, R.id.rl_on_off})
    public void onViewClicked(View view) {
        if (antiShake.check()) {//判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.rl_on_off:
                if (isOpen) {
                    // Turning off needs no fingerprint check: the flag becomes an empty string,
                    // which initView later reads as off.
                    SharedPreferencesUtils.setParam(this, userNo, "");
                    ivonoff.setBackgroundResource(R.mipmap.dhy_icon_close);
                    isOpen = false;
                } else {
                    SetTouchid();
                }
                break;
        }


    }


    //开启指纹
    private void SetTouchid() {
        // If supportFingerprint is false, or both version checks are false, the method does
        // nothing and the switch stays off without any message.
        boolean bol = AndrVersionUtil.supportFingerprint(this);
        boolean bo = AndrVersionUtil.isAboveAndrP();
        boolean isAboveM = AndrVersionUtil.isAboveAndrM();//6.0以上
        if (bol) {
            if (bo) {
                // The error, help and failure callbacks only show toasts; only
                // onAuthenticationSucceeded writes the flag and switches the image.
                TouchIDUtil touchIDUtil = new TouchIDUtil(new FingerprintCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        ToastUtil.showToast(SetTouchIdActivity.this, errString + "");
                    }


                    @Override
                    public void onAuthenticationHelp(CharSequence helpMsg) {
                        ToastUtil.showToast(SetTouchIdActivity.this, helpMsg + "");
                    }

                    @Override
                    public void onAuthenticationFailed() {

                        ToastUtil.showToast(SetTouchIdActivity.this, "指纹认证失败，请再试一次");
                    }

                    @Override
                    public void onAuthenticationSucceeded() {
                        // Writes the flag before updating the image and isOpen, so the preference,
                        // the screen and the field all end up on.
                        SharedPreferencesUtils.setParam(SetTouchIdActivity.this, userNo, "1");
                        ivonoff.setBackgroundResource(R.mipmap.dhy_icon_open);
                        isOpen = true;
                        ToastUtil.showToast(SetTouchIdActivity.this, "指纹认证成功");
                    }
                });
                touchIDUtil.startFingerPrint(this);
            } else {
                if (isAboveM) {
                    // This callback makes the same three updates as onAuthenticationSucceeded but
                    // shows no toast.
                    TouchIDDialog dialog = new TouchIDDialog(this, () -> {
                        SharedPreferencesUtils.setParam(this, userNo, "1");
                        ivonoff.setBackgroundResource(R.mipmap.dhy_icon_open);
                        isOpen = true;
                    });
                    dialog.showDialog();
                }
            }
        }
    }

}
