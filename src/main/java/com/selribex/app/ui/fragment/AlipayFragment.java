/*
 * Runs the Alipay payment screen: the user types an amount, sees the fee worked out live, and on
 * confirm the amount is checked against the limits and sent to the presenter to get a payment
 * code. Rates, card details and limits arrive as a TradeBean posted on EventBus. refresh stores
 * that bean in a static field, which the text watcher, the confirm handler and getCodeSuccess all
 * read, so the bean must have been delivered before an amount can be priced. initView registers
 * for events and onDestroy unregisters. refresh attaches the watcher that keeps the amount's
 * format and the fee label in step.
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
 * 支付宝交易
 */

public class AlipayFragment extends BaseFragment<IndexTradePresenter> implements IndexTradeContract.View {
    @InjectView(R.id.tv_pos_tip)
    TextView tvPosTip;
    @InjectView(R.id.tv_pos)
    TextView tvPos;
    @InjectView(R.id.tv_fee)
    TextView tvFee;
    @InjectView(R.id.tv_least)
    TextView tvLeast;
    @InjectView(R.id.tv_amount)
    TextView tvAmount;
    @InjectView(R.id.tv_charge)
    TextView tvCharge;
    @InjectView(R.id.tv_tip)
    TextView tvTip;
    @InjectView(R.id.tv_bank)
    TextView tvBank;
    /**
     * Static, so it is shared by every instance and outlives the fragment. It is null until the
     * first event, and becomes null again if a null bean is posted.
     */
    private static TradeBean tradeBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alipay;
    }

    @Override
    protected IndexTradePresenter getPresenter() {
        return new IndexTradePresenter(this);
    }

    @Override
    protected void initView() {
        // The tip link is shown only when the stored user params flag it as hot with the value
        // "1".
        if (LocalData.getUserParams() != null && "1".equals(LocalData.getUserParams().getIsHot())) {
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void reloadData() {
        // Once the watcher is attached, clearing the amount re-runs it, which resets the fee label
        // to 0.00元.
        tvAmount.setText("");
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void showTradeInfo(TradeBean bean) {

    }

    @Override
    public void orderSuccess(PreOrderBean bean) {

    }

    @Override
    public void getCodeSuccess(String codeUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("code_url", codeUrl);
        bundle.putString("trade_amount", tvAmount.getText().toString());
        // The fee label is sent as a plain number, e.g. "5.80元" becomes "5.80".
        bundle.putString("trade_rate", tvCharge.getText().toString().replace("元", ""));
        // The card label keeps only the last four digits, e.g. name "X" with card "…1234" gives
        // "X[1234]". A shorter card number is kept whole.
        bundle.putString("cardinfo", tradeBean.getCardName() + "[" + tradeBean.getCardNo().substring(Math.max(0, tradeBean.getCardNo().length() - 4), tradeBean.getCardNo().length()) + "]");
        bundle.putString("pay_type", "alipay");
        AppManager.getInstance().showActivity(CodeTradeActivity.class, bundle);
    }

    @Override
    public void getTicketsSuccess(ArrayList<TicketSwipItem> listData) {

    }

    /**
     * Runs on the main thread, so it may touch the views directly. The device line is updated even
     * for a null bean; everything after that needs the bean's Alipay rate.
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
        // The fixed fee is added only when it is set and not zero. For example, rate "0.6" with
        // fixed fee "3" reads 0.6%+3元, while a fixed fee of "0" shows just 0.6%.
        if (TextUtil.isEmpty(bean.getRateList().getAli().getDvalue()) || Double.parseDouble(bean.getRateList().getAli().getDvalue()) == 0) {
            tvFee.setText("当前费率：" + bean.getRateList().getAli().getValue() + "%");
        } else {
            tvFee.setText("当前费率：" + bean.getRateList().getAli().getValue() + "%+" + bean.getRateList().getAli().getDvalue() + "元");
        }
        tvLeast.setText("金额最低" + bean.getRateList().getAli().getStart() + "元");
        tvTip.setText(bean.getIntegralTitle());
        // setFlags replaces all paint flags, so anti-aliasing has to be turned on again
        // afterwards.
        tvTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTip.getPaint().setAntiAlias(true);
        if (!TextUtil.isEmpty(bean.getCardNo())) {
            tvBank.setText("收款到" + bean.getCardName() + "借记卡(尾号" + bean.getCardNo().substring(bean.getCardNo().length() - 4, bean.getCardNo().length()) + ")");
        }
        // Removing before adding keeps a single watcher attached when refresh runs more than once.
        tvAmount.removeTextChangedListener(textWatcher);
        tvAmount.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Each setText below re-enters this method with the new text, while this call carries on
        // with its old text. So each rule trims one step and the nested call checks the result.
        // Examples: "." becomes "0.", "00" becomes "0", and a second dot as in "1.2." is dropped.
        // More than six integer digits or more than two decimals lose the last character, e.g.
        // "1.234" becomes "1.23".
        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            if (text != null && text.length() > 0) {
                if (text.startsWith(".")) {
                    tvAmount.setText("0.");
                }
                if (text.startsWith("00")) {
                    tvAmount.setText("0");
                }
                if (getSameCharNum(text, '.') > 1) {
                    tvAmount.setText(text.substring(0, text.length() - 1));
                }
                int index = text.indexOf(".");
                if (index != -1) {
                    if (text.substring(0, index).length() > 6) {
                        tvAmount.setText(text.substring(0, text.length() - 1));
                        // Returns early because the nested call has already priced the shortened
                        // text.
                        return;
                    }
                    if (text.substring(index + 1, text.length()).length() > 2) {
                        tvAmount.setText(text.substring(0, text.length() - 1));
                    }
                } else if (text.length() > 6) {
                    tvAmount.setText(text.substring(0, text.length() - 1));
                }
            }
            // Reads the view again rather than text, since the rules above may have replaced it.
            if (TextUtil.isEmpty(tvAmount.getText().toString())) {
                tvCharge.setText("0.00元");
                return;
            }
            // An empty fixed fee counts as no fixed fee
            String dvalue = tradeBean.getRateList().getAli().getDvalue();
            // The fee is amount × rate / 100 plus the fixed fee, rounded half up to cents. Amount
            // 1000, rate "0.38" and fixed fee "2" give 3.8 + 2 = 5.80元. Dividing by 100 always
            // terminates, so divide needs no rounding mode.
            BigDecimal charge = BigDecimal.valueOf(Double.parseDouble(tvAmount.getText().toString())).multiply(BigDecimal.valueOf(Double.parseDouble(tradeBean.getRateList().getAli().getValue()))).divide(BigDecimal.valueOf(100))
                    .add(TextUtil.isEmpty(dvalue) ? BigDecimal.ZERO : BigDecimal.valueOf(Double.parseDouble(dvalue)));
            tvCharge.setText(charge.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");
        }
    };

    /**
     * Counts how often ch occurs in str; an empty string gives 0.
     */
    public static int getSameCharNum(String str, char ch) {
        char[] chars = str.toCharArray();
        int num = 0;
        for (int i = 0; i < str.length(); i++) {
            if (chars[i] == ch) {
                num++;
            }
        }
        return num;
    }

    @OnClick({R.id.tv_amount, R.id.tv_confirm, R.id.tv_tip})
    public void onViewClicked(View view) {
        // A true result from antiShake drops the tap.
        if (antiShake.check())
            return;
        switch (view.getId()) {
            case R.id.tv_tip:
                if (tradeBean != null) {
                    AppManager.getInstance().showWebActivity(tradeBean.getIntegralLink());
                }
                break;
            case R.id.tv_confirm:
                // The amount checks run inside the callback given to VerifyListener.isVerified.
                // Both limits are inclusive: with start 10 and end 20000, both 10 and 20000 pass
                // while 9.99 is refused.
                VerifyListener.isVerified(() -> {
                    if (tradeBean == null) {
                        return;
                    }
                    if (TextUtil.isEmpty(tvAmount.getText().toString())) {
                        showTipDialog("请输入交易金额", 0);
                    } else {
                        if (Double.parseDouble(tvAmount.getText().toString()) < Double.parseDouble(tradeBean.getRateList().getAli().getStart())) {
                            showTipDialog("最低金额为" + tradeBean.getRateList().getAli().getStart() + "元", 0);
                        } else if (Double.parseDouble(tvAmount.getText().toString()) > Double.parseDouble(tradeBean.getRateList().getAli().getEnd())) {
                            showTipDialog("最高金额为" + tradeBean.getRateList().getAli().getEnd() + "元", 0);
                        } else {
                            mPresenter.getAlipayUrl(tvAmount.getText().toString());
                        }
                    }
                });
                break;
            // The host activity must be a HomeActivity, otherwise the cast throws.
            case R.id.tv_amount:
                ((HomeActivity) getActivity()).openKeyBoard(tvAmount);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, matching the guarded register in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
