/*
 * Shows a service charge that must be paid before collecting payments is enabled, then starts that
 * payment. initData asks the presenter for the charge info, and the presenter answers through
 * showChargeInfo. That method fills the texts and stores the Alipay and WeChat switches. A confirm
 * click, once the user is verified, opens TradeDialog with those switches. Each pay way sends the
 * displayed amount to its own presenter request. A card swipe comes back through orderSuccess,
 * which hands the order's RSA data to TradeUtil. showChargeInfo has to run before confirm is
 * pressed, or the dialog gets null switches and an empty amount.
 */
package com.selribex.app.ui.fragment.home_rewrite;

import android.app.Activity;
import android.graphics.Paint;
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
import com.selribex.app.listener.NoDoubleClickListener;
import com.selribex.app.listener.VerifyListener;
import com.selribex.app.presenter.index.IndexChargePresenter;
import com.selribex.app.ui.BaseFragment;
import com.selribex.app.ui.dialog.trade.CheckLklDialog;
import com.selribex.app.ui.dialog.trade.TradeDialog;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.lkl.TradeUtil;

/**
 * 功能描述：充值页
 */
public class ChargeFragment extends BaseFragment<IndexChargePresenter> implements IndexChargeContract.View {

    @InjectView(R.id.tv_charge)
    TextView tvCharge;
    @InjectView(R.id.tv_company)
    TextView tvCompany;
    @InjectView(R.id.tv_tip)
    TextView tvTip;
    @InjectView(R.id.tv_show)
    TextView tvShow;
    /**
     * Both switches stay null until showChargeInfo runs, and they are passed to TradeDialog
     * unchanged.
     */
    private String isOpenAlipay;
    private String isOpenWechat;


    @Override
    protected IndexChargePresenter getPresenter() {
        return new IndexChargePresenter(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The request completes asynchronously, and its result arrives in showChargeInfo.
        mPresenter.getChargeInfo();
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void showChargeInfo(ChargeBean data) {
        // The switches are kept in fields because the confirm click needs them later, after this
        // callback has returned.
        isOpenAlipay = data.getIsOpenAlipay();
        isOpenWechat = data.getIsOpenWechat();
        tvCharge.setText(data.getAmount());
        tvCompany.setText("收款方："+data.getReceive());
        tvTip.setText(data.getTitle());
        tvTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tvTip.getPaint().setAntiAlias(true);// 抗锯齿
        // The lambda captures this response's data, so the link opened is the one from the latest
        // charge info. If the link is empty, the click does nothing even after verification.
        tvTip.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                VerifyListener.isVerified(() -> {
                    if (!TextUtil.isEmpty(data.getLink())){
                        AppManager.getInstance().showWebActivity(data.getLink());
                    }
                });
            }
        });
        tvShow.setText("我们将收取您￥"+ data.getAmount() +"服务费以激活收款功能");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charge_rewrite;
    }


    @Override
    public void getUserInfoSuccess(UserParams userParams) {

    }

    @Override
    public void orderSuccess(PreOrderBean bean) {

        // A pre-order without an order number stops here with a tip. Otherwise the RSA data goes
        // to a new TradeUtil built with the second argument true.
        if (TextUtil.isEmpty(bean.getOrderNo())) {
            showTip("预订单失败");
            return;
        }
        LocalData.getUserParams();

        TradeUtil tradeUtil = new TradeUtil(getActivity(), true);
        tradeUtil.requestForParam(bean.getRsaData());

    }

    @Override
    public void checkLklSuccess(CheckLklBean checkLklBean) {
        // The dialog appears only when the flag equals "1". A null flag shows nothing, because
        // "1".equals(null) is false.
        if ("1".equals(checkLklBean.getFlag())) {
            new CheckLklDialog(getActivity(), checkLklBean).showDialog();
        }
    }

    @Override
    public Activity getActContext() {
        return getActivity();
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        // When antiShake.check() returns true, the click is dropped as a repeat.
        if (antiShake.check()) {
            return;
        }
        VerifyListener.isVerified(() -> {
            // The amount is read back from tvCharge, which showChargeInfo filled. Empty text or a
            // value such as "0.00" (which parses to 0) ends the click without a dialog.
            // parseDouble expects plain numeric text such as "9.90".
            if (TextUtil.isEmpty(tvCharge.getText().toString())){
                return;
            }
            if (Double.parseDouble(tvCharge.getText().toString())==0){
                return;
            }

            // All three choices send the same tvCharge text and differ only in which presenter
            // request they start.
            new TradeDialog(getActivity(), isOpenAlipay, isOpenWechat, new TradeDialog.PayWaySelect() {
                @Override
                public void alipay() {
                    mPresenter.getOrderNoAlipay(tvCharge.getText().toString());
                }

                @Override
                public void wechat() {
                    mPresenter.getOrderNoWechat(tvCharge.getText().toString());
                }

                @Override
                public void swip() {
                    mPresenter.order(tvCharge.getText().toString());
                }
            }).showDialog();
        });


    }
}
