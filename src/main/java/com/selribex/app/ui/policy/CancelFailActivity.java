/*
 * Shows the failed step of account cancellation ("账号注销") and lets the user leave or retry. After
 * an antiShake check, the back icon calls finishActivity, the cancel text calls
 * backToHomeActivity, and the retry text asks CancelVerifyPresenter for verification info again.
 * The presenter comes from getPresenter and is reached through mPresenter.
 */
package com.selribex.app.ui.policy;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.contract.policy.CancelVerifyContract;
import com.selribex.app.presenter.policy.CancelVerifyPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;

public class CancelFailActivity extends BaseActivity<CancelVerifyPresenter> implements CancelVerifyContract.View {
    @InjectView(R.id.tv_title)
    TextView tvTitle;


    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected CancelVerifyPresenter getPresenter() {
        return new CancelVerifyPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("账号注销");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_fail;
    }

    @OnClick({R.id.iv_back, R.id.tv_try, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // When antiShake.check() returns true the handler ends here and the tap does nothing.
        if (antiShake.check()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_cancel:
                AppManager.getInstance().backToHomeActivity();

                break;
            case R.id.tv_try:
                mPresenter.getVerifyInfo();
                break;
        }
    }

    @Override
    public void checkOldPwdSuccess() {

    }

}
