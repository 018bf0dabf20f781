/*
 * Shows the list of device application records. initData sets up a vertical RecyclerView with a
 * DeviceRecordAdapter and asks the presenter for records. The presenter answers through
 * getDeviceRecordSuccess, which switches between the list and the empty layout. Tapping a record
 * opens TransInfoActivity with that record under the "device_order" key, which TransInfoActivity
 * reads to fill its logistics screen.
 */
package com.selribex.app.ui.device;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.device.DeviceRecordBean;
import com.selribex.app.contract.device.DeviceRecordContract;
import com.selribex.app.presenter.device.DeviceRecordPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.adapter.device.DeviceRecordAdapter;

import java.util.ArrayList;

public class DeviceRecordActivity extends BaseActivity<DeviceRecordPresenter> implements DeviceRecordContract.View {
  
  @InjectView(R.id.tv_title)
  TextView tvTitle;
  @InjectView(R.id.rv_content)
  RecyclerView rvContent;
  @InjectView(R.id.ll_empty)
  LinearLayout llEmpty;
  
  private DeviceRecordAdapter mDeviceRecordAdapter;
  
  @Override
  protected DeviceRecordPresenter getPresenter() {
    return new DeviceRecordPresenter(this);
  }
  
  @Override
  protected int getLayoutId() {
    return R.layout.activity_device_record;
  }
  
  @Override
  protected void initView() {
    tvTitle.setText("申请记录");
  }
  
  @Override
  protected void initData() {
    rvContent.setLayoutManager(new LinearLayoutManager(this));
    // The adapter is created before the request on the next line, so a success callback has an
    // adapter to fill.
    mDeviceRecordAdapter = new DeviceRecordAdapter(this);
    rvContent.setAdapter(mDeviceRecordAdapter);
    mPresenter.getDeviceRecord();
  }
  
  @Override
  protected void initListener() {
  
  }
  
  @Override
  protected void reloadData() {
    // Retry path: repeats the same request as initData and reuses the adapter already attached to
    // the list.
    mPresenter.getDeviceRecord();
  }
  
  
  @Override
  public void getDeviceRecordSuccess(ArrayList<DeviceRecordBean> data) {
    // A null or empty result shows the empty view.
    if (data == null || data.isEmpty()) {
      rvContent.setVisibility(View.GONE);
      llEmpty.setVisibility(View.VISIBLE);
      
    } else {
      rvContent.setVisibility(View.VISIBLE);
      llEmpty.setVisibility(View.GONE);
      mDeviceRecordAdapter.setDeviceRecord(data);
      // The listener captures this call's data list, so a tapped position indexes the latest
      // records; each successful load replaces the previous listener.
      mDeviceRecordAdapter.setOnItemClickListener(position -> {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device_order", data.get(position));
        AppManager.getInstance().showActivity(TransInfoActivity.class, bundle);
      });
      mDeviceRecordAdapter.notifyDataSetChanged();
    }
  }
  
  @OnClick(R.id.iv_back)
  public void onViewClicked() {
    // When antiShake.check() reports true, the tap is ignored and the screen stays open.
    if (antiShake.check()) {
      return;
    }
    AppManager.getInstance().finishActivity();
  }
}
