/*
 * Drives password recovery. initData prefills the phone from the saved "mobile" value, and
 * initListener wires text watchers so isChecked re-evaluates the confirm button after every edit.
 * Asking for a code opens a SlideDialog whose completion sends the SMS request; getCodeSuccess
 * sets isCode, rechecks the button and starts a 60-second countdown on tv_getcode. Confirm calls
 * the presenter's checkCode, goResetPwd sends the phone and both passwords to resetPwd, and
 * resetPwdSuccess shows a tip and opens LoginActivity.
 */
package com.selribex.app.ui.system.rewrite;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.contract.system.FindPwdContract;
import com.selribex.app.presenter.system.FindPwdPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.system.SlideDialog;
import com.selribex.app.ui.system.LoginActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.SafeKeyboardUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.selribex.app.view.CustomEditText;

/**
 * @描述 找回密码界面
 */

public class FindPwdActivity extends BaseActivity<FindPwdPresenter> implements FindPwdContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_phone)
    CustomEditText etPhone;
    @InjectView(R.id.iv_delete)
    ImageView ivDelete;
    @InjectView(R.id.et_code)
    CustomEditText etCode;
    @InjectView(R.id.tv_getcode)
    TextView tvGetcode;
    @InjectView(R.id.et_pwd)
    CustomEditText etPwd;
    @InjectView(R.id.tb_pwd)
    ToggleButton tbPwd;
    @InjectView(R.id.et_pwdAg)
    CustomEditText etPwdAg;
    @InjectView(R.id.tb_pwd_ag)
    ToggleButton tbPwdAg;
    @InjectView(R.id.tv_ok)
    TextView tvOk;

    /**
     * Set true only by getCodeSuccess; until then isChecked keeps the confirm button disabled.
     */
    private boolean isCode = false;

    @Override
    protected FindPwdPresenter getPresenter() {
        return new FindPwdPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("找回登录密码");
    }

    @Override
    protected void initData() {
        //自动填充手机号
        if (!TextUtil.isEmpty((String) SharedPreferencesUtils.getParam(this, "mobile", ""))) {
            etPhone.setText((String) SharedPreferencesUtils.getParam(this, "mobile", ""));
            etPhone.setSelection(etPhone.getText().toString().length());
        }
    }

    @Override
    protected void initListener() {
        //安全软键盘
        final SafeKeyboardUtil util = new SafeKeyboardUtil(this, etPwd);
        etPwd.setOnTouchListener((View v, MotionEvent event) -> {
            //传入当前输入框
            util.changeTextView(etPwd);
            util.showKeyboard();
            return false;
        });
        etPwdAg.setOnTouchListener((View v, MotionEvent event) -> {
            //传入当前输入框
            util.changeTextView(etPwdAg);
            util.showKeyboard();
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
                // The phone watcher also toggles the delete icon, then runs the same check as the
                // shared textWatcher used for the other three fields.
                if (TextUtil.isEmpty(etPhone.getText().toString())) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
                isChecked();
            }
        });
        etCode.addTextChangedListener(textWatcher);
        etPwd.addTextChangedListener(textWatcher);
        etPwdAg.addTextChangedListener(textWatcher);

        tbPwd.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                // 显示为普通文本
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                // 隐藏为密码
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the display mode switches.
            etPwd.setSelection(etPwd.getText().toString().length());
        });
        tbPwdAg.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                // 显示为普通文本
                etPwdAg.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                // 隐藏为密码
                etPwdAg.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            etPwdAg.setSelection(etPwdAg.getText().toString().length());
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void getCodeSuccess() {
        isCode = true;
        // Rechecks at once because the fields may already be filled while isCode was still false.
        isChecked();
        timerCounter.start();
    }

    @Override
    public void resetPwdSuccess() {
        showTip("找回密码成功");
        AppManager.getInstance().showActivity(LoginActivity.class, null);
    }

    @Override
    public void goResetPwd() {
        mPresenter.resetPwd(etPhone.getText().toString(), etPwd.getText().toString(), etPwdAg.getText().toString());
    }

    /**
     * Shared by etCode, etPwd and etPwdAg; as a field initializer it exists before initListener
     * registers it.
     */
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

    /**
     * 判断确定按钮是否可点击
     */
    private void isChecked() {
        // Enabled only when the phone has exactly 11 characters, the code and both password fields
        // are non-empty and a code has been sent; a 10-digit phone keeps it disabled whatever else
        // is filled, and setClickable(false) stops taps from reaching onViewClicked.
        if (etPhone.getText().toString().length() == 11 && !TextUtil.isEmpty(etPwd.getText().toString()) && !TextUtil.isEmpty(etPwdAg.getText().toString()) && !TextUtil.isEmpty(etCode.getText().toString()) && isCode) {
            tvOk.setBackgroundResource(R.mipmap.bg_login_btn);
            tvOk.setTextColor(getResources().getColor(R.color.white));
            tvOk.setClickable(true);
        } else {
            tvOk.setBackgroundResource(R.mipmap.bg_login_btn_nor);
            tvOk.setTextColor(Color.parseColor("#BFBFBF"));
            tvOk.setClickable(false);
        }
    }

    /**
     * Runs 60 s with 1 s ticks; each tick shows whole seconds left by integer division, so 45999
     * ms remaining shows "45s", and keeps the button unclickable until onFinish restores it.
     */
    CountDownTimer timerCounter = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            tvGetcode.setBackgroundResource(R.drawable.bg_corner_cc_5rad);
            tvGetcode.setTextColor(Color.parseColor("#999999"));
            tvGetcode.setText(l / 1000 + "s");
            //设置不可点击
            tvGetcode.setClickable(false);
        }

        @Override
        public void onFinish() {
            tvGetcode.setBackgroundResource(R.drawable.bg_corner_appcolor_5rad);
            tvGetcode.setTextColor(getResources().getColor(R.color.app_color));
            tvGetcode.setText("发送验证码");
            //设置可点击
            tvGetcode.setClickable(true);
        }
    };

    @OnClick({R.id.iv_back, R.id.iv_delete, R.id.tv_getcode, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            //删除输入框手机号
            case R.id.iv_delete:
                etPhone.setText("");
                break;
            //获取验证码
            case R.id.tv_getcode:
                // The SMS request goes out only when SlideDialog runs this callback, using the
                // phone as typed at that moment.
                SlideDialog slideDialog = new SlideDialog(this, () -> {
                    // 发短信
                    mPresenter.getCode(etPhone.getText().toString());
                });
                slideDialog.show();
                break;
            case R.id.tv_ok:
                // Only the code is checked here; the reset itself goes through goResetPwd with the
                // phone and both passwords.
                mPresenter.checkCode(etPhone.getText().toString(), etCode.getText().toString());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching tvGetcode once the screen is destroyed.
        timerCounter.cancel();
    }
}
