/*
 * Shows the success screen and asks the charge presenter for charge info on start, putting the
 * returned amount into the tip line. Tapping go asks the presenter for user info. When that
 * arrives, the params are stored in LocalData, the charge-page flag is set and every activity
 * except the home one is finished. Both the back icon and the hardware back key return home rather
 * than finishing only this screen. Of the presenter callbacks, only showChargeInfo and
 * getUserInfoSuccess act; the others are empty.
 */
package com.selribex.app.ui.verify;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.trade.ChargeBean;
import com.selribex.app.api.model.trade.CheckLklBean;
import com.selribex.app.api.model.trade.PreOrderBean;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.contract.index.IndexChargeContract;
import com.selribex.app.presenter.index.IndexChargePresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;

public class VerifySuccessActivity extends BaseActivity<IndexChargePresenter>
    implements IndexChargeContract.View {

  @InjectView(R.id.tv_title)
  TextView tvTitle;
  @InjectView(R.id.tv_tip)
  TextView tvTip;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_verify_success;
  }

  @Override
  protected IndexChargePresenter getPresenter() {
    return new IndexChargePresenter(this);
  }

  @Override
  protected void initView() {
    tvTitle.setText("开通商户");
  }

  @Override
  protected void initData() {
    mPresenter.getChargeInfo();
  }

  @Override
  protected void initListener() {

  }

  @Override
  protected void reloadData() {

  }

  @OnClick({ R.id.iv_back, R.id.tv_go})
  public void onViewClicked(View view) {
    // Returns early whenever antiShake.check() reports true, so that click has no effect.
    if (antiShake.check()) return;
    switch (view.getId()) {
      case R.id.iv_back:
        AppManager.getInstance().backToHomeActivity();
        break;
      case R.id.tv_go:
        mPresenter.getUserInfo();
        break;
      default:
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes the back key, so the default finish of this single activity never
    // runs.
    if (keyCode == KeyEvent.KEYCODE_BACK){
      AppManager.getInstance().backToHomeActivity();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public Activity getActContext() {
    return this;
  }

  @Override
  public void orderSuccess(PreOrderBean bean) {

  }

  @Override
  public void showChargeInfo(ChargeBean bean) {
    // The amount is concatenated as-is, so an amount of 30 puts "30" between the two fixed
    // phrases.
    tvTip.setText("收款前请记得支付" + bean.getAmount() + "元服务费激活收款功能哦");
  }

  @Override
  public void checkLklSuccess(CheckLklBean bean) {

  }

  @Override
  public void getUserInfoSuccess(UserParams bean) {
    LocalData.setUserParams(bean);
    // The flag is set before the stack unwinds, so it is already in LocalData when the home screen
    // is the only activity left.
    LocalData.setShowChargePage(true);
    AppManager.getInstance().backToHomeActivity();
  }
}
