/*
 * Alipay collection screen: refresh receives a TradeBean over EventBus, keeps it in a static field
 * and fills the fee, minimum, limit, bank card, POS and ad views from it. A TextWatcher on the
 * amount field limits the input to six integer digits and two decimals and recomputes the charge
 * from that same TradeBean. Confirm runs verification, range checks and a location check before
 * asking the presenter for a payment URL, which returns through getCodeSuccess and opens
 * CodeTradeActivity. EventBus registration in initView is paired with unregistration in onDestroy.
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

public class AlipayFragment extends BaseFragment<IndexTradePresenter> implements IndexTradeContract.View {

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
    @InjectView(R.id.tv_tip)
    TextView tvTip;
    @InjectView(R.id.tv_charge)
    TextView tvCharge;
    @InjectView(R.id.tv_confirm)
    TextView tvConfirm;
    @InjectView(R.id.tv_limit)
    TextView tvLimit;
    @InjectView(R.id.iv_destoon_ad_place)
    ImageView ivdestoon_adplace;
    @InjectView(R.id.tv_bank)
    TextView tvBank;

    /**
     * Set by refresh from the bean's ad data and read when the ad image is clicked.
     */
    private AdPositionIdItem alipay;

    /**
     * Counts how often target occurs in str by scanning its characters, e.g. "1.2.3" with '.'
     * gives 2; the amount watcher uses it to detect a second decimal point.
     */
    public static int getSameCharNum(String str, char target) {
        // 记录同一字符的个数
        int count = 0;
        char[] tmpChar = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            if (tmpChar[i] == target) {
                count++;
            }
        }
        return count;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alipay_rewrite;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        //注册EventBus
        if(!EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void reloadData() {
        // While the presenter's isAliTrading flag is set the entered amount is kept; otherwise
        // reloading clears it.
        if (((IndexTradePresenter) mPresenter).isAliTrading) return;

        tvAmount.setText("");
    }

    @Override
    protected IndexTradePresenter getPresenter() {
        return new IndexTradePresenter(this);
    }

    @Override
    public void showTradeInfo(TradeBean bean) {

    }

    @Override
    public void getCodeSuccess(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("code_url", url);
        // The amount is passed as typed; the charge text has its "元" suffix stripped so only the
        // number is sent.
        bundle.putString("trade_amount", tvAmount.getText().toString());
        bundle.putString("trade_rate", tvCharge.getText().toString().replace("元", ""));
        // Only the last four characters of the card number are shown, for example "…1234". An
        // empty card number gives "[]"; any other needs at least four characters.
        String cardNo = tradeBean.getCardNo();
        bundle.putString("cardinfo", tradeBean.getCardName() + "[" + (TextUtil.isEmpty(cardNo) ? "" : cardNo.substring(cardNo.length() - 4, cardNo.length())) + "]");
        bundle.putString("pay_type", "alipay");
        AppManager.getInstance().showActivity(CodeTradeActivity.class, bundle);
    }


    /**
     * Static, so every instance shares the last TradeBean posted; the watcher and the confirm
     * handler both read it, and a null post clears it.
     */
    private static TradeBean tradeBean;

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

        if (bean == null) return;

        // The fee text is the percentage plus a fixed amount when dvalue is present and non-zero:
        // value "0.38" with dvalue "3" shows "0.38%+3元", and with dvalue "0" just "0.38%".
        if (!TextUtil.isEmpty(bean.getRateList().getAli().getDvalue()) && Double.parseDouble(bean.getRateList().getAli().getDvalue()) != 0) {
            tvFee.setText(bean.getRateList().getAli().getValue() + "%" + "+" + bean.getRateList().getAli().getDvalue() + "元");
        } else {
            tvFee.setText(bean.getRateList().getAli().getValue() + "%");
        }
        tvLeast.setText("金额最低" + bean.getRateList().getAli().getStart() + "元");
        tvTip.setText(bean.getIntegralTitle());
        tvTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvTip.getPaint().setAntiAlias(true);//抗锯齿
        if (!TextUtil.isEmpty(bean.getCardNo())) {
            tvBank.setText("收款到" + bean.getCardName() + "借记卡(尾号" + bean.getCardNo().substring(bean.getCardNo().length() - 4, bean.getCardNo().length()) + ")");
        }

        // Removing before adding keeps a single watcher attached however many times refresh runs.
        tvAmount.removeTextChangedListener(textWatcher);
        tvAmount.addTextChangedListener(textWatcher);


        if (!TextUtil.isEmpty(bean.getRateList().getAli().getLimitTitle())) {
            tvLimit.setText(bean.getRateList().getAli().getLimitTitle());
        }

        AdPositionId adPositionId = bean.getAd();
        if (adPositionId != null && adPositionId.getAlipay() != null) {
            alipay = adPositionId.getAlipay();
            // Only state "2" shows the ad and loads its image with Glide; any other state, or
            // missing ad data, hides the view.
            if ("2".equals(alipay.getState())) {
                ivdestoon_adplace.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(alipay.getImg()).into(ivdestoon_adplace);
            } else {
                ivdestoon_adplace.setVisibility(View.GONE);
            }
        } else {
            ivdestoon_adplace.setVisibility(View.GONE);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each setText below fires this watcher again for the corrected text, so corrections
            // apply one step at a time while the outer call keeps checking its original input.
            String input = s.toString();
            if (input != null && input.length() > 0) {
                // A leading "." becomes "0.", a leading "00" becomes "0", and a second decimal
                // point is removed by dropping the last typed character.
                if (input.startsWith(".")) {
                    tvAmount.setText("0.");
                }
                if (input.startsWith("00")) {
                    tvAmount.setText("0");
                }
                if (getSameCharNum(input, '.') > 1) {
                    tvAmount.setText(input.substring(0, input.length() - 1));
                }
                int pos = input.indexOf(".");
                // With a point, more than six digits before it or more than two after it drop the
                // last character, e.g. "12.345" becomes "12.34"; without a point, "1234567"
                // becomes "123456".
                if (pos != -1) {
                    if (input.substring(0, pos).length() > 6) {
                        tvAmount.setText(input.substring(0, input.length() - 1));
                        // The nested call started by setText has already updated the charge and
                        // button for the trimmed text.
                        return;
                    }
                    if (input.substring(pos + 1, input.length()).length() > 2) {
                        tvAmount.setText(input.substring(0, input.length() - 1));
                    }
                } else {
                    if (input.length() > 6) {
                        tvAmount.setText(input.substring(0, input.length() - 1));
                    }
                }
            }
            // An empty amount resets the charge to 0.00 and disables the confirm button; any other
            // value enables it.
            if (TextUtil.isEmpty(tvAmount.getText().toString())) {
                tvCharge.setText("0.00元");
                tvConfirm.setBackgroundResource(R.mipmap.bg_btn_nor);
                tvConfirm.setTextColor(Color.parseColor("#BFBFBF"));
                tvConfirm.setClickable(false);
            } else {
                tvConfirm.setBackgroundResource(R.mipmap.bg_btn_alipay);
                tvConfirm.setClickable(true);
                tvConfirm.setTextColor(Color.parseColor("#FFFFFF"));
                String dvalue = tradeBean.getRateList().getAli().getDvalue();
                // Charge = amount × Ali rate value / 100 + dvalue (0 when empty), rounded half-up
                // to two places: amount 1000, value 0.38 and dvalue 3 give 3.8 + 3 = "6.80元".
                // Dividing by 100 always terminates, so the unrounded divide cannot throw.
                // tradeBean must already be set by refresh.
                BigDecimal rate = BigDecimal.valueOf(Double.parseDouble(tvAmount.getText().toString())).multiply(BigDecimal.valueOf(Double.parseDouble(tradeBean.getRateList().getAli().getValue()))).divide(BigDecimal.valueOf(100))
                        .add(TextUtil.isEmpty(dvalue) ? BigDecimal.ZERO : BigDecimal.valueOf(Double.parseDouble(dvalue)));
                tvCharge.setText(rate.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");
            }
        }
    };

    @OnClick({R.id.tv_tip, R.id.tv_amount, R.id.iv_destoon_ad_place, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // A true result from antiShake.check() ends handling of this click.
        if (antiShake.check()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_tip:
                if (tradeBean != null)
                    AppManager.getInstance().showWebActivity(tradeBean.getIntegralLink());
                break;
            case R.id.tv_amount:
                ((HomeActivity) getActivity()).openKeyBoard(tvAmount);
                break;
            case R.id.iv_destoon_ad_place:
                // Ad type "1" opens the ad's own url. Otherwise the user's integral link opens
                // only when the url equals the fixed string below, and nothing happens for any
                // other value.
                if ("1".equals(alipay.getType()))
                    AppManager.getInstance().showWebActivity(alipay.getUrl());
                else if ("考拉公园".equals(alipay.getUrl()))
                    AppManager.getInstance().showWebActivity(LocalData.getUserParams().getIntegralLink());
                break;
            case R.id.tv_confirm:
                // The amount checks run only after VerifyListener reports success; amounts below
                // the Ali start or above its end show a tip instead of placing the order.
                VerifyListener.isVerified(new VerifyListener.OnVerifyListener() {
                    @Override
                    public void OnVerifySuccess() {
                        if (tradeBean == null) return;
                        if (TextUtil.isEmpty(tvAmount.getText().toString())) {
                            showTipDialog("请输入交易金额", 0);
                        } else if (Double.parseDouble(tvAmount.getText().toString()) < Double.parseDouble(tradeBean.getRateList().getAli().getStart())) {
                            showTipDialog("最低金额为" + tradeBean.getRateList().getAli().getStart() + "元", 0);
                            return;
                        } else if (Double.parseDouble(tvAmount.getText().toString()) > Double.parseDouble(tradeBean.getRateList().getAli().getEnd())) {
                            showTipDialog("最高金额为" + tradeBean.getRateList().getAli().getEnd() + "元", 0);
                        } else {
                            // locationOpen requests the Alipay URL, and the presenter's answer
                            // arrives in getCodeSuccess; ALI_LOCATION_CODE is the request code
                            // onActivityResult checks.
                            LocationUtil.checkTradeLocation(new LocationUtil.LocationListener() {
                                @Override
                                public void locationOpen() {
                                    mPresenter.getAlipayUrl(tvAmount.getText().toString());
                                }
                            }, LocationUtil.ALI_LOCATION_CODE, AlipayFragment.this);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void orderSuccess(PreOrderBean preOrderBean) {

    }

    @Override
    public void getTicketsSuccess(ArrayList<TicketSwipItem> tickets) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initView so the destroyed fragment no longer receives
        // TradeBean events.
        if(EventBus.getDefault().isRegistered(this))
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //调用需要获取定位的接口之前的定位检查
        if (requestCode == LocationUtil.ALI_LOCATION_CODE) {
            // After returning from the location request, the URL is requested only if location is
            // now enabled; otherwise a tip asks the user to turn it on.
            if (!LocationUtil.isLocationEnabled()) {//未打开
                showTip("请您先打开位置信息");
            } else {//已打开，重新检查
                mPresenter.getAlipayUrl(tvAmount.getText().toString());
            }
        }
    }
}
