/*
 * Shows a WeChat payment entry screen. A TradeBean posted on EventBus fills in the POS name, the
 * WeChat rate, the minimum amount, the tip link and the receiving card, and attaches a watcher to
 * the amount view. The watcher trims the amount text to at most six integer digits and two
 * decimals and recomputes the fee from the rate percentage. On confirm, once VerifyListener runs
 * its callback, the amount is checked against the bean's start and end limits and the presenter is
 * asked for a WeChat URL. getCodeSuccess then opens CodeTradeActivity with the URL, amount, fee,
 * masked card and pay type. initView registers with EventBus and onDestroy unregisters.
 */
package com.selribex.app.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.score.TicketSwipItem;
import com.selribex.app.api.model.trade.PreOrderBean;
import com.selribex.app.api.model.trade.TradeBean;
import com.selribex.app.contract.index.IndexTradeContract;
import com.selribex.app.listener.VerifyListener;
import com.selribex.app.presenter.index.IndexTradePresenter;
import com.selribex.app.ui.BaseFragment;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.trade.CodeTradeActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信
 */
public class WechatFragment extends BaseFragment<IndexTradePresenter> implements IndexTradeContract.View {

    /**
     * These views are assigned by WechatFragment$$ViewInjector.inject and set back to null by its
     * reset.
     */
    @InjectView(R.id.tv_pos_tip)
    TextView tvPosTip; //pos机状态提示
    @InjectView(R.id.tv_pos)
    TextView tvPos; //pos机标题
    @InjectView(R.id.tv_fee)
    TextView tvFee; //费率
    @InjectView(R.id.tv_least)
    TextView tvLeast; //最低金额
    @InjectView(R.id.tv_amount)
    TextView tvAmount; //交易金额
    @InjectView(R.id.tv_charge)
    TextView tvCharge; //手续费
    @InjectView(R.id.tv_tip)
    TextView tvTip; //积分提示
    @InjectView(R.id.tv_bank)
    TextView tvBank; //收款账户

    /**
     * Static, so every instance shares the last bean set by refresh(). It stays null until the
     * first event, yet getCodeSuccess reads it without a null check.
     */
    private static TradeBean tradeBean;

    /**
     * Runs on every change to tvAmount, including changes it makes itself with setText. Each
     * corrective setText re-enters afterTextChanged with the shorter text, so trimming repeats
     * until the text passes.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String money = editable.toString();
            if (money != null && money.length() > 0) {
                // A leading dot is replaced with "0.", so typing "." first yields "0.".
                if (money.startsWith(".")) {
                    tvAmount.setText("0.");
                }
                // Leading zeros collapse, for example "005" is replaced with "0".
                if (money.startsWith("00")) {
                    tvAmount.setText("0");
                }
                // A second dot is removed by dropping the last character, for example "1.2."
                // becomes "1.2".
                if (getSameCharNum(money, '.') > 1) {
                    tvAmount.setText(money.substring(0, money.length() - 1));
                }
                int index = money.indexOf(".");
                if (index != -1) {
                    // The return skips the decimal check and the fee below, because the nested
                    // setText has already run the watcher on the shortened text.
                    if (money.substring(0, index).length() > 6) {
                        tvAmount.setText(money.substring(0, money.length() - 1));
                        return;
                    }
                    // Limits the text to cents, for example "12.345" becomes "12.34".
                    if (money.substring(index + 1, money.length()).length() > 2) {
                        tvAmount.setText(money.substring(0, money.length() - 1));
                    }
                } else {
                    // With no dot, "1234567" becomes "123456", so the largest whole amount is
                    // 999999.
                    if (money.length() > 6) {
                        tvAmount.setText(money.substring(0, money.length() - 1));
                    }
                }

            }
            // Reads tvAmount again rather than money, so the fee reflects any trimming done above.
            if (TextUtil.isEmpty(tvAmount.getText().toString())) {
                tvCharge.setText("0.00元");
            } else {
                Double amount = Double.parseDouble(tvAmount.getText().toString());
                // Uses only the rate's value as a percent. For amount 100 and value "0.38", 100 ×
                // 0.38 / 100 = 0.38, shown as "0.38元" after HALF_UP rounding to two places.
                // Dividing by 100 always terminates, so divide never throws for lack of a scale.
                BigDecimal fee = BigDecimal.valueOf(amount).multiply(BigDecimal.valueOf(Double.parseDouble(tradeBean.getRateList().getWx().getValue()))).divide(BigDecimal.valueOf(100));
                tvCharge.setText(fee.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wechat;
    }

    @Override
    protected IndexTradePresenter getPresenter() {
        return new IndexTradePresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The tip view is shown only when user params exist and isHot is exactly "1".
        if (LocalData.getUserParams() != null && "1".equals(LocalData.getUserParams().getIsHot())) {
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }

        // The guard stops a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Clearing the amount fires the watcher, once refresh has attached it, which resets the fee to
     * "0.00元".
     */
    @Override
    protected void reloadData() {
        tvAmount.setText("");
    }

    @Override
    public void showTradeInfo(TradeBean bean) {

    }

    @Override
    public void getTicketsSuccess(ArrayList<TicketSwipItem> list) {

    }

