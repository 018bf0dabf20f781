/*
 * Lets a user enter a new password twice and submit it for the mobile number carried over from the
 * code-check screen. initData picks the number from the launching bundle or from stored
 * preferences. A tap on tv_go passes it with both entries to the presenter's resetPwd, and the
 * presenter's call to resetPwdSuccess opens the login screen. Both password fields share one
 * SafeKeyboardUtil, which is pointed at whichever field was touched.
 */
package com.selribex.app.ui.system;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.contract.system.ResetPwdContract;
import com.selribex.app.presenter.system.ResetPwdPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.phone.SafeKeyboardUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.selribex.app.view.CustomEditText;

/**
 * Description: 忘记密码的设置密码界面
 */
public class ResetPwdActivity extends BaseActivity<ResetPwdPresenter> implements ResetPwdContract.View {

    /**
     * Starts as an empty string so resetPwd gets a non-null value if initData does not set it. The
     * bundle lookup can still yield null when extras exist without a mobile key.
     */
    String phone = "";
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_pwd)
    CustomEditText etPwd;
    @InjectView(R.id.et_pwdAg)
    CustomEditText etPwdAg;


    @Override
    protected ResetPwdPresenter getPresenter() {
        return new ResetPwdPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("找回登录密码");
    }

    @Override
    protected void initData() {
        // Any extras bundle wins, even one without a mobile entry. Only a launch with no extras
        // falls back to the number stored under mobile, which defaults to an empty string.
        if (getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString("mobile");
        } else {
            phone = (String) SharedPreferencesUtils.getParam(this, "mobile", "");
        }
    }

    @Override
    protected void initListener() {
        // One keyboard instance serves both fields; each touch calls changeTextView to retarget
        // its input before it is shown.
        SafeKeyboardUtil safeKeyboardUtil = new SafeKeyboardUtil(ResetPwdActivity.this, etPwd);
        etPwd.setOnTouchListener((v, event) -> {
            safeKeyboardUtil.changeTextView(etPwd);
            safeKeyboardUtil.showKeyboard();
            // Returning false leaves the touch unconsumed, so the field's own touch handling still
            // runs.
            return false;
        });
        etPwdAg.setOnTouchListener((v, event) -> {
            safeKeyboardUtil.changeTextView(etPwdAg);
            safeKeyboardUtil.showKeyboard();
            return false;
        });
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetpwd;
    }

    @Override
    public void resetPwdSuccess() {
        showTip("修改密码成功");
        AppManager.getInstance().showActivity(LoginActivity.class, null);
    }

    @Override
    public void checkSuccess() {

    }

    @OnClick({R.id.iv_back, R.id.tv_go})
    public void onViewClicked(View view) {
        if (antiShake.check()) {//判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_go:
                // Both entries go out exactly as typed; no comparison or emptiness check happens
                // here.
                mPresenter.resetPwd(phone, etPwd.getText().toString(), etPwdAg.getText().toString());
                break;
        }
    }
}
