/*
 * Shows the card-swipe trade page (device binding, credit rate, minimum amount, points balance and
 * receiving card) and turns a typed amount into a fee and a points offset. Data arrives as
 * TradeBean events on the default EventBus, such as the one TradeFragment posts after its
 * presenter returns trade info. refresh stores that bean in a static field, fills the labels and
 * attaches the amount watcher. The watcher trims input to six integer digits and two decimals,
 * then recomputes the fee and points labels and the score field. Confirming checks the amount
 * against the credit start and end limits and opens SwipActivity with a RateBean.
 */
package com.selribex.app.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.score.TicketSwipItem;
import com.selribex.app.api.model.trade.PreOrderBean;
import com.selribex.app.api.model.trade.RateBean;
import com.selribex.app.api.model.trade.TradeBean;
import com.selribex.app.contract.index.IndexTradeContract;
import com.selribex.app.listener.VerifyListener;
import com.selribex.app.presenter.index.IndexTradePresenter;
import com.selribex.app.ui.BaseFragment;
import com.selribex.app.ui.device.DeviceListActivity;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.ui.trade.SwipActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.lkl.TradeUtil;
import com.suke.widget.SwitchButton;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwipFragment extends BaseFragment<IndexTradePresenter> implements IndexTradeContract.View{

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
    @InjectView(R.id.rl_score)
    RelativeLayout rlScore;
    @InjectView(R.id.tv_score)
    TextView tvScore;
    @InjectView(R.id.tv_rest)
    TextView tvRest;
    @InjectView(R.id.sv_btn)
    SwitchButton svBtn;
    @InjectView(R.id.tv_tip)
    TextView tvTip;
    @InjectView(R.id.tv_bank)
    TextView tvBank;

    /**
     * Static, so the bean set by the latest refresh is shared by every instance and read by the
     * watcher and the confirm handler; it stays null until the first TradeBean event.
     */
    private static TradeBean tradeBean;
    /**
     * Points figure from the watcher: the fee times 100 rounded, or the whole integral when the
     * points amount can't cover the fee; it stays empty until an amount is typed.
     */
    private String score = "";

    @Override
    protected IndexTradePresenter getPresenter() {
        return new IndexTradePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_swip;
    }

    @Override
    protected void initView() {
        // The guard stops a second initView call from registering twice; onDestroy undoes this
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {
        // Clearing the text fires the amount watcher, which resets the points labels and sets the
        // fee label to 0.00.
        tvAmount.setText("");
    }

    @Override
    public void orderSuccess(PreOrderBean preOrderBean) {
        // An empty order number counts as failure; otherwise the pre-order's RSA data is handed to
        // TradeUtil.requestForParam.
        if(TextUtil.isEmpty(preOrderBean.getOrderNo())){
            showTip("预订单失败");
        }else{
            LocalData.getUserParams();
            new TradeUtil(getActivity(), false).requestForParam(preOrderBean.getRsaData());
        }
    }

    /**
     * Runs on the main thread because it writes views. The device label is set before the null
     * check, so even a null bean updates the binding state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(TradeBean tradeBean){
        this.tradeBean = tradeBean;
        // A bound device means user params exist with a non-empty pos; then the device name and
        // tip label show, otherwise a bind-device prompt shows and the tip hides.
        if (LocalData.getUserParams() != null && !TextUtil.isEmpty(LocalData.getUserParams().getPos())) {
            tvPos.setText(LocalData.getUserParams().getPosName());
            tvPosTip.setVisibility(View.VISIBLE);
        } else {
            tvPos.setText("请先绑定设备");
            tvPosTip.setVisibility(View.GONE);
        }

        if (tradeBean == null) {
            return;
        }

        // The fixed part is shown only when dvalue is non-empty and parses to nonzero: value 0.6
        // with dvalue 3 gives 0.6%+3元, while dvalue 0 gives just 0.6%.
        if (!TextUtil.isEmpty(tradeBean.getRateList().getCredit().getDvalue()) && Double.parseDouble(tradeBean.getRateList().getCredit().getDvalue()) != 0) {//设置费率
            tvFee.setText("当前费率：" + tradeBean.getRateList().getCredit().getValue() + "%+" +
                    tradeBean.getRateList().getCredit().getDvalue() + "元");
        } else {
            tvFee.setText("当前费率：" + tradeBean.getRateList().getCredit().getValue() + "%");
        }
        tvLeast.setText("金额最低" + tradeBean.getRateList().getCredit().getStart() + "元");

        tvScore.setText(tradeBean.getIntegral() + "积分");
        // Before any amount is typed, the labels show the full integral and integral amount; the
        // watcher replaces them once an amount exists.
        tvRest.setText(getResources().getString(R.string.charge_score, tradeBean.getIntegralAmount()));

        // isIntegral "1" means points may be used now; the switch is then checked and enabled only
        // if the integral is positive and the user's isHot flag is "1".
        if ("1".equals(tradeBean.getIsIntegral())) {//判断是否支持积分

            // Clears the blocking listener that a previous refresh may have attached in the other
            // branch.
            svBtn.setOnClickListener(null);
            if (Double.parseDouble(tradeBean.getIntegral()) > 0 && LocalData.getUserParams() != null && "1".equals(LocalData.getUserParams().getIsHot())) {//积分大于0
                svBtn.setChecked(true);
                svBtn.setEnabled(true);
            } else {
                svBtn.setChecked(false);
                svBtn.setEnabled(false);
            }
        } else {
            svBtn.setChecked(false);
            // When points are not allowed, any tap sets the switch back to unchecked and shows a
            // tip, so isChecked stays false for the confirm handler.
            svBtn.setOnClickListener(view -> {
                svBtn.setChecked(false);
                showTip("该时段暂不能使用积分抵扣");
            });
        }

        tvTip.setText(tradeBean.getIntegralTitle());
        // Underlines the tip text so it reads as a link; tapping it opens integralLink.
        tvTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTip.getPaint().setAntiAlias(true);

        if (!TextUtil.isEmpty(tradeBean.getCardNo())) {
            // Shows the card name and the last four characters of the card number, taken as the
            // substring from length minus 4 to the end.
            tvBank.setText("收款到" + tradeBean.getCardName() + "借记卡(尾号" + tradeBean.getCardNo().substring(tradeBean.getCardNo().length() - 4, tradeBean.getCardNo().length()) + ")");
        }

        // Removing first keeps a single watcher attached however many refresh events arrive; a
        // duplicate would run the trimming and fee logic twice.
        tvAmount.removeTextChangedListener(textWatcher);
        tvAmount.addTextChangedListener(textWatcher);
    }

    /**
     * Keeps the amount to at most six integer digits and two decimals, then updates the fee and
     * points labels. Each setText inside fires this watcher again with the shorter text, so the
     * checks rerun on the result. The label code reads tvAmount rather than temp so that it uses
     * the corrected value.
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
            String temp = s.toString();
            //保障只有6位整数并且只有2位小数
            if(temp!=null && temp.length()>0){
                // A leading dot becomes 0., so typing . gives 0.
                if (temp.startsWith(".")){
                    tvAmount.setText("0.");
                }
                // Any text starting with 00 is replaced whole by 0, so 00 or 005 becomes 0.
                if (temp.startsWith("00")){
                    tvAmount.setText("0");
                }
                // A second dot is removed by dropping the last character: 1.2. becomes 1.2.
                if (getSameCharNum(temp,'.') > 1){
                    tvAmount.setText(temp.substring(0,temp.length()-1));
                }
                // With no dot, more than six characters lose the last one: 1234567 becomes 123456.
                int posDot = temp.indexOf(".");
                //首次小数点尚不出现
                if (posDot == -1){
                    if (temp.length() > 6){
                        tvAmount.setText(temp.substring(0,temp.length()-1));
                    }
                }
                //小数点出现后
                else {
                    // If the integer part is longer than six digits, the last character is dropped
                    // and the method returns, leaving the label update to the re-entered call.
                    if (temp.substring(0,posDot).length() > 6){
                        tvAmount.setText(temp.substring(0,temp.length()-1));
                        return;
                    }
                    else {
                        // More than two decimals lose the last character: 12.345 becomes 12.34.
                        if (temp.substring(posDot+1,temp.length()).length() > 2){
                            tvAmount.setText(temp.substring(0,temp.length()-1));
                        }
                    }
                }
            }

            // An empty amount resets the points labels to the full balance and the fee label to
            // 0.00元.
            if (TextUtil.isEmpty(tvAmount.getText().toString())) {
                tvScore.setText(tradeBean.getIntegral() + "积分");
                tvRest.setText(getResources().getString(R.string.charge_score, tradeBean.getIntegralAmount()));
                tvCharge.setText("0.00" + "元");
            } else {
                //直接用金额乘以费率
                Double charge = Double.parseDouble(tvAmount.getText().toString()) * Double.parseDouble(tradeBean.getRateList().getCredit().getValue())/100
                        + (TextUtil.isEmpty(tradeBean.getRateList().getCredit().getDvalue()) ? 0 : Double.parseDouble(tradeBean.getRateList().getCredit().getDvalue()));
                // The fee is the amount times value divided by 100, plus dvalue (0 when empty),
                // rounded half up to two places for display: amount 1000, value 0.6 and dvalue 3
                // give 9.00元.
                tvCharge.setText(new BigDecimal(charge).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");

                // If the points amount covers the fee, the points spent are the fee times 100,
                // rounded: a fee of 9.00 with integralAmount 20 gives 900积分, and the rest label
                // shows 9.00. Otherwise the full integral and integralAmount are shown and used.
                if (Double.parseDouble(tradeBean.getIntegralAmount()) >= charge) {
                    tvScore.setText(new BigDecimal(charge * 100).setScale(0, BigDecimal.ROUND_HALF_UP).toString() + "积分");
                    tvRest.setText(getResources().getString(R.string.charge_score, new BigDecimal(charge).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));

                    score = new BigDecimal(charge * 100).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
                } else {
                    tvScore.setText(tradeBean.getIntegral() + "积分");
                    tvRest.setText(getResources().getString(R.string.charge_score, tradeBean.getIntegralAmount()));

                    score = tradeBean.getIntegral();
                }
            }
        }
    };

    /**
     * Counts how many chars in str equal key, giving 0 for an empty string; the watcher uses it to
     * spot a second decimal point.
     */
    public static int getSameCharNum(String str, char key) { //输入字符串,找到该子字符的数量
        //将字符串转换成字符数组
        char[] strChar = str.toCharArray();
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            //与拆分后的字符比较
            if (strChar[i] == key) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void getCodeSuccess(String orderNo) {

    }

    @Override
    public void getTicketsSuccess(ArrayList<TicketSwipItem> ticketSwipItems) {

    }

    @Override
    public void showTradeInfo(TradeBean tradeBeanResp) {

    }

    /**
     * Unregisters so the EventBus stops delivering TradeBean events to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.tv_amount, R.id.tv_confirm, R.id.tv_tip})
    public void onViewClicked(View view) {
        // Returns early when antiShake.check() is true, on top of the injector's debounced
        // listeners.
        if (antiShake.check()) return;//防抖
        switch (view.getId()) {
            // Tapping the amount asks the host, cast to HomeActivity, to open its keyboard for
            // tvAmount.
            case R.id.tv_amount:
                ((HomeActivity)getActivity()).openKeyBoard(tvAmount);
                break;
            case R.id.tv_confirm:
                // The trade steps run inside the callback handed to VerifyListener.isVerified.
                VerifyListener.isVerified(() -> {
                    // Without a bound device, the device list opens instead of a trade.
                    if (LocalData.getUserParams() == null || TextUtil.isEmpty(LocalData.getUserParams().getPos())) {
                        AppManager.getInstance().showActivity(DeviceListActivity.class, null);
                    } else {
                        if (tradeBean == null) {
                            return;
                        }
                        if (TextUtil.isEmpty(tvAmount.getText().toString())) {
                            showTipDialog("请输入交易金额", 0);
                            return;
                        }

                        // The amount must lie in the credit range from start to end inclusive:
                        // with start 10 and end 50000, both 9.99 and 50000.01 are rejected with a
                        // dialog.
                        if (Double.parseDouble(tvAmount.getText().toString()) < Double.parseDouble(tradeBean.getRateList().getCredit().getStart())) {
                            showTipDialog("最低金额为" + tradeBean.getRateList().getCredit().getStart() + "元", 0);
                            return;
                        }

                        if (Double.parseDouble(tvAmount.getText().toString()) > Double.parseDouble(tradeBean.getRateList().getCredit().getEnd())) {
                            showTipDialog("最高金额为" + tradeBean.getRateList().getCredit().getEnd() + "元", 0);
                            return;
                        }

                        Bundle bundle = new Bundle();
                        // This local RateBean shadows the static tradeBean, so the static one is
                        // reached as SwipFragment.tradeBean. It carries the credit value and
                        // dvalue, the debit value and dvalue, the amount, the switch state and the
                        // points amount.
                        RateBean tradeBean = new RateBean();
                        tradeBean.setCurrent(SwipFragment.tradeBean.getRateList().getCredit().getValue());
                        tradeBean.setCurrentDValue(SwipFragment.tradeBean.getRateList().getCredit().getDvalue());
                        tradeBean.setAmount(tvAmount.getText().toString());
                        tradeBean.setdValue(SwipFragment.tradeBean.getRateList().getCredit().getDvalue());
                        tradeBean.setType("trade_swip");
                        tradeBean.setDebitFee(SwipFragment.tradeBean.getRateList().getDebit().getValue());
                        tradeBean.setDebitDValue(SwipFragment.tradeBean.getRateList().getDebit().getDvalue());
                        tradeBean.setScore(svBtn.isChecked());
                        tradeBean.setScoreAmount(SwipFragment.tradeBean.getIntegralAmount());
                        // The bean is passed to SwipActivity under the trade_rate key.
                        bundle.putSerializable("trade_rate", tradeBean);
                        AppManager.getInstance().showActivity(SwipActivity.class, bundle);
                    }
                });
                break;
            case R.id.tv_tip:
                // The tip link opens only once a bean has arrived.
                if (tradeBean != null) {
                    AppManager.getInstance().showWebActivity(tradeBean.getIntegralLink());
                }
                break;
        }
    }
}