    @Override
    public void orderSuccess(PreOrderBean bean) {

    }

    /**
     * trade_rate carries the computed fee without its unit, for example "0.38". The amount is
     * passed as the text shown in tvAmount.
     */
    @Override
    public void getCodeSuccess(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("code_url", url);
        bundle.putString("trade_amount", tvAmount.getText().toString());
        bundle.putString("trade_rate", tvCharge.getText().toString().replace("元", ""));
        // Only the last 4 characters of the card number are kept, or all of a shorter one.
        bundle.putString("cardinfo", tradeBean.getCardName() + "[" + tradeBean.getCardNo().substring(Math.max(0, tradeBean.getCardNo().length() - 4), tradeBean.getCardNo().length()) + "]");
        bundle.putString("pay_type", "wechat");
        AppManager.getInstance().showActivity(CodeTradeActivity.class, bundle);
    }

    /**
     * Delivered on the main thread because it updates views. tradeBean is assigned before the null
     * check, so a null event clears the shared bean. The rate views then keep their old text while
     * the POS line still updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(TradeBean bean) {
        tradeBean = bean;
        if (LocalData.getUserParams() != null && !TextUtil.isEmpty(LocalData.getUserParams().getPos())) {
            tvPos.setText(LocalData.getUserParams().getPosName());
            tvPosTip.setVisibility(View.VISIBLE);
        } else {
            tvPos.setText("请先绑定设备");
            tvPosTip.setVisibility(View.GONE);
        }

        if (bean == null) {
            return;
        }
        // An empty or zero dvalue shows only the percentage. Otherwise the fixed amount is
        // appended after a plus sign.
        if (TextUtil.isEmpty(bean.getRateList().getWx().getDvalue()) || Double.parseDouble(bean.getRateList().getWx().getDvalue()) == 0) {
            tvFee.setText("当前费率：" + bean.getRateList().getWx().getValue() + "%");
        } else {
            tvFee.setText("当前费率：" + bean.getRateList().getWx().getValue() + "%+" + bean.getRateList().getWx().getDvalue() + "元");
        }
        tvLeast.setText("金额最低" + bean.getRateList().getWx().getStart() + "元");
        tvTip.setText(bean.getIntegralTitle());
        tvTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvTip.getPaint().setAntiAlias(true);//抗锯齿
        // The bank line is written only when a card number is present; otherwise tvBank keeps its
        // previous text.
        if (!TextUtil.isEmpty(bean.getCardNo())) {
            tvBank.setText("收款到" + bean.getCardName() + "借记卡(尾号" + bean.getCardNo().substring(bean.getCardNo().length() - 4, bean.getCardNo().length())+")");
        }
        // Removing the watcher before adding it keeps exactly one attached, since refresh runs on
        // every posted bean and each call would otherwise add another copy.
        tvAmount.removeTextChangedListener(textWatcher);
        tvAmount.addTextChangedListener(textWatcher);
    }

    /**
     * Counts the occurrences of a in str. For example, ("1.2.", '.') returns 2.
     */
    public static int getSameCharNum(String str, char a) {
        char[] ch = str.toCharArray();
        int counta = 0;
        for (int i = 0; i < str.length(); i++) {
            if (ch[i] == a)
                counta++;
        }
        return counta;
    }

    @OnClick({R.id.tv_amount, R.id.tv_tip, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // A tap that antiShake.check() reports as repeated is ignored for all three views.
        if (antiShake.check()) return;//防抖动
        switch (view.getId()) {
            case R.id.tv_amount:
                ((HomeActivity) getActivity()).openKeyBoard(tvAmount);
                break;

            case R.id.tv_tip:
                if (tradeBean != null) {
                    AppManager.getInstance().showWebActivity(tradeBean.getIntegralLink());
                }
                break;

            case R.id.tv_confirm: //确认交易
                // The checks run only when VerifyListener.isVerified invokes this callback, and
                // they stop at the first failure with a tip dialog.
                VerifyListener.isVerified(() -> {
                    if (tradeBean == null) {
                        return;
                    }

                    if (TextUtil.isEmpty(tvAmount.getText().toString())) {
                        showTipDialog("请输入交易金额", 0);
                        return;
                    }

                    // Both limits are inclusive. With start "10", 9.99 is rejected and 10 is
                    // accepted; the same holds for end.
                    if (Double.parseDouble(tvAmount.getText().toString()) < Double.parseDouble(tradeBean.getRateList().getWx().getStart())) {
                        showTipDialog("最低金额为" + tradeBean.getRateList().getWx().getStart() + "元", 0);
                        return;
                    }

                    if (Double.parseDouble(tvAmount.getText().toString()) > Double.parseDouble(tradeBean.getRateList().getWx().getEnd())) {
                        showTipDialog("最高金额为" + tradeBean.getRateList().getWx().getEnd() + "元", 0);
                        return;
                    }
                    // The amount is sent as displayed, already limited to two decimals by the
                    // watcher.
                    mPresenter.getWechatUrl(tvAmount.getText().toString());
                });

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering refresh to a destroyed fragment and from
        // holding a reference to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
