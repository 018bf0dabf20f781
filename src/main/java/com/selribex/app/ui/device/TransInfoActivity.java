/*
 * Shows a shipped order's device and logistics details, filled from one of two sources chosen in
 * initData. Given a DeviceRecordBean under "device_order", it fills the product fields at once and
 * asks the presenter for tracking data by order number, which getTransInfoSuccess adds. Given only
 * an "order_no" string, it asks for the full detail, and getTransDetailSuccess fills every field
 * in one pass.
 */
package com.selribex.app.ui.device;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.device.DeviceRecordBean;
import com.selribex.app.api.model.device.TransDetailBean;
import com.selribex.app.api.model.device.TransInfoBean;
import com.selribex.app.contract.device.TransInfoContract;
import com.selribex.app.presenter.device.TransInfoPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;

public class TransInfoActivity extends BaseActivity<TransInfoPresenter> implements TransInfoContract.View {
  
  @InjectView(R.id.tv_title)
  TextView tvTitle;
  @InjectView(R.id.iv_device)
  ImageView ivDevice;
  @InjectView(R.id.tv_device)
  TextView tvDevice;
  @InjectView(R.id.tv_price)
  TextView tvPrice;
  @InjectView(R.id.tv_amount)
  TextView tvAmount;
  @InjectView(R.id.tv_time)
  TextView tvTime;
  @InjectView(R.id.tv_status)
  TextView tvStatus;
  @InjectView(R.id.tv_company)
  TextView tvCompany;
  @InjectView(R.id.tv_orderno)
  TextView tvOrderno;
  
  
  @Override
  protected TransInfoPresenter getPresenter() {
    return new TransInfoPresenter(this);
  }
  
  @Override
  protected int getLayoutId() {
    return R.layout.activity_trans_info;
  }
  
  @Override
  protected void initView() {
    tvTitle.setText("物流信息");
  }
  
  @Override
  protected void initData() {
    // The record key is checked first, so when both keys are present the "order_no" path is
    // skipped. With neither key, nothing is loaded and the views keep their layout defaults.
    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("device_order")) {
      DeviceRecordBean deviceRecordBean = (DeviceRecordBean) getIntent().getExtras().getSerializable("device_order");
      Glide.with(this)
          .load(deviceRecordBean.getImg())
          .into(ivDevice);
      tvDevice.setText(deviceRecordBean.getName());
      // Price and count are shown with fixed prefixes, so a price of 99 and a number of 2 read "¥
      // 99" and "x 2".
      tvPrice.setText("¥ " + deviceRecordBean.getPrice());
      tvAmount.setText("x " + deviceRecordBean.getNumber());
      tvTime.setText(deviceRecordBean.getTime());
      // The status text is fixed here rather than read from the record.
      tvStatus.setText("已发货");
      mPresenter.getTransInfo(deviceRecordBean.getOrderNo());
    } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("order_no")) {
      String orderNo = getIntent().getExtras().getString("order_no");
      mPresenter.getTransDetail(orderNo);
    }
    
  }
  
  @Override
  protected void initListener() {
  
  }
  
  @Override
  protected void reloadData() {
  
  }
  
  @Override
  public void getTransInfoSuccess(TransInfoBean transInfo) {
    // Overwrites the time taken from the record with the time in the tracking response.
    tvTime.setText(transInfo.getTime());
    tvCompany.setText(transInfo.getExpress());
    tvOrderno.setText(transInfo.getWaybillNum());
  }
  
  @Override
  public void getTransDetailSuccess(TransDetailBean transDetail) {
    Glide.with(this)
        .load(transDetail.getImg())
        .into(ivDevice);
    tvDevice.setText(transDetail.getName());
    tvPrice.setText("¥ " + transDetail.getPrice());
    tvAmount.setText("x " + transDetail.getNumber());
    tvTime.setText(transDetail.getTime());
    tvStatus.setText("已发货");
    // Unlike the record path, this response alone fills every field, including courier company and
    // waybill number.
    tvCompany.setText(transDetail.getExpress());
    tvOrderno.setText(transDetail.getWaybillNum());
  }
  
  
  @OnClick(R.id.iv_back)
  public void onViewClicked() {
    if (antiShake.check()) {
      return;
    }
    AppManager.getInstance().finishActivity();
  }
}
