/*
 * Sends the account cancellation request and shows its outcome. initData calls
 * CancelPresenter.cancel as soon as the screen loads. A failure callback rewrites the status and
 * content texts and records the failure in cancelSuccess. Every way out, whether the back icon,
 * the next text or the back key, goes through cancelResult, which reads that flag to decide
 * whether to sign the user out.
 */
package com.selribex.app.ui.policy;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.contract.policy.CancelContract;
import com.selribex.app.presenter.policy.CancelPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.system.LoginActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.phone.SharedPreferencesUtils;

public class CancelSuccessActivity extends BaseActivity<CancelPresenter> implements CancelContract.View {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_status)
    TextView tvStatus;
    @InjectView(R.id.tv_content)
    TextView tvContent;

    /**
     * Starts true, so a tap before any presenter callback is handled as a success; only cancelFail
     * sets it false.
     */
    private boolean cancelSuccess = true;

    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected CancelPresenter getPresenter() {
        return new CancelPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("账号注销");
    }

    @Override
    protected void initData() {
        mPresenter.cancel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_success;
    }

    @Override
    public void cancelSuccess() {

    }

    @Override
    public void cancelFail() {
        cancelSuccess = false;
        // The texts read "account cancellation failed" and "system error, please contact customer
        // service".
        tvStatus.setText("账号注销失败");
        tvContent.setText("系统错误，请联系客服");
    }

    /**
     * On failure it only returns home. On success it returns home, then opens LoginActivity, then
     * overwrites the stored lkey preference with an empty string.
     */
    public void cancelResult() {
        if (!cancelSuccess) {
            AppManager.getInstance().backToHomeActivity();
            return;
        }
        AppManager.getInstance().backToHomeActivity();
        AppManager.getInstance().showActivity(LoginActivity.class, null);
        SharedPreferencesUtils.setParam(this, "lkey", "");
    }

    @OnClick({R.id.iv_back, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                cancelResult();
                break;
            case R.id.tv_next:
                cancelResult();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to cancelResult instead of super, so the default back handling is
        // skipped and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelResult();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
