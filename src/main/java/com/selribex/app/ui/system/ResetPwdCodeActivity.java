/*
 * First step of password recovery: the user enters a phone number, requests a verification code,
 * then submits the number with the code. The send-code tap opens a SlideDialog, and its callback
 * asks the presenter for a code. The presenter answers through showGetCodeSuccess, which starts a
 * 60-second countdown that locks the send-code view. goResetPwd passes the number to
 * ResetPwdActivity in a bundle and then finishes via AppManager.
 */
package com.selribex.app.ui.system;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.contract.system.ResetPwdCodeContract;
import com.selribex.app.presenter.system.ResetPwdCodePresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.system.SlideDialog;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.selribex.app.view.CustomEditText;

/**
 * Description: 忘记密码界面
 */
public class ResetPwdCodeActivity extends BaseActivity<ResetPwdCodePresenter> implements ResetPwdCodeContract.View {


    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_phone)
    CustomEditText etPhone;
    @InjectView(R.id.et_code)
    CustomEditText etCode;
    @InjectView(R.id.tv_getcode)
    TextView tvGetCode;
    /**
     * Runs 60 000 ms with a tick every 1 000 ms. It is created once with the activity, so each
     * later start restarts this same timer.
     */
    CountDownTimer timerCounter = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setBackgroundResource(R.drawable.bg_corner_cc_5rad);
            tvGetCode.setTextColor(Color.parseColor("#999999"));
            // Whole seconds left, truncated by integer division: 59 500 ms shows as 59s.
            tvGetCode.setText(millisUntilFinished / 1000 + "s");
            // Set on every tick, so the view stays locked for the whole countdown.
            tvGetCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            tvGetCode.setBackgroundResource(R.drawable.bg_corner_appcolor_5rad);
            tvGetCode.setTextColor(getResources().getColor(R.color.app_color));
            tvGetCode.setText("发送验证码");
            // Restores the active style and text and lets the user request another code.
            tvGetCode.setClickable(true);
        }
    };

    @Override
    protected ResetPwdCodePresenter getPresenter() {
        return new ResetPwdCodePresenter(this);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void initView() {
        tvTitle.setText("找回登录密码");
    }

    @Override
    protected void initData() {
        // Prefills the number saved under mobile only when it is non-empty, then moves the cursor
        // to its end.
        if (!TextUtil.isEmpty((String) SharedPreferencesUtils.getParam(this, "mobile", ""))) {
            etPhone.setText((String) SharedPreferencesUtils.getParam(this, "mobile", ""));
            etPhone.setSelection(etPhone.getText().toString().length());
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetpwd_code;
    }

    @Override
    public void showGetCodeSuccess() {
        showTip("获取验证码成功");
        // The countdown starts only when the presenter reports success, not on the tap itself.
        timerCounter.start();
    }

    @Override
    public void goResetPwd(String mobile) {
        Bundle bundle = new Bundle();
        // Stored under the mobile key, which ResetPwdActivity.initData reads back from the extras.
        bundle.putString("mobile", mobile);
        AppManager.getInstance().showActivity(ResetPwdActivity.class, bundle);
        AppManager.getInstance().finishActivity();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching tvGetCode once the activity is destroyed.
        timerCounter.cancel();
    }

    @OnClick({R.id.iv_back, R.id.tv_getcode, R.id.tv_next})
    public void onViewClicked(View view) {
        if (antiShake.check()) {//判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_getcode:
                // The code request runs only from the dialog's callback, and it reads the phone
                // text as it is when the callback fires.
                new SlideDialog(this, () -> {
                    mPresenter.getRestPwdCode(etPhone.getText().toString());
                }).show();
                break;
            case R.id.tv_next:
                // Phone and code are sent as typed, with no emptiness check here.
                mPresenter.checkCode(etPhone.getText().toString(), etCode.getText().toString());
                break;
        }
    }
}
