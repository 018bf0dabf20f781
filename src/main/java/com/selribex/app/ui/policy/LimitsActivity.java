/*
 * Lists four permissions, shows whether each is granted, and opens LimitDetailActivity for the
 * tapped one. It needs no presenter. loadDataAllTime queries PermissionUtil for location, device,
 * camera and contacts and sets each status label. Each row tap sends the permission's display name
 * under "limit_name" and a type number from 1 to 4 under "limit_type", which LimitDetailActivity
 * uses to pick the permission to act on.
 */
package com.selribex.app.ui.policy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.base.IPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.PermissionUtil;

public class LimitsActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_location)
    TextView tvLocation;
    @InjectView(R.id.tv_device)
    TextView tvDevice;
    @InjectView(R.id.tv_camera)
    TextView tvCamera;
    @InjectView(R.id.tv_contact)
    TextView tvContact;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_limits;
    }

    @Override
    protected IPresenter getPresenter() {
        // Returning null means no presenter is created, and nothing in this class uses mPresenter.
        return null;
    }

    @Override
    protected void initView() {
        tvTitle.setText("权限管理");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {

    }

    @OnClick({R.id.iv_back, R.id.ll_location, R.id.ll_device, R.id.ll_camera, R.id.ll_contact})
    public void onViewClicked(View view) {
        // A fresh Bundle in each branch keeps each launch's extras separate.
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.ll_location:
                bundle = new Bundle();
                bundle.putString("limit_name", "位置信息权限");
                // The type numbers must stay in step with the switch in
                // LimitDetailActivity.onViewClicked: 1 location, 2 device, 3 camera, 4 contacts.
                bundle.putInt("limit_type", 1);
                AppManager.getInstance().showActivity(LimitDetailActivity.class,bundle);
                break;
            case R.id.ll_device:
                bundle = new Bundle();
                bundle.putString("limit_name", "设备信息权限");
                bundle.putInt("limit_type", 2);
                AppManager.getInstance().showActivity(LimitDetailActivity.class,bundle);
                break;
            case R.id.ll_camera:
                bundle = new Bundle();
                bundle.putString("limit_name", "相机权限");
                bundle.putInt("limit_type", 3);
                AppManager.getInstance().showActivity(LimitDetailActivity.class,bundle);
                break;
            case R.id.ll_contact:
                bundle = new Bundle();
                bundle.putString("limit_name", "通讯录权限");
                bundle.putInt("limit_type", 4);
                AppManager.getInstance().showActivity(LimitDetailActivity.class,bundle);
                break;

        }
    }

    @Override
    public void loadDataAllTime() {
        // super runs first, so the base class finishes its own work before the labels are updated.
        super.loadDataAllTime();
        // All four checks follow one pattern. A missing permission shows "权限设置" in 0xFF1866FE, and
        // a granted one shows "已授权" in 0XFFCCCCCC, so every label shows the state at the moment
        // this runs.
        if(PermissionUtil.lackLocation()){
            tvLocation.setText("权限设置");
            tvLocation.setTextColor(0xFF1866FE);
        }else{
            tvLocation.setText("已授权");
            tvLocation.setTextColor(0XFFCCCCCC);
        }
        if(PermissionUtil.lackDevice()){
            tvDevice.setText("权限设置");
            tvDevice.setTextColor(0xFF1866FE);
        }else{
            tvDevice.setText("已授权");
            tvDevice.setTextColor(0XFFCCCCCC);
        }
        if(PermissionUtil.lackCamera()){
            tvCamera.setText("权限设置");
            tvCamera.setTextColor(0xFF1866FE);
        }else{
            tvCamera.setText("已授权");
            tvCamera.setTextColor(0XFFCCCCCC);
        }
        if(PermissionUtil.lackContact()){
            tvContact.setText("权限设置");
            tvContact.setTextColor(0xFF1866FE);
        }else{
            tvContact.setText("已授权");
            tvContact.setTextColor(0XFFCCCCCC);
        }
    }
}
