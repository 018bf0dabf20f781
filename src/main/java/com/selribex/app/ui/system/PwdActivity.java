/*
 * A password-management menu that has no presenter of its own. It sets its title and dispatches
 * clicks by view id: back closes it, reset opens the rewrite package's ResetPwdActivity, and find
 * opens FindPwdActivity. Because getPresenter returns null, no code in this class may use
 * mPresenter.
 */
package com.selribex.app.ui.system;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.base.IPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.system.rewrite.FindPwdActivity;
import com.selribex.app.utils.AppManager;

public class PwdActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd;
    }

    @Override
    protected void initView() {
        tvTitle.setText("密码管理");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void reloadData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_reset, R.id.tv_find})
    public void onViewClicked(View view) {
        // While antiShake.check returns true, the click is ignored and no screen is opened or
        // closed.
        if (antiShake.check())
            return;
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_reset:
                // The name is fully qualified because this package also has a ResetPwdActivity,
                // the one OldPwdActivity opens; this branch skips the old-password check and goes
                // straight to the rewrite version.
                AppManager.getInstance().showActivity(com.selribex.app.ui.system.rewrite.ResetPwdActivity.class,null);
                break;
            case R.id.tv_find:
                AppManager.getInstance().showActivity(FindPwdActivity.class,null);
                break;
        }
    }
}
