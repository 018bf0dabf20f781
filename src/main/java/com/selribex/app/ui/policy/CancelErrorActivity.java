/*
 * Shows a screen saying the account cannot be cancelled ("无法注销") and offers only a way out: the
 * back icon, the back text and the hardware back key all call AppManager.backToHomeActivity. Only
 * the title is set up, so the other lifecycle hooks are empty.
 */
package com.selribex.app.ui.policy;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.base.IPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;

public class CancelErrorActivity extends BaseActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected IPresenter getPresenter() {
        // No presenter is built for this screen, since nothing here requests data.
        return null;
    }

    @Override
    protected void initView() {
        tvTitle.setText("无法注销");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_error;
    }

    @OnClick({R.id.iv_back, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().backToHomeActivity();
                break;
            case R.id.tv_back:
                AppManager.getInstance().backToHomeActivity();
                break;


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here without calling super, so the default back handling in
        // super.onKeyDown is skipped; every other key still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().backToHomeActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
