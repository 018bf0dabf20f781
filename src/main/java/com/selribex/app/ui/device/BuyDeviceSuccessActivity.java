/*
 * Result screen shown after a device purchase or claim; it has no presenter and only sets texts.
 * The title reads as a purchase by default and switches to claim wording when the intent carries a
 * trade_amount extra. Each exit route, including the back icon, the back button, the status link
 * and the system back key, calls backToHomeActivity.
 */
package com.selribex.app.ui.device;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.base.IPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;

public class BuyDeviceSuccessActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_result)
    TextView tvResult;
    @InjectView(R.id.tv_tip)
    TextView tvTip;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_device_success;
    }

    @Override
    protected IPresenter getPresenter() {
        // Returns null because this screen makes no presenter calls.
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        tvTitle.setText("设备购买");
    }

    @Override
    protected void initData() {
        // Only the presence of trade_amount matters; its value is never read.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("trade_amount")){
            tvTitle.setText("设备领取");
            tvResult.setText("恭喜您已领取成功");
            tvTip.setText("我们将在1-3日内为您发货，请耐心等待");
        }
    }

    @Override
    protected void reloadData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_status,R.id.tv_back})
    public void onViewClicked(View view) {
        if (antiShake.check()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().backToHomeActivity();
                break;
            case R.id.tv_status:
                AppManager.getInstance().backToHomeActivity();
                // Returns to home first, then opens the record screen, so the record screen is
                // started after the return.
                AppManager.getInstance().showActivity(DeviceRecordActivity.class,null);
                break;
            case R.id.tv_back:
                AppManager.getInstance().backToHomeActivity();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true so the default handling does not run; other keys
        // go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().backToHomeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
