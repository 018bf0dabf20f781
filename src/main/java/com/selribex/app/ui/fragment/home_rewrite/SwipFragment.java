/*
 * Drives a card-payment screen: the user enters an amount, the screen shows the fee, picks a
 * coupon and a points deduction, and places an order through the presenter. Trade info arrives
 * through showTradeInfo or an EventBus post to refresh, which stores it in a static field and
 * fills the labels. From then on, every edit to the amount text runs a watcher that cleans the
 * input, computes the fee, and calls confirmTicketAndScore, which chooses a coupon and passes the
 * remaining fee to caculateScore. The score and ticketId fields carry those choices to the order
 * calls in the confirm click and in onActivityResult. A successful pre-order builds a RateBean and
 * hands it to TradeUtil, whose callback reloads tickets and trade info.
 */
package com.selribex.app.ui.fragment.home_rewrite;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.score.TicketSwipItem;
import com.selribex.app.api.model.trade.AdPositionId;
import com.selribex.app.api.model.trade.AdPositionIdItem;
import com.selribex.app.api.model.trade.PreOrderBean;
import com.selribex.app.api.model.trade.RateBean;
import com.selribex.app.api.model.trade.TradeBean;
import com.selribex.app.contract.index.IndexTradeContract;
import com.selribex.app.listener.VerifyListener;
import com.selribex.app.presenter.index.IndexTradePresenter;
import com.selribex.app.ui.BaseFragment;
import com.selribex.app.ui.dialog.score.TicketDialog;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.LocationUtil;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.lkl.TradeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwipFragment extends BaseFragment<IndexTradePresenter> implements IndexTradeContract.View {
    @InjectView(R.id.tv_rest)
    TextView tvRest;
    @InjectView(R.id.tv_confirm)
    TextView tvConfirm;
    @InjectView(R.id.tv_pos)
    TextView tvPos;
    @InjectView(R.id.tv_fee)
    TextView tvFee;
    @InjectView(R.id.tv_least)
    TextView tvLeast;
    @InjectView(R.id.tv_charge)
    TextView tvCharge;
    @InjectView(R.id.tv_score)
    TextView tvScore;
    @InjectView(R.id.tv_amount)
    TextView tvAmount;
    @InjectView(R.id.rl_score)
    RelativeLayout rlScore;
    @InjectView(R.id.cb_score)
    CheckBox cbScore;
    @InjectView(R.id.tv_limit)
    TextView tvLimit;
    @InjectView(R.id.ll_pos)
    LinearLayout llPos;
    @InjectView(R.id.tv_pos_tip)
    TextView tvPosTip;
    @InjectView(R.id.iv_over)
    ImageView ivOver;
    @InjectView(R.id.tv_ticket)
    TextView tvTicket;
    @InjectView(R.id.ll_ticket)
    LinearLayout llTicket;
    @InjectView(R.id.tv_ticket_change)
    TextView tvTicketChange;
    @InjectView(R.id.tv_tip)
    TextView tvTip;
    @InjectView(R.id.tv_bank)
    TextView tvBank;
    @InjectView(R.id.iv_destoon_ad_place)
    ImageView ivdestoon_adplace;
    /**
     * Points to spend on the next order, written by caculateScore and sent with the order only
     * when the points checkbox is checked.
     */
    private String score = "";
    /**
     * Coupon id sent with the order. It is empty when no coupon applies, and orderSuccess adds a
     * coupon amount to the RateBean only when it is non-empty.
     */
    private String ticketId = "";

    /**
     * Static, so every instance shares the most recent trade info, and it outlives the fragment.
     * Every fee and points calculation reads it, so refresh must run before any amount is typed.
     */
    private static TradeBean tradeBean;
    private AdPositionIdItem slotCard;
    private TicketDialog ticketDialog;
    /**
     * Fee last computed when the coupon dialog opened. It keeps its previous value, or 0.0, if the
     * amount field is empty at that moment.
     */
    private Double factFee = 0.0;
    /**
     * Coupons from the presenter, or null until getTicketsSuccess runs. Their selection flags are
     * changed in place by this class.
     */
    private ArrayList<TicketSwipItem> tickets;
    /**
     * Volatile because the restore polling thread reads it while onDestroy sets it on the main
     * thread.
     */
    private volatile boolean destroyed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_swip_rewrite;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * After a restore, a background thread polls every 500 ms and rebuilds the screen on the main
     * thread only once trade info, presenter and user params are all non-null; the loop also ends
     * when the fragment is destroyed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // wait until trade info, presenter and user params are available again
            new Thread(() -> {
                boolean retry = true;
                while (retry && !destroyed) {
                    if (LocalData.getTradeInfo() != null && mPresenter != null && LocalData.getUserParams() != null) {
                        retry = false;
                        // The view and presenter calls must run on the main thread, so the rebuild
                        // is posted there. destroyed is checked again in case the fragment died
                        // between the poll and the post.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (destroyed) return;
                            initView();
                            mPresenter.getTickets();
                            refresh(LocalData.getTradeInfo());
                        });
                    } else {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            // keep polling
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    protected IndexTradePresenter getPresenter() {
        return new IndexTradePresenter(this);

    }

    @Override
    protected void initView() {
        // The registration check keeps a second initView call, for example from the restore path,
        // from registering this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void getCodeSuccess(String codeId) {

    }

    @Override
    public void loadDataAllTime() {
        super.loadDataAllTime();
        // Each call to this hook also re-fetches the coupon list, so tickets stays current.
        mPresenter.getTickets();
    }

    @Override
    protected void reloadData() {
        // While a swipe trade is running, the amount is kept so the order in progress still
        // matches what is shown.
        if (mPresenter.isSwipeTrading) {
            return;
        }
        tvAmount.setText("");
    }


    @Override
    public void showTradeInfo(TradeBean tradeBean) {
        refresh(tradeBean);
    }

    @Override
    public void orderSuccess(PreOrderBean orderInfo) {

        // A pre-order without an order number is treated as failed, and the card flow is not
        // started.
        if (TextUtil.isEmpty(orderInfo.getOrderNo())) {
            showTip("预订单失败");
            return;
        }
        RateBean rateBean = new RateBean();
        // Amounts are rounded half-up to 2 decimals for display, so "12.345" shows as "¥ 12.35".
        rateBean.setAmount("¥ " + new BigDecimal(orderInfo.getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        rateBean.setFact("¥ " + new BigDecimal(orderInfo.getAmt()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        // The card label keeps only the last four characters of the card number from the stored
        // trade info.
        rateBean.setCard(tradeBean.getCardName() + "(尾号" + tradeBean.getCardNo().substring(tradeBean.getCardNo().length() - 4) + ")");
        rateBean.setdValue(orderInfo.getDvalue());
        if (!TextUtil.isEmpty(ticketId)) {
            rateBean.setTicketAmount(new BigDecimal(orderInfo.getCouponAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        }
        if (cbScore.isChecked()) {
            // This is the points amount actually applied. Example: amt 1000, amount 1000, rate
            // 0.6, dvalue 3 gives 1000 + 6 + 3 − 1000 = 9. A positive coupon amount of 2 brings it
            // to 7, shown as "7.00".
            Double scoreReal = Double.parseDouble(orderInfo.getAmt())
                    + Double.parseDouble(orderInfo.getAmount()) * Double.parseDouble(orderInfo.getRate()) / 100.00
                    + Double.parseDouble(orderInfo.getDvalue()) - Double.parseDouble(orderInfo.getAmount());

            if (!TextUtil.isEmpty(orderInfo.getCouponAmount()) && Double.parseDouble(orderInfo.getCouponAmount()) > 0) {
                scoreReal = scoreReal - Double.parseDouble(orderInfo.getCouponAmount());
            }
            rateBean.setScoreAmount(new BigDecimal(scoreReal).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        } else {
            rateBean.setScoreAmount("0.00");
        }
        // The callback reloads coupons and trade info, so the next entry sees updated balances.
        // requestForParam receives the RSA data returned by the pre-order.
        TradeUtil tradeUtil = new TradeUtil(getActivity(), false);
        tradeUtil.setRateBean(rateBean);
        tradeUtil.setmListener(() -> {
            mPresenter.getTickets();
            mPresenter.getTradeInfo();
        });
        tradeUtil.requestForParam(orderInfo.getRsaData());
    }

    @Override
    public void getTicketsSuccess(ArrayList<TicketSwipItem> tickets) {
        this.tickets = tickets;
    }


    /**
     * Receives TradeBean posts on the main thread and is also called directly from showTradeInfo
     * and the restore path. Nothing on screen changes while a swipe trade is running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(TradeBean tradeBean) {
        if (mPresenter.isSwipeTrading) {
            return;
        }

        // A zero or negative point balance is stored as "0", and so is its cash value. Later
        // comparisons and labels then never see a negative balance.
        if (Double.parseDouble(tradeBean.getIntegral()) <= 0.0) {
            tradeBean.setIntegral("0");
            tradeBean.setIntegralAmount("0");
        }
        // The incoming bean replaces the shared static copy that the watcher, the dialogs and the
        // order paths all read.
        SwipFragment.tradeBean = tradeBean;

        if (LocalData.getUserParams() != null && !TextUtil.isEmpty(LocalData.getUserParams().getPos())) {
            tvPos.setText(LocalData.getUserParams().getPosName());
            tvPosTip.setVisibility(View.VISIBLE);
        } else {
            tvPos.setText("请先绑定设备");
            tvPosTip.setVisibility(View.GONE);
        }
        // The fee label appends the fixed charge only when dvalue is present and non-zero. Rate
        // 0.6 with dvalue 3 shows "0.6%+3元", and with no dvalue it shows "0.6%".
        if (!TextUtil.isEmpty(tradeBean.getRateList().getCredit().getDvalue())
                && Double.parseDouble(tradeBean.getRateList().getCredit().getDvalue()) != 0.0) {
            tvFee.setText(tradeBean.getRateList().getCredit().getValue() + "%+"
                    + tradeBean.getRateList().getCredit().getDvalue() + "元");
        } else {
            tvFee.setText(tradeBean.getRateList().getCredit().getValue() + "%");
        }
        tvLeast.setText("金额最低" + tradeBean.getRateList().getCredit().getStart() + "元");

        String rest = "可用<font color=\"#E54353\">" + tradeBean.getIntegral() + "积分</font>"
                + "抵用" + tradeBean.getIntegralAmount() + "元手续费";

        tvRest.setText(Html.fromHtml(rest));
        tvTicket.setText(Html.fromHtml("可用<font color=\"#E54353\">畅付积分券</font>抵扣手续费"));
        tvTip.setText(Html.fromHtml("<u>" + tradeBean.getIntegralTitle() + "</u>"));
        // When the card number is empty, the bank label keeps its previous text.
        if (!TextUtil.isEmpty(tradeBean.getCardNo())) {
            tvBank.setText("收款到" + tradeBean.getCardName() + "借记卡(尾号" + tradeBean.getCardNo().substring(tradeBean.getCardNo().length() - 4, tradeBean.getCardNo().length())+")");
        }
        // Removing the watcher before adding it keeps repeated refreshes from attaching it more
        // than once, which would run each fee calculation repeatedly.
        tvAmount.removeTextChangedListener(textWatcher);
        tvAmount.addTextChangedListener(textWatcher);
        // Setting the same text again re-runs the watcher, so an amount already entered is
        // recalculated with the new rates and balances.
        if (!TextUtil.isEmpty(tvAmount.getText().toString())) {
            tvAmount.setText(tvAmount.getText().toString());
        }
        if (!TextUtil.isEmpty(tradeBean.getRateList().getCredit().getLimitTitle()))
            tvLimit.setText(tradeBean.getRateList().getCredit().getLimitTitle());

        AdPositionId adPositionId = tradeBean.getAd();
        if (adPositionId != null && adPositionId.getSlotCard() != null) {
            slotCard = adPositionId.getSlotCard();
            // The ad image is shown only when the slot's state is "2". In every other case,
            // including a missing ad, it is hidden.
            if ("2".equals(slotCard.getState())) {
                ivdestoon_adplace.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(slotCard.getImg()).into(ivdestoon_adplace);
            } else {
                ivdestoon_adplace.setVisibility(View.GONE);
            }
        } else {
            ivdestoon_adplace.setVisibility(View.GONE);
        }
    }


    /**
     * Runs after each change to the amount field. Every setText inside re-enters this method with
     * the corrected text, so a bad input is trimmed one step at a time until it passes.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            // The rules are: no leading point, no leading "00", at most one point, at most 6
            // integer digits and at most 2 decimals. For example, "." becomes "0.", "12.345"
            // becomes "12.34" and "1234567" becomes "123456".
            if (str != null && str.length() > 0) {
                if (str.startsWith(".")) {
                    tvAmount.setText("0.");
                }
                if (str.startsWith("00")) {
                    tvAmount.setText("0");
                }
                // A second point is removed by dropping the last character, which holds when the
                // point is the character just typed.
                if (getSameCharNum(str, '.') > 1) {
                    tvAmount.setText(s.toString().substring(0, s.toString().length() - 1));
                }
                int pointIndex = str.indexOf(".");
                if (pointIndex != -1) {
                    String first = str.substring(0, pointIndex);
                    String last = str.substring(pointIndex + 1, str.length());
                    // When the integer part is over 6 digits, the method returns early, because
                    // the re-entered call has already handled the shortened text.
                    if (first.length() > 6) {
                        tvAmount.setText(s.toString().substring(0, s.toString().length() - 1));
                        return;
                    }
                    if (last.length() > 2) {
                        tvAmount.setText(s.toString().substring(0, s.toString().length() - 1));
                    }
                } else if (str.length() > 6) {
                    tvAmount.setText(s.toString().substring(0, s.toString().length() - 1));
                }
            }
            // An empty amount resets the coupon and points labels, clears every coupon selection,
            // shows a zero fee and disables the confirm button.
            if (TextUtil.isEmpty(tvAmount.getText().toString())) {
                if (tickets != null && tickets.size() > 0) {
                    tvTicket.setTextColor(0xff333333);
                    tvTicket.setText(Html.fromHtml("可用<font color=\"#E54353\">畅付积分券</font>抵扣手续费"));
                    tvTicketChange.setText("查看");
                    tvTicketChange.setVisibility(View.VISIBLE);
                    for (TicketSwipItem ticket : tickets) {
                        ticket.setSelect(false);
                    }
                }
                String rest = "可用<font color=\"#E54353\">" + tradeBean.getIntegral() + "积分</font>"
                        + "抵用" + tradeBean.getIntegralAmount() + "元手续费";
                tvRest.setText(Html.fromHtml(rest));
                tvCharge.setText("0.00元");
                tvConfirm.setBackgroundResource(R.mipmap.bg_btn_nor);
                tvConfirm.setTextColor(Color.parseColor("#BFBFBF"));
                tvConfirm.setClickable(false);
                return;
            }
            // Any non-empty amount makes the confirm button active. The minimum and maximum are
            // checked only when it is clicked.
            tvConfirm.setBackgroundResource(R.mipmap.bg_btn_swip);
            tvConfirm.setClickable(true);
            tvConfirm.setTextColor(Color.parseColor("#FFFFFF"));


            // fee = amount × rate ÷ 100 + dvalue. With amount 1000, rate 0.6 and dvalue 3, this
            // gives 6 + 3 = 9, shown as "9.00元", and 9 is passed on for the coupon choice.
            Double fee = Double.parseDouble(tvAmount.getText().toString()) * Double.parseDouble(tradeBean.getRateList().getCredit().getValue()) / 100
                    + (TextUtil.isEmpty(tradeBean.getRateList().getCredit().getDvalue()) ? 0.0 : Double.parseDouble(tradeBean.getRateList().getCredit().getDvalue()));
            tvCharge.setText(new BigDecimal(fee).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");
            confirmTicketAndScore(fee);
        }
    };

    /**
     * Counts how many times ch occurs in str. An empty string gives 0.
     */
    public static int getSameCharNum(String str, char ch) {
        int count = 0;
        char[] chars = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            if (chars[i] == ch) {
                count++;
            }
        }
        return count;
    }

    /**
     * Picks a coupon for the given fee, then passes the fee left after the coupon to
     * caculateScore. No coupon is chosen when the list is empty or null, or when ivOver is
     * visible, and the full fee goes to caculateScore.
     */
    public void confirmTicketAndScore(Double fact) {
        if (tickets != null && tickets.size() != 0 && ivOver.getVisibility() != View.VISIBLE) {
            String max = tickets.get(0).getAmount();
            String min = tickets.get(0).getAmount();
            int minId = 0;
            boolean isDiff = false;
            for (int i = 0; i < tickets.size(); i++) {
                TicketSwipItem ticket = tickets.get(i);
                // A single pass finds the largest and smallest coupon amounts. minId is the first
                // index holding the smallest amount.
                if (Double.parseDouble(ticket.getAmount()) > Double.parseDouble(max)) {
                    max = ticket.getAmount();
                }
                if (Double.parseDouble(ticket.getAmount()) < Double.parseDouble(min)) {
                    min = ticket.getAmount();
                    minId = i;
                }
                // isDiff becomes true only when a coupon amount differs from the first coupon's
                // amount.
                if (!ticket.getAmount().equals(tickets.get(0).getAmount()) && !isDiff) {
                    isDiff = true;
                }
            }
            // If the fee covers the largest coupon, that coupon is selected. Its point cost is
            // shown as amount × integralRole rounded to a whole number, so a coupon of 5 at role
            // 100 shows 500.
            if (fact >= Double.parseDouble(max)) {
                String tempScore = new BigDecimal(Double.parseDouble(max) * Double.parseDouble(tradeBean.getIntegralRole())).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
                String tempAmount = new BigDecimal(max).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                String tempStr = "已选择<font color=\"#E54353\">"
                        + tempScore
                        + "</font>积分券抵用"
                        + tempAmount
                        + "元手续费";
                tvTicket.setText(Html.fromHtml(tempStr));
                tvTicket.setTextColor(0xff333333);
                tvTicketChange.setText("更换");
                tvTicketChange.setVisibility(View.VISIBLE);
                // The selected index is the first coupon whose amount text equals max exactly.
                int position = 0;
                for (int i = 0; i < tickets.size(); i++) {
                    if (max.equals(tickets.get(i).getAmount())) {
                        position = i;
                        break;
                    }
                }
                for (TicketSwipItem ticket : tickets) {
                    ticket.setSelect(false);
                }
                tickets.get(position).setSelect(true);
                ticketId = tickets.get(position).getCouponId();
            } else if (fact >= Double.parseDouble(min)) {
                int diffCunt = 1;
                if (isDiff) {
                    for (int i = 0; i < tickets.size(); i++) {
                        TicketSwipItem ticket = tickets.get(i);
                        if (fact - Double.parseDouble(ticket.getAmount()) >= 0
                                && fact - Double.parseDouble(ticket.getAmount())
                                <= fact - Double.parseDouble(min)
                                && !ticket.getAmount().equals(min)) {
                            min = ticket.getAmount();
                            minId = i;
                            diffCunt++;
                        }
                    }
                }
                // diffCunt stays 1 when no coupon above the smallest is affordable. The label then
                // offers viewing rather than changing the coupon.
                if (isDiff && diffCunt <= 1) {
                    tvTicketChange.setText("查看");
                } else {
                    tvTicketChange.setText("更换");
                }
                tvTicketChange.setVisibility(View.VISIBLE);
                for (TicketSwipItem ticket : tickets) {
                    ticket.setSelect(false);
                }
                tickets.get(minId).setSelect(true);
                ticketId = tickets.get(minId).getCouponId();
                tvTicket.setTextColor(0xff333333);
                String tempScore = new BigDecimal(Double.parseDouble(min) * Double.parseDouble(tradeBean.getIntegralRole())).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
                String tempAmount = new BigDecimal(min).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                String tempStr = "已选择<font color=\"#E54353\">"
                        + tempScore
                        + "</font>积分券抵用"
                        + tempAmount
                        + "元手续费";
                tvTicket.setText(Html.fromHtml(tempStr));
                // Setting max to the chosen amount lets the shared subtraction below deduct the
                // selected coupon.
                max = min;
            } else {
                tvTicket.setText("暂无可用畅付积分券抵扣手续费");
                tvTicket.setTextColor(0xffcccccc);
                tvTicketChange.setText("查看");
                tvTicketChange.setVisibility(View.VISIBLE);
                for (TicketSwipItem ticket : tickets) {
                    ticket.setSelect(false);
                }
                ticketId = "";
                max = "0";
            }
            // The points deduction applies only to the part of the fee left after the coupon. Fee
            // 9 with a 5 coupon leaves 4.
            fact = fact - Double.parseDouble(max);
            caculateScore(fact);
        } else {
            caculateScore(fact);
        }
    }

    /**
     * Enables and checks the points option, and sets score for the remaining fee fact.
     */
    public void caculateScore(Double fact) {
        // Points are turned off and locked when ivOver is visible, when the fee rounds below 0.01,
        // or when the balance is empty or zero.
        if (ivOver.getVisibility() == View.VISIBLE
                || Double.parseDouble(new BigDecimal(fact).setScale(2, BigDecimal.ROUND_HALF_UP).toString()) < 0.01
                || TextUtil.isEmpty(tradeBean.getIntegral()) || Double.parseDouble(tradeBean.getIntegral()) == 0) {
            cbScore.setChecked(false);
            cbScore.setEnabled(false);
        } else {
            cbScore.setChecked(true);
            cbScore.setEnabled(true);
        }
        // If the points' cash value covers the fee, only the needed points are used. Fee 4 at role
        // 100 gives score "400". Otherwise the whole balance is offered and score is set to it.
        if (Double.parseDouble(tradeBean.getIntegralAmount()) >= fact) {
            String rest = "可用<font color=\"#E54353\">" + new BigDecimal(fact * Double.parseDouble(tradeBean.getIntegralRole())).setScale(0, BigDecimal.ROUND_HALF_UP).toString()
                    + "积分</font>抵用" + new BigDecimal(fact).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元手续费";
            tvRest.setText(Html.fromHtml(rest));
            score = new BigDecimal(fact * Double.parseDouble(tradeBean.getIntegralRole())).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        } else {
            String rest = "可用<font color=\"#E54353\">" + tradeBean.getIntegral() + "积分</font>"
                    + "抵用" + tradeBean.getIntegralAmount() + "元手续费";
            tvRest.setText(Html.fromHtml(rest));
            score = tradeBean.getIntegral();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting this flag stops the restore polling thread and any main-thread rebuild it has
        // already posted.
        destroyed = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @OnClick({R.id.tv_amount, R.id.tv_confirm, R.id.iv_over, R.id.tv_ticket_change, R.id.tv_tip, R.id.iv_destoon_ad_place})
    public void onViewClicked(View view) {
        // A click is ignored when antiShake.check() returns true.
        if (antiShake.check())
            return;
        switch (view.getId()) {
            case R.id.iv_destoon_ad_place:
                // Ad type "1" opens the slot's own URL. Otherwise, the user's integral link opens
                // only when the slot URL equals that specific literal.
                if ("1".equals(slotCard.getType())) {//链接
                    AppManager.getInstance().showWebActivity(slotCard.getUrl());
                } else if ("考拉公园".equals(slotCard.getUrl())) {
                    AppManager.getInstance().showWebActivity(LocalData.getUserParams().getIntegralLink());
                }
                break;
            case R.id.tv_amount:
                ((HomeActivity) getActivity()).openKeyBoard(tvAmount);
                break;
            case R.id.tv_confirm:
                // The amount checks run only after verification passes. They reject an empty
                // amount and any amount outside the credit rate's start and end limits.
                VerifyListener.isVerified(() -> {
                    if (tradeBean == null) return;
                    if (TextUtil.isEmpty(tvAmount.getText().toString())) {
                        showTipDialog("请输入交易金额", 0);
                        return;
                    }
                    if (Double.parseDouble(tvAmount.getText().toString()) < Double.parseDouble(tradeBean.getRateList().getCredit().getStart())) {
                        showTipDialog("最低金额为" + tradeBean.getRateList().getCredit().getStart() + "元", 0);
                        return;
                    }
                    if (Double.parseDouble(tvAmount.getText().toString()) > Double.parseDouble(tradeBean.getRateList().getCredit().getEnd())) {
                        showTipDialog("最高金额为" + tradeBean.getRateList().getCredit().getEnd() + "元", 0);
                        return;
                    }

                    // Request code SWIPE_LOCATION_CODE must match the one checked in onActivityResult, which
                    // places the same order once location is on.
                    LocationUtil.checkTradeLocation(() -> {
                        if (cbScore.isChecked()) {
                            mPresenter.order(tvAmount.getText().toString(), "1", score, ticketId);
                        } else {
                            mPresenter.order(tvAmount.getText().toString(), "0", "0", ticketId);
                        }
                    }, LocationUtil.SWIPE_LOCATION_CODE, this);
                });

                break;
            case R.id.iv_over:
                showTip(tradeBean.getIntegralMsg());
                break;
            case R.id.tv_tip:
                if (tradeBean != null) {
                    AppManager.getInstance().showWebActivity(tradeBean.getIntegralLink());
                }
                break;
            case R.id.tv_ticket_change:
                if (tickets == null || tickets.size() == 0)
                    return;
                // The fee is recomputed with the same formula as the watcher. If the amount field
                // is empty, factFee keeps its earlier value.
                if (!TextUtil.isEmpty(tvAmount.getText().toString())) {
                    factFee = Double.parseDouble(tvAmount.getText().toString()) * Double.parseDouble(tradeBean.getRateList().getCredit().getValue()) / 100
                            + (TextUtil.isEmpty(tradeBean.getRateList().getCredit().getDvalue()) ? 0.0 : Double.parseDouble(tradeBean.getRateList().getCredit().getDvalue()));
                }
                // The dialog receives the coupons, the fee and whether points are blocked. Its
                // callback reports the chosen index, or -1 for no coupon.
                ticketDialog = new TicketDialog(getActivity(), tickets, factFee, ivOver.getVisibility() == View.VISIBLE, tradeBean.getIntegralMsg(), position -> {
                    // With no coupon chosen, ticketId is cleared and points are recalculated on
                    // the full fee.
                    if (position == -1) {
                        tvTicket.setText(Html.fromHtml("有可用的<font color=\"#E54353\">畅付积分券</font>可抵扣手续费"));
                        tvTicketChange.setText("去选择");
                        caculateScore(factFee);
                        ticketId = "";
                    } else {
                        String tempScore = new BigDecimal(Double.parseDouble(tickets.get(position).getAmount()) * Double.parseDouble(tradeBean.getIntegralRole())).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
                        String tempAmount = new BigDecimal(tickets.get(position).getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                        String tempStr = "已选择<font color=\"#E54353\">"
                                + tempScore
                                + "</font>积分券抵用"
                                + tempAmount
                                + "元手续费";
                        tvTicket.setText(Html.fromHtml(tempStr));
                        tvTicketChange.setText("更换");
                        ticketId = tickets.get(position).getCouponId();
                        // Points are recalculated on the fee minus the chosen coupon's rounded
                        // amount. Fee 9 with a coupon of 5 leaves 4.
                        caculateScore(factFee - Double.parseDouble(tempAmount));
                    }
                    if (ticketDialog != null) {
                        ticketDialog.dismiss();
                    }
                });
                ticketDialog.showDialog();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the location request, the order is placed only if location is now on,
        // using the same score, points flag and ticketId as the confirm path.
        if (requestCode == LocationUtil.SWIPE_LOCATION_CODE) {
            if (!LocationUtil.isLocationEnabled()) {
                showTip("请您先打开位置信息");
                return;
            }
            if (cbScore.isChecked()) {
                mPresenter.order(tvAmount.getText().toString(), "1", score, ticketId);
            } else {
                mPresenter.order(tvAmount.getText().toString(), "0", "0", ticketId);
            }
        }
    }
}
