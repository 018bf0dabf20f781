/*
 * Screen for setting a login password with two masked inputs, a password and its repeat. initData
 * loads the mobile number from LocalData, and confirm sends it with both entries to the
 * presenter's setPwd. setPwdSuccess shows a tip and asks the presenter for the user's params.
 * saveUserInfo stores the returned params in LocalData and closes the screen. A shared TextWatcher
 * enables confirm only when both inputs are non-empty, and each toggle switches its input between
 * masked and plain text.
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
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.contract.system.SetPwdContract;
import com.selribex.app.presenter.system.SetPwdPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.SafeKeyboardUtil;
import com.selribex.app.view.CustomEditText;

/**
 * 设置登录密码
 */
public class SetPwdActivity extends BaseActivity<SetPwdPresenter> implements SetPwdContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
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

    /**
     * Holds "" until initData replaces it; this is the value setPwd receives.
     */
    private String mobile = "";

    @Override
    protected SetPwdPresenter getPresenter() {
        return new SetPwdPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    protected void initView() {
        tvTitle.setText("设置登录密码");
    }

    @Override
    protected void initData() {
        mobile = LocalData.getUserParams().getMobile();
    }

    @Override
    protected void initListener() {
        /*安全键盘设置*/
        final SafeKeyboardUtil util = new SafeKeyboardUtil(this, etPwd);
        etPwd.setOnTouchListener((view, motionEvent) -> {
            util.changeTextView(etPwd);
            util.showKeyboard();
            return false;
        });
        etNewPwd.setOnTouchListener((view, motionEvent) -> {
            util.changeTextView(etNewPwd);
            util.showKeyboard();
            return false;
        });

        // The watcher is not run here, so it first runs on the first edit of either field; until
        // then this code does not set the button's look or clickability.
        etPwd.addTextChangedListener(textWatcher);
        etNewPwd.addTextChangedListener(textWatcher);

        tbPwd.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
            } else {
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
            }
            // Puts the cursor after the last character once the masking changes; for a 4-character
            // entry that is index 4.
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
    public void setPwdSuccess() {
        showTip("设置密码成功");
        // Success leads to fetching fresh user params rather than closing right away; the screen
        // closes in saveUserInfo once they arrive.
        mPresenter.getUserParams();
    }

    @Override
    public void saveUserInfo(UserParams userParams) {
        LocalData.setUserParams(userParams);
        AppManager.getInstance().finishActivity();
    }

    @OnClick({R.id.iv_back, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_ok:
                mPresenter.setPwd(mobile,
                        etPwd.getText().toString(),
                        etNewPwd.getText().toString());
                break;
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // If either input is empty by TextUtil.isEmpty, the button is greyed with #BFBFBF text and
        // made unclickable. Otherwise it takes the active background and white text. For example,
        // "abc" and "" keep it disabled.
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtil.isEmpty(etPwd.getText().toString()) || TextUtil.isEmpty(etNewPwd.getText().toString())) {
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
