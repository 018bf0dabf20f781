/*
 * Shows the fee that activates the payment feature and starts paying it. initData asks the
 * presenter for the charge details, and showChargeInfo writes them into the labels. The confirm
 * tap reads the amount back from tvCharge and opens the card-swipe screen, or the device list when
 * no device is bound.
 */
package com.selribex.app.ui.fragment;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.trade.ChargeBean;
import com.selribex.app.api.model.trade.CheckLklBean;
import com.selribex.app.api.model.trade.PreOrderBean;
import com.selribex.app.api.model.trade.RateBean;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.contract.index.IndexChargeContract;
import com.selribex.app.presenter.index.IndexChargePresenter;
import com.selribex.app.ui.BaseFragment;
import com.selribex.app.ui.device.DeviceListActivity;
import com.selribex.app.ui.trade.SwipActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;

public class ChargeFragment extends BaseFragment<IndexChargePresenter> implements IndexChargeContract.View {
    @InjectView(R.id.iv_back)
    ImageButton ivBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_amount)
    TextView tvAmount;
    @InjectView(R.id.tv_charge)
    TextView tvCharge;
    @InjectView(R.id.tv_company)
    TextView tvCompany;
    @InjectView(R.id.tv_tip)
    TextView tvTip;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charge;
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected IndexChargePresenter getPresenter() {
        return new IndexChargePresenter(this);
    }

    @Override
    protected void initView() {
        // The screen is shown without a back button and with a fixed title.
        ivBack.setVisibility(View.GONE);
        tvTitle.setText("激活收款功能");
    }

    @Override
    protected void initData() {
        mPresenter.getChargeInfo();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void showChargeInfo(ChargeBean bean) {
        // tvAmount gets the amount through the charge_amt format string, while tvCharge keeps the
        // raw amount that onViewClicked passes on.
        tvAmount.setText(getResources().getString(R.string.charge_amt, bean.getAmount()));
        tvCharge.setText(bean.getAmount());
        tvCompany.setText("收款方：" + bean.getReceive());
        tvTip.setText(bean.getTitle());
        // setFlags replaces all paint flags, so anti-aliasing has to be set again afterwards.
        tvTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTip.getPaint().setAntiAlias(true);
    }

    @Override
    public void orderSuccess(PreOrderBean time) {

    }

    @Override
    public void checkLklSuccess(CheckLklBean bean) {

    }

    @Override
    public Activity getActContext() {
        return getActivity();
    }

    @Override
    public void getUserInfoSuccess(UserParams params) {

    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        if (antiShake.check())
            return;
        // A device counts as bound when the stored user params have a non-empty pos; otherwise the
        // user is sent to the device list instead.
        if (LocalData.getUserParams() != null && !TextUtil.isEmpty(LocalData.getUserParams().getPos())) {
            // An empty tvCharge means the charge details have not been shown yet, so the tap does
            // nothing.
            if (TextUtil.isEmpty(tvCharge.getText().toString()))
                return;
            Bundle bundle = new Bundle();
            // The swipe screen gets a RateBean carrying the amount, with verifyTrade set to true
            // and type "trade_swip".
            RateBean rateBean = new RateBean();
            rateBean.setAmount(tvCharge.getText().toString());
            rateBean.setVerifyTrade(true);
            rateBean.setType("trade_swip");
            bundle.putSerializable("trade_rate", rateBean);
            AppManager.getInstance().showActivity(SwipActivity.class, bundle);
        } else {
            AppManager.getInstance().showActivity(DeviceListActivity.class, null);
        }
    }
}
