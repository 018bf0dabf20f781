/*
 * Screen for changing the login password with three masked inputs: the old password, a new
 * password and a second new-password entry. Pressing confirm sends only the old password to the
 * presenter's checkPwd. The contract's checkSuccess callback then sends the stored mobile and the
 * two new entries to resetPwd. resetPwdSuccess shows a tip and asks AppManager to show
 * LoginActivity. A single TextWatcher shared by all three inputs keeps the confirm button disabled
 * until none of them is empty, and each toggle switches its own input between masked and plain
 * text.
 */
package com.selribex.app.ui.system.rewrite;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.contract.system.ResetPwdContract;
import com.selribex.app.presenter.system.ResetPwdPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.system.LoginActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.SafeKeyboardUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.selribex.app.view.CustomEditText;

/**
 * 修改密码
 */
public class ResetPwdActivity extends BaseActivity<ResetPwdPresenter> implements ResetPwdContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_old_pwd)
    CustomEditText etOldPwd;
    @InjectView(R.id.tb_old_pwd)
    ToggleButton tbOldPwd;
    @InjectView(R.id.et_pwd)
    CustomEditText etPwd;
    @InjectView(R.id.tb_pwd)
    ToggleButton tbPwd;
    @InjectView(R.id.et_new_pwd)
    CustomEditText etNewPwd;
    @InjectView(R.id.tb_new_pwd)
    ToggleButton tbNewPwd;
    @InjectView(R.id.tv_ok)
    TextView tvOk;

    @Override
    protected ResetPwdPresenter getPresenter() {
        return new ResetPwdPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd_rewrite;
    }

    @Override
    protected void initView() {
        tvTitle.setText("修改登录密码");
    }

    @Override
    protected void initData() {

    }

    /**
     * One SafeKeyboardUtil serves all three inputs; each touch listener points it at the touched
     * field before showing it. Returning false leaves the touch unconsumed, so the input still
     * receives its normal touch handling.
     */
    @Override
    protected void initListener() {
        /*安全键盘设置*/
        final SafeKeyboardUtil util = new SafeKeyboardUtil(this, etPwd);
        etPwd.setOnTouchListener((view, motionEvent) -> {
            util.changeTextView(etPwd);
            util.showKeyboard();
            return false;
        });
        etOldPwd.setOnTouchListener((view, motionEvent) -> {
            util.changeTextView(etOldPwd);
            util.showKeyboard();
            return false;
        });
        etNewPwd.setOnTouchListener((view, motionEvent) -> {
            util.changeTextView(etNewPwd);
            util.showKeyboard();
            return false;
        });

        // The same watcher instance is registered on all three inputs, and it reads every field
        // itself rather than the edited text, so an edit in any one of them rechecks all three.
        etPwd.addTextChangedListener(textWatcher);
        etOldPwd.addTextChangedListener(textWatcher);
        etNewPwd.addTextChangedListener(textWatcher);
        // The watcher only fires on edits, so it is run once here to set the button's starting
        // state; with all fields empty, the button starts grey and not clickable. The argument is
        // ignored.
        textWatcher.afterTextChanged(etOldPwd.getText());

        tbOldPwd.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                etOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
            } else {
                etOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
            }
            // The cursor is moved to the end of the text after the transformation method is
            // switched; for a 6-character password the selection goes to index 6.
            etOldPwd.setSelection(etOldPwd.getText().toString().length());
        });
        tbPwd.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
            } else {
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
            }
            etPwd.setSelection(etPwd.getText().toString().length());
        });
        tbNewPwd.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
            } else {
                etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
            }
            etNewPwd.setSelection(etNewPwd.getText().toString().length());
        });

    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void resetPwdSuccess() {
        showTip("修改密码成功");
        AppManager.getInstance().showActivity(LoginActivity.class,null);
    }

    @Override
    public void checkSuccess() {
        // The mobile is read from shared preferences under "mobile", with "" as the default, and
        // cast to String. The old password is not sent again here because checkPwd already
        // received it.
        mPresenter.resetPwd((String) SharedPreferencesUtils.getParam(this,"mobile",""),etPwd.getText().toString(),etNewPwd.getText().toString());
    }

    @OnClick({R.id.iv_back, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_ok:
                // Confirm starts with only the old-password check; the actual reset waits for
                // checkSuccess.
                mPresenter.checkPwd(etOldPwd.getText().toString());
                break;
        }
    }

    /**
     * Button state rule: if any of the three inputs is empty according to TextUtil.isEmpty, the
     * button gets the grey background and #BFBFBF text and is made unclickable; otherwise it gets
     * the active background and white text. For example, "a", "b" and "" leave it disabled, while
     * "a", "b" and "c" enable it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtil.isEmpty(etOldPwd.getText().toString()) || TextUtil.isEmpty(etPwd.getText().toString()) || TextUtil.isEmpty(etNewPwd.getText().toString())) {
                tvOk.setBackgroundResource(R.mipmap.bg_login_btn_nor);
                tvOk.setTextColor(Color.parseColor("#BFBFBF"));
                tvOk.setClickable(false);
            } else {
                tvOk.setBackgroundResource(R.mipmap.bg_login_btn);
                tvOk.setTextColor(getResources().getColor(R.color.white));
                tvOk.setClickable(true);
            }
        }
    };
}
