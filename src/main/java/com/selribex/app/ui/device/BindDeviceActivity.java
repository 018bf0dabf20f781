/*
 * Shows a device identifier passed in the launching intent and lets the user bind it. The bind
 * button sends the shown text and the device type to the presenter. When bindDeviceSuccess is
 * called, it opens DeviceInfoActivity, finishes this screen and shows a tip.
 */
package com.selribex.app.ui.device;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.contract.device.BindDeviceContract;
import com.selribex.app.presenter.device.BindDevicePresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;

public class BindDeviceActivity extends BaseActivity<BindDevicePresenter> implements BindDeviceContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_device)
    TextView tvDevice;
    /**
     * Sent as the type when the intent has no device_ksn. initData overwrites it with device_type,
     * which is null if device_ksn is present but device_type is not.
     */
    String deviceType="K";

    @Override
    protected BindDevicePresenter getPresenter() {
        return new BindDevicePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_device;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

        tvTitle.setText("设备绑定");
    }

    @Override
    protected void initData() {
        // Both extras are read only when device_ksn is present; otherwise tvDevice keeps its
        // layout text, and a bind request sends that text.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("device_ksn")){
            tvDevice.setText(getIntent().getExtras().getString("device_ksn"));
            deviceType= getIntent().getExtras().getString("device_type");
        }
    }

    @Override
    protected void reloadData() {

    }


    @Override
    public void bindDeviceSuccess() {
        // Opens the info screen before finishing this one, then shows the tip.
        AppManager.getInstance().showActivity(DeviceInfoActivity.class,null);
        AppManager.getInstance().finishActivity();
        showTip("绑定成功");
    }
    @OnClick({R.id.iv_back, R.id.tv_bind})
    public void onViewClicked(View view) {
        // The click is dropped when antiShake.check() returns true, on top of the injector's
        // debouncing listener.
        if (antiShake.check()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_bind:
                // The identifier is read back from the text view rather than kept in a separate
                // field.
                mPresenter.bindDevice(tvDevice.getText().toString(),deviceType);
                break;
        }
    }
}
