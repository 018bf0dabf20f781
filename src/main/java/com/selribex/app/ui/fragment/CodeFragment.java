/*
 * Drives a QR-code payment screen: it waits for a TradeBean posted on the EventBus, fills in
 * device, rate, minimum amount, tip link and payout card, and recomputes the fee live as the
 * amount changes. The static tradeBean set in refresh is shared by the amount watcher, the confirm
 * click and getCodeSuccess, so those paths depend on refresh having run first. Confirming checks
 * the amount against the rate's start and end and asks the presenter for a code URL.
 * getCodeSuccess hands that URL and the amounts to CodeTradeActivity. initView registers on the
 * EventBus and onDestroy unregisters.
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

public class CodeFragment extends BaseFragment<IndexTradePresenter> implements IndexTradeContract.View {

    private static TradeBean tradeBean;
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
     * Corrects the amount text and then recomputes the fee; each correction calls setText on
     * tvAmount, which runs this watcher again with the corrected text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String temp = editable.toString();
            if (temp != null) {
                if (temp.length() > 0) {
                    // A leading dot is replaced, e.g. "." becomes "0.".
                    if (temp.startsWith(".")) {
                        tvAmount.setText("0.");
                    }
                    // Two leading zeros collapse to a single "0".
                    if (temp.startsWith("00")) {
                        tvAmount.setText("0");
                    }
                    // A second dot is rejected by dropping the last character, which assumes input
                    // is appended one character at a time.
                    if (getSameCharNum(temp, '.') > 1) {
                        String temp_ = temp.substring(0, temp.length() - 1);
                        tvAmount.setText(temp_);
                    }
                    int index = temp.indexOf(".");
                    if (index != -1) {
                        String leftTemp = temp.substring(0, index);
                        // At most 6 integer digits: "1234567.5" loses its last character, and the
                        // return skips the fee update in this pass.
                        if (leftTemp.length() > 6) {
                            String temp_ = temp.substring(0, temp.length() - 1);
                            tvAmount.setText(temp_);
                            return;
                        }
                        String rightTemp = temp.substring(index + 1, temp.length());
                        // At most 2 decimals: "12.345" becomes "12.34".
                        if (rightTemp.length() > 2) {
                            String temp_ = temp.substring(0, temp.length() - 1);
                            tvAmount.setText(temp_);
                        }
                    } else {
                        // Without a dot the amount is capped at 6 digits, so "1234567" becomes
                        // "123456".
                        if (temp.length() > 6) {
                            String temp_ = temp.substring(0, temp.length() - 1);
                            tvAmount.setText(temp_);

                        }
                    }
                }
            }

            // An empty amount shows a zero fee instead of parsing an empty string.
            if (TextUtil.isEmpty(tvAmount.getText().toString())){
                tvCharge.setText("0.00元");
                return;
            }


            // Fee is amount × ylCredit value ÷ 100, read from the corrected tvAmount text; e.g.
            // 100 at value 0.6 gives 0.600. Dividing by 100 always terminates, so the unscaled
            // divide cannot throw. The dvalue shown in the rate label is not added.
            BigDecimal bigDecimal = new BigDecimal(tvAmount.getText().toString()).multiply(new BigDecimal(tradeBean.getRateList().getYlCredit().getValue().trim())).divide(new BigDecimal(100));
            // Rounds half-up to cents, e.g. 0.600 shows as 0.60 and 1.005 as 1.01.
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            tvCharge.setText(bigDecimal.toString() + "元");

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_code;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // tvTip is shown only when isHot is "1". The isRegistered guard prevents a second
        // registration when the view is rebuilt.
        if (LocalData.getUserParams() != null && "1".equals(LocalData.getUserParams().getIsHot())){
            tvTip.setVisibility(View.VISIBLE);
        }else {
            tvTip.setVisibility(View.GONE);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void reloadData() {
        // With the watcher attached, clearing the amount also resets the charge to 0.00元.
        tvAmount.setText("");
    }

    @Override
    public void showTradeInfo(TradeBean bean) {

    }

    @Override
    public void orderSuccess(PreOrderBean bean) {

    }

    /**
     * The fee is passed without its "元" suffix. The card tail is omitted for an empty card number
     * and otherwise assumes the card number has at least 4 characters.
     */
    @Override
    public void getCodeSuccess(String codeUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("code_url", codeUrl);
        bundle.putString("trade_amount", tvAmount.getText().toString());
        bundle.putString("trade_rate", tvCharge.getText().toString().replace("元", ""));
        bundle.putString("cardinfo", TextUtil.isEmpty(tradeBean.getCardNo()) ? tradeBean.getCardName() : tradeBean.getCardName() + "[" + tradeBean.getCardNo().substring(tradeBean.getCardNo().length() - 4, tradeBean.getCardNo().length()) + "]");
        bundle.putString("pay_type", "code");
        AppManager.getInstance().showActivity(CodeTradeActivity.class,bundle);
    }

    @Override
    public void getTicketsSuccess(ArrayList<TicketSwipItem> body) {

    }

    @Override
    protected IndexTradePresenter getPresenter() {
        return new IndexTradePresenter(this);
    }


    /**
     * Runs on the main thread so views can be touched. tradeBean is overwritten first, so a null
     * post makes confirm do nothing. The device line updates even for null, but rates, tip and
     * card then keep their old text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(TradeBean body) {
        tradeBean = body;
        if (LocalData.getUserParams() != null && !TextUtil.isEmpty(LocalData.getUserParams().getPos())){
            tvPos.setText(LocalData.getUserParams().getPosName());
            tvPosTip.setVisibility(View.VISIBLE);
        }else {
            tvPos.setText("请先绑定设备");
            tvPosTip.setVisibility(View.GONE);
        }
        if (body == null) {
            return;
        }

        // The fixed part is appended only when dvalue is present and nonzero, e.g. value 0.6 with
        // dvalue 3 reads 0.6%+3元.
        if (!TextUtil.isEmpty(body.getRateList().getYlCredit().getDvalue()) && Double.parseDouble(body.getRateList().getYlCredit().getDvalue()) != 0.0d) {
            tvFee.setText("当前费率：" + body.getRateList().getYlCredit().getValue() + "%+" + body.getRateList().getYlCredit().getDvalue() + "元");
        } else {
            tvFee.setText("当前费率：" + body.getRateList().getYlCredit().getValue() + "%");
        }
        tvLeast.setText("金额最低" + body.getRateList().getYlCredit().getStart() + "元");

        tvTip.setText(body.getIntegralTitle());
        tvTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tvTip.getPaint().setAntiAlias(true);// 抗锯齿

        // The card label is left unchanged when the card number is empty; otherwise the last four
        // characters are shown.
        if (!TextUtil.isEmpty(body.getCardNo())) {
            tvBank.setText("收款到" + body.getCardName() + "借记卡(尾号" + body.getCardNo().substring(body.getCardNo().length() - 4, body.getCardNo().length()) + ")");
        }
        //计算手续费
        tvAmount.removeTextChangedListener(textWatcher);
        // Removing before adding keeps a single watcher when refresh runs repeatedly.
        tvAmount.addTextChangedListener(textWatcher);


    }

    /**
     * Counts occurrences of c in s, e.g. "1.2." with '.' gives 2.
     */
    public static int getSameCharNum(String s, char c) {
        int num = 0;
        char[] chars = s.toCharArray();
        for (int i = 0; i < s.length(); i++) {
            if (chars[i] == c)
                num += 1;
        }
        return num;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView so a destroyed fragment receives no more TradeBean
        // posts.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.tv_confirm,R.id.tv_amount,R.id.tv_tip})
    public void onViewClicked(View view) {
        // Any click is ignored when antiShake.check() returns true, on top of the listener's own
        // debounce.
        if(antiShake.check()) {
            return;
        }
        switch (view.getId()) {
            // The amount is typed on the host activity's keyboard, so this cast requires the
            // fragment to sit in a HomeActivity.
            case R.id.tv_amount:
                ((HomeActivity)getActivity()).openKeyBoard(tvAmount);
                break;
            case R.id.tv_confirm:
                // The checks run inside the callback given to VerifyListener.isVerified, in order:
                // bean loaded, amount present, amount ≥ start, amount ≤ end; e.g. start 10 and end
                // 20000 reject 5 and 25000.
                VerifyListener.isVerified(()->{
                    if (tradeBean == null){
                        return;
                    }
                    if (TextUtil.isEmpty(tvAmount.getText().toString())) {
                        showTipDialog("请输入交易金额", 0);
                        return;
                    }
                    // The bounds are compared as doubles parsed from the text, so start and end
                    // must be numeric strings.
                    if (Double.parseDouble(tvAmount.getText().toString()) < Double.parseDouble(tradeBean.getRateList().getYlCredit().getStart())) {
                        showTipDialog("最低金额为"+tradeBean.getRateList().getYlCredit().getStart()+"元", 0);
                        return;
                    }
                    if (Double.parseDouble(tvAmount.getText().toString()) > Double.parseDouble(tradeBean.getRateList().getYlCredit().getEnd())) {
                        showTipDialog("最高金额为"+tradeBean.getRateList().getYlCredit().getEnd()+"元", 0);
                        return;
                    }
                    // The resulting URL comes back through getCodeSuccess.
                    mPresenter.getCodeUrl(tvAmount.getText().toString());
                });
                break;
            case R.id.tv_tip:
                if (tradeBean != null) {
                    // Opens the bean's integral link in a web page; nothing happens before a bean
                    // has arrived.
                    AppManager.getInstance().showWebActivity(tradeBean.getIntegralLink());
                }
                break;
            default:
                break;
        }
    }
}
