/*
 * Shows the WeChat payment page. It fills the fee, limit, device, bank-card and advert views from
 * TradeBean events, formats the typed amount and computes the fee from it, and requests a payment
 * code URL when the user confirms. TradeBean arrives through refresh, an EventBus subscriber
 * registered in initView and removed in onDestroy. refresh keeps the bean in the static tradeBean,
 * which the text watcher, the confirm checks and getCodeSuccess all read, so refresh must run
 * before them. Confirm passes verification, amount bounds and a location check before the
 * presenter is asked for the URL; getCodeSuccess then opens CodeTradeActivity.
 */
package com.selribex.app.ui.fragment.home_rewrite;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.score.TicketSwipItem;
import com.selribex.app.api.model.trade.AdPositionId;
import com.selribex.app.api.model.trade.AdPositionIdItem;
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
import com.selribex.app.utils.common.LocationUtil;
import com.selribex.app.utils.common.TextUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 微信
 *
 */
public class WechatFragment extends BaseFragment<IndexTradePresenter> implements IndexTradeContract.View {
    @InjectView(R.id.ll_pos)
    LinearLayout llPos;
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
    @InjectView(R.id.tv_confirm)
    TextView tvConfirm;
    @InjectView(R.id.tv_bank)
    TextView tvBank;
    @InjectView(R.id.tv_limit)
    TextView tvLimit;
    @InjectView(R.id.iv_destoon_ad_place)
    ImageView ivdestoon_adplace;
    /**
     * Advert entry for this page, kept by refresh so that an advert click can read its type and
     * URL.
     */
    private AdPositionIdItem weChat;
    /**
     * Static, so the last TradeBean delivered to any instance is the one every instance reads.
     */
    private static TradeBean tradeBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wechat_rewrite;
    }

    @Override
    protected IndexTradePresenter getPresenter() {
        return new IndexTradePresenter(this);
    }

    @Override
    protected void initView() {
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

    /**
     * Clears the amount unless the presenter reports a WeChat trade in progress. Once refresh has
     * attached textWatcher, clearing the text also resets the fee to 0.00元 and disables confirm.
     */
    @Override
    protected void reloadData() {
        /**
         * 如果处于交易中，不需要清楚输入金额
         */
        if(((IndexTradePresenter)mPresenter).isWeChatTrading){
            return;
        }
        tvAmount.setText("");
    }

    @Override
    public void showTradeInfo(TradeBean bean) {
    }

    @Override
    public void orderSuccess(PreOrderBean bean) {
    }

    @Override
    public void getTicketsSuccess(ArrayList<TicketSwipItem> ticketsData) {

    }

    /**
     * Bundles what the screen shows. The fee text loses its 元 suffix, so '3.80元' becomes '3.80'.
     * The card is its name plus its last four digits, so '6222001234' gives 'Name[1234]'; Math.max
     * keeps a number shorter than four characters whole.
     */
    @Override
    public void getCodeSuccess(String cashierUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("code_url", cashierUrl);
        bundle.putString("trade_amount", tvAmount.getText().toString());
        bundle.putString("trade_rate", tvCharge.getText().toString().replace("元", ""));
        bundle.putString("cardinfo", tradeBean.getCardName()
                + "[" + tradeBean.getCardNo().substring(Math.max(0, tradeBean.getCardNo().length() - 4), tradeBean.getCardNo().length()) + "]");
        bundle.putString("pay_type", "wechat");
        AppManager.getInstance().showActivity(CodeTradeActivity.class, bundle);
    }

    /**
     * Runs on the main thread because it touches views. tradeBean is stored and the device line
     * updated even when bean is null; only the rate, card and advert views wait for a non-null
     * bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(TradeBean bean) {
        tradeBean = bean;
        if(LocalData.getUserParams()!=null && !TextUtil.isEmpty(LocalData.getUserParams().getPos())){
            tvPos.setText(LocalData.getUserParams().getPosName());
            tvPosTip.setVisibility(View.VISIBLE);
        }else{
            tvPos.setText("请先绑定设备");
            tvPosTip.setVisibility(View.GONE);
        }

        if (bean == null)
            return;
        // A nonzero fixed part is added to the percentage: value 0.38 with dvalue 3 shows
        // '0.38%+3元', while an empty or zero dvalue shows only '0.38%'.
        if (!TextUtil.isEmpty(bean.getRateList().getWx().getDvalue()) && Double.parseDouble(bean.getRateList().getWx().getDvalue()) != 0) {
            tvFee.setText(bean.getRateList().getWx().getValue() +"%+"+ bean.getRateList().getWx().getDvalue() + "元");
        } else {
            tvFee.setText(bean.getRateList().getWx().getValue() + "%");
        }
        tvLeast.setText("金额最低" + bean.getRateList().getWx().getStart() + "元");

        tvTip.setText(bean.getIntegralTitle());
        tvTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTip.getPaint().setAntiAlias(true);

        // Shows the bank name and the last four characters of the card number; when the number is
        // empty the text is left as it was.
        if (!TextUtil.isEmpty(bean.getCardNo())) {
            tvBank.setText("收款到" + bean.getCardName() + "借记卡(尾号"
                    + bean.getCardNo().substring(bean.getCardNo().length() - 4, bean.getCardNo().length()) + ")");
        }

        // Each call to refresh attaches this watcher again, so the one attached before is taken off first.
        tvAmount.removeTextChangedListener(textWatcher);
        tvAmount.addTextChangedListener(textWatcher);

        if (!TextUtil.isEmpty(bean.getRateList().getWx().getLimitTitle())) {
            tvLimit.setText(bean.getRateList().getWx().getLimitTitle());
        }

        AdPositionId ad = bean.getAd();
        if (ad != null && ad.getWeChat() != null) {
            weChat = ad.getWeChat();
            // State '2' shows the advert image loaded by Glide; any other state, or no advert at
            // all, hides it.
            if ("2".equals(weChat.getState())) {
                ivdestoon_adplace.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(weChat.getImg()).into(ivdestoon_adplace);
            } else {
                ivdestoon_adplace.setVisibility(View.GONE);
            }
        } else {
            ivdestoon_adplace.setVisibility(View.GONE);
        }
    }

    /**
     * 输入框规则控制
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Each setText below runs this watcher again on the corrected text, so every correction is
        // itself checked. The outer call then carries on with its old str, but the fee step reads
        // the field afresh.
        @Override
        public void afterTextChanged(Editable editable) {
            String str = editable.toString();
            if (str != null && str.length() > 0) {
                // A leading '.' becomes '0.', and a leading '00' collapses the whole field to '0',
                // so '005' becomes '0'.
                if (str.startsWith(".")) {//第一个字母不为.
                    tvAmount.setText("0.");
                }
                if (str.startsWith("00")) {//不能以00开头
                    tvAmount.setText("0");
                }
                // getSameCharNum counts the dots; dropping the last character removes a second dot
                // typed at the end, so '1.2.' becomes '1.2'.
                if (getSameCharNum(str, '.') > 1) {//数字里不能有2个“.”
                    tvAmount.setText(str.substring(0, str.length() - 1));
                }
                int pointIndex = str.indexOf(".");
                if (pointIndex != -1) {
                    String beforePoint = str.substring(0, pointIndex);
                    String afterPoint = str.substring(pointIndex + 1, str.length());
                    // At most six digits before the dot and two after: '12.345' trims to '12.34'.
                    // The integer-only branch below also caps at six digits, so '1234567' trims to
                    // '123456'.
                    if (beforePoint.length() > 6) {
                        tvAmount.setText(str.substring(0, str.length() - 1));//去掉最后输入的字符
                        return;
                    }
                    if (afterPoint.length() > 2) {
                        tvAmount.setText(str.substring(0, str.length() - 1));//去掉最后输入的字符
                    }
                } else if (str.length() > 6) {
                    tvAmount.setText(str.substring(0, str.length() - 1));//去掉最后输入的字符
                }
            }

            if (TextUtil.isEmpty(tvAmount.getText().toString())) {
                tvCharge.setText("0.00元");

                tvConfirm.setBackgroundResource(R.mipmap.bg_btn_nor);
                tvConfirm.setTextColor(Color.parseColor("#BFBFBF"));
                tvConfirm.setClickable(false);
            } else {
                tvConfirm.setBackgroundResource(R.mipmap.bg_btn_wechat);
                tvConfirm.setClickable(true);
                tvConfirm.setTextColor(Color.parseColor("#FFFFFF"));

                // Fee = amount × WeChat rate percentage / 100, rounded half-up to two places: 1000
                // at 0.38 gives 3.8, shown as '3.80元'. Dividing a finite decimal by 100 always
                // terminates, so divide without a scale does not throw.
                BigDecimal charge = BigDecimal.valueOf(Double.parseDouble(tvAmount.getText().toString())).multiply(BigDecimal.valueOf(Double.parseDouble(tradeBean.getRateList().getWx().getValue()))).divide(new BigDecimal(100));
                tvCharge.setText(charge.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");
            }
        }
    };


    /**
     * Counts the occurrences of a in str: '1.2.3' with '.' gives 2, and an empty string gives 0.
     */
    public static int getSameCharNum(String str, char a) {
        char[] chars = str.toCharArray();
        int num = 0;
        for (int i = 0; i < str.length(); i++) {
            if (chars[i] == a)
                num++;
        }
        return num;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus keeps a reference to each registered subscriber, so unregistering stops events
        // from reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.tv_confirm, R.id.tv_amount, R.id.tv_tip,R.id.iv_destoon_ad_place})
    public void onViewClicked(View view) {
        // When antiShake.check() reports true the click is dropped, on top of the debouncing
        // installed by the injector.
        if(antiShake.check()){
            return;
        }
        switch (view.getId()) {
            case R.id.tv_amount:
                ((HomeActivity) getActivity()).openKeyBoard(tvAmount);
                break;
            case R.id.tv_confirm:
                // The checks run inside the callback given to VerifyListener.isVerified. Bounds
                // come from the WeChat rate: with start 10 and end 50000, an amount of 5 gets the
                // minimum message and 60000 the maximum one.
                VerifyListener.isVerified(()->{
                    if(tradeBean == null){
                        return;
                    }
                    if (TextUtil.isEmpty(tvAmount.getText().toString())) {
                        showTipDialog("请输入交易金额", 0);
                        return;
                    }
                    if (Double.parseDouble(tvAmount.getText().toString()) < Double.parseDouble(tradeBean.getRateList().getWx().getStart())) {
                        showTipDialog("最低金额为" + tradeBean.getRateList().getWx().getStart() + "元", 0);
                        return;
                    }
                    if (Double.parseDouble(tvAmount.getText().toString()) > Double.parseDouble(tradeBean.getRateList().getWx().getEnd())) {
                        showTipDialog("最高金额为" + tradeBean.getRateList().getWx().getEnd() + "元", 0);
                        return;
                    }
                    // WECHAT_LOCATION_CODE is the request code that onActivityResult matches on to resume this
                    // request.
                    LocationUtil.checkTradeLocation(() -> {
                        mPresenter.getWechatUrl(tvAmount.getText().toString());
                    }, LocationUtil.WECHAT_LOCATION_CODE, this);

                });
                break;
            case R.id.tv_tip:
                if (tradeBean != null) {
                    AppManager.getInstance().showWebActivity(tradeBean.getIntegralLink());
                }
                break;

            case R.id.iv_destoon_ad_place:
                // Type '1' opens the advert URL in a web page. Otherwise the URL string is
                // compared with a fixed name, and a match opens the user's integral link instead.
                if("1".equals(weChat.getType())){
                    AppManager.getInstance().showWebActivity(weChat.getUrl());
                }else if("考拉公园".equals(weChat.getUrl())){
                    AppManager.getInstance().showWebActivity(LocalData.getUserParams().getIntegralLink());
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning with request code WECHAT_LOCATION_CODE retries the URL request, but only when location is now
        // enabled.
        if (requestCode == LocationUtil.WECHAT_LOCATION_CODE) {
            if (!LocationUtil.isLocationEnabled()) {
                showTip("请您先打开位置信息");
                return;
            }
            mPresenter.getWechatUrl(tvAmount.getText().toString());
        }
    }
}
