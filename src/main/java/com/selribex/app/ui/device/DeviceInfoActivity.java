/*
 * Shows the user's current device, with its name, identifier and image, and links to buying
 * another device or switching to the device list. initData asks the presenter for the device info,
 * which comes back in showDeviceInfo. That callback also saves the received UserParams through
 * LocalData.setUserParams before filling the views.
 */
package com.selribex.app.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.contract.device.DeviceInfoContract;
import com.selribex.app.presenter.device.DeviceInfoPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;

public class DeviceInfoActivity extends BaseActivity<DeviceInfoPresenter> implements DeviceInfoContract.View {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.iv_device)
    ImageView ivDevice;
    @InjectView(R.id.tv_device)
    TextView tvDevice;

    @Override
    protected DeviceInfoPresenter getPresenter() {
        return new DeviceInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    protected void initView() {
        tvTitle.setText("设备管理");
    }

    @Override
    protected void initData() {
        mPresenter.getDeviceInfo();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Left empty, so a reload does not fetch the device info again; only initData requests it.
     */
    @Override
    protected void reloadData() {

    }

    @Override
    public void showDeviceInfo(UserParams data) {
        // data has to be non-null, since this line and each one after it dereference it.
        LocalData.setUserParams(data);
        tvName.setText(data.getPosName());
        tvDevice.setText(data.getPos());
        // Glide.with(this) ties the image load to this activity's lifecycle, so the load is
        // dropped if the activity is destroyed first.
        Glide.with(this).load(data.getPosImage()).into(ivDevice);
    }

    @OnClick({R.id.iv_back, R.id.tv_go, R.id.tv_change})
    public void onViewClicked(View v) {
        // Clicks flagged by antiShake.check() are ignored; tv_go opens the purchase screen and
        // tv_change opens the device list, both with no extras.
        if (antiShake.check()) return;
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_go:
                AppManager.getInstance().showActivity(BuyDeviceActivity.class, null);
                break;
            case R.id.tv_change:
                AppManager.getInstance().showActivity(DeviceListActivity.class, null);
                break;
        }
    }
}
