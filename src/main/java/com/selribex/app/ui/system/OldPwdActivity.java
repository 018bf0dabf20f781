/*
 * Asks for the user's current login password before letting it be changed. The screen sets its
 * title and ties a secure keyboard helper to the password field. Pressing next hands the typed
 * text to the OldPwdPresenter built in getPresenter. When the presenter calls back checkSuccess,
 * the screen opens ResetPwdActivity and then calls finishActivity through AppManager.
 */
package com.selribex.app.ui.system;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.contract.system.OldPwdContract;
import com.selribex.app.presenter.system.OldPwdPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.phone.SafeKeyboardUtil;
import com.selribex.app.view.CustomEditText;

public class OldPwdActivity extends BaseActivity<OldPwdPresenter> implements OldPwdContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_pwd)
    CustomEditText etPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_old_pwd;
    }

    @Override
    protected void initView() {
        tvTitle.setText("修改登录密码");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // One helper is created here and captured by the touch listener, so every touch on the
        // field reuses the same keyboard instance.
        SafeKeyboardUtil util = new SafeKeyboardUtil(this,etPwd);
        etPwd.setOnTouchListener((v, event) -> {
            util.changeTextView(etPwd);
            util.showKeyboard();
            // Returning false leaves the touch unconsumed, so the field still handles it normally
            // (focus, cursor) after the custom keyboard is shown.
            return false;
        });
    }

    @Override
    protected OldPwdPresenter getPresenter() {
        return new OldPwdPresenter(this);
    }

    @Override
    protected void reloadData() {
    }

    @Override
    public void checkSuccess() {
        // ResetPwdActivity is not imported, so it resolves to the class in this same package, not
        // the rewrite one that PwdActivity opens.
        AppManager.getInstance().showActivity(ResetPwdActivity.class,null);
        AppManager.getInstance().finishActivity();
    }

    @OnClick({R.id.iv_back, R.id.tv_next})
    public void onViewClicked(View view) {
        // A click is dropped whenever antiShake.check returns true; this check comes on top of the
        // debouncing listener the injector installs.
        if (antiShake.check())
            return;
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_next:
                // The text goes to the presenter exactly as typed, empty string included; this
                // method does no length or blank check.
                mPresenter.checkOldPwd(etPwd.getText().toString());
                break;
        }
    }
}
