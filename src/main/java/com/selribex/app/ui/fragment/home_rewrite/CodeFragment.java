/*
 * Runs a scan-code payment screen. Trade settings arrive as a TradeBean posted on EventBus.
 * refresh() handles it on the main thread: it stores the bean in a static field shared by every
 * instance, fills in the rate, minimum, card, limit and ad views, and attaches the amount watcher.
 * The amount is typed through HomeActivity's keyboard into tvAmount. The watcher trims that input,
 * computes the fee into tvCharge, and enables or disables confirm. Confirm checks verification,
 * the amount range and location, then asks the presenter for a code URL. getCodeSuccess opens
 * CodeTradeActivity with the results. initView registers with EventBus and onDestroy unregisters.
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
 * 功能描述：扫码交易
 */
public class CodeFragment extends BaseFragment<IndexTradePresenter> implements IndexTradeContract.View {
    /**
     * Static, so a bean set by one instance is seen by all instances. It stays null until the
     * first refresh, and the watcher, getCodeSuccess and confirm all read it.
     */
    private static TradeBean trade;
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
     * Each setText on tvAmount here fires this watcher again with the corrected text, so fixes are
     * applied one step at a time until the text passes.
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
            String content = s.toString();
            // A leading "." becomes "0.", and a leading "00" becomes "0".
            if (null != content && content.length() > 0) {
                if (content.startsWith(".")) {
                    tvAmount.setText("0.");
                }
                //以00开头
                if (content.startsWith("00")) {
                    tvAmount.setText("0");
                }
                //小数点出现的次数
                int dotAppearSum = 0;
                dotAppearSum = getSameCharNum(content, '.');
                // A second dot is removed by dropping the last character. For example, "1.2."
                // becomes "1.2".
                if (dotAppearSum > 1) {
                    tvAmount.setText(content.substring(0, content.length() - 1));
                }
                //保留两位小数点
                int i = content.indexOf(".");
                // The integer part is capped at 6 digits and the decimal part at 2. For example,
                // "12.345" becomes "12.34", and "1234567" (no dot) becomes "123456".
                if (i != -1) {
                    String beforePoint = content.substring(0, i);
                    if (beforePoint.length() > 6) {
                        tvAmount.setText(content.substring(0, content.length() - 1));
                        return;
                    }
                    String afterPoint = content.substring(i + 1, content.length());
                    if (afterPoint.length() > 2) {
                        tvAmount.setText(content.substring(0, content.length() - 1));
                    }
                } else {
                    if (content.length() > 6) {
                        tvAmount.setText(content.substring(0, content.length() - 1));
                    }
                }
            }
            // The text is read again here, so the fee reflects any correction made above.
            if (TextUtil.isEmpty(tvAmount.getText().toString())) {
                tvCharge.setText("0.00元");
                tvConfirm.setBackgroundResource(R.mipmap.bg_btn_nor);
                tvConfirm.setTextColor(Color.parseColor("#BFBFBF"));
                tvConfirm.setClickable(false);
            } else {
                tvConfirm.setBackgroundResource(R.mipmap.bg_btn_code);
                tvConfirm.setClickable(true);
                tvConfirm.setTextColor(Color.parseColor("#FFFFFF"));
                // The fee is the amount times the card rate percentage, divided by 100. For
                // example, amount 100 and rate "0.6" give 60.0 / 100 = 0.6, shown as "0.60元".
                // Dividing by 100 always terminates, so divide without a rounding mode cannot
                // throw.
                BigDecimal amount = BigDecimal.valueOf(Double.parseDouble(tvAmount.getText().toString())).multiply(BigDecimal.valueOf(Double.parseDouble(trade.getRateList().getYlCredit().getValue()))).divide(BigDecimal.valueOf(100));
                tvCharge.setText(amount.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");
            }
        }
    };
    /**
     * Set in refresh when the ad data carries this entry, and read when the ad image is clicked.
     */
    private AdPositionIdItem ysf;

    @Override
    protected IndexTradePresenter getPresenter() {
        return new IndexTradePresenter(this);
    }

    @Override
    protected void initView() {
        // The check prevents a second registration if initView runs again, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void reloadData() {
        // While the presenter's isCodeTrading is set, the typed amount is kept. Otherwise it is
        // cleared, and the watcher then resets the fee to "0.00元" and disables confirm.
        if (mPresenter.isCodeTrading) {
            return;
        }
        tvAmount.setText("");
    }

    @Override
    public void getCodeSuccess(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("code_url", url);
        bundle.putString("trade_amount", tvAmount.getText().toString());
        // The "元" suffix is stripped so only the fee number is passed on.
        bundle.putString("trade_rate", tvCharge.getText().toString().replace("元", ""));
        // Math.max keeps the substring start non-negative. A number such as "6222001234" yields
        // "1234", and one shorter than four digits is used whole.
        bundle.putString("cardinfo", trade.getCardName() + "[" + trade.getCardNo().substring(Math.max(0, trade.getCardNo().length() - 4), trade.getCardNo().length()) + "]");
        bundle.putString("pay_type", "code");
        AppManager.getInstance().showActivity(CodeTradeActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(TradeBean trade) {
        CodeFragment.trade = trade;

        // The device line is updated before the null check, so it refreshes even when the posted
        // bean is null.
        if (LocalData.getUserParams() == null || TextUtil.isEmpty(LocalData.getUserParams().getPos())) {
            tvPos.setText("请先绑定设备");
            tvPosTip.setVisibility(View.GONE);
        } else {
            tvPos.setText(LocalData.getUserParams().getPosName());
            tvPosTip.setVisibility(View.VISIBLE);
        }

        if (trade == null) {
            return;
        }

        // With an empty or zero fixed fee, the text reads like "0.6%". Otherwise it reads like
        // "0.6%+3元".
        if (TextUtil.isEmpty(trade.getRateList().getYlCredit().getDvalue()) || Double.parseDouble(trade.getRateList().getYlCredit().getDvalue()) == 0) {
            tvFee.setText(trade.getRateList().getYlCredit().getValue() + "%");
        } else {
            tvFee.setText(trade.getRateList().getYlCredit().getValue() + "%+" + trade.getRateList().getYlCredit().getDvalue() + "元");
        }

        tvLeast.setText("金额最低" + trade.getRateList().getYlCredit().getStart() + "元");


        tvTip.setText(trade.getIntegralTitle());
        tvTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tvTip.getPaint().setAntiAlias(true);// 抗锯齿
        if (!TextUtil.isEmpty(trade.getCardNo())) {
            tvBank.setText("收款到" + trade.getCardName() + "借记卡(尾号" + trade.getCardNo().substring(trade.getCardNo().length() - 4, trade.getCardNo().length()) + ")");
        }
        // Removing the watcher before adding it keeps repeated refresh calls from stacking
        // duplicate watchers on tvAmount.
        tvAmount.removeTextChangedListener(textWatcher);
        tvAmount.addTextChangedListener(textWatcher);

        if (!TextUtil.isEmpty(trade.getRateList().getYlCredit().getLimitTitle())) {
            tvLimit.setText(trade.getRateList().getYlCredit().getLimitTitle());
        }

        AdPositionId ad = trade.getAd();
        // The ad image is shown only when the entry exists and its state equals "2". In every
        // other case it is hidden.
        if (ad != null && ad.getYsf() != null) {
            ysf = ad.getYsf();//移动支付广告
            if ("2".equals(ysf.getState())) { //状态为开启
                ivdestoon_adplace.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(ysf.getImg()).into(ivdestoon_adplace);
            } else {
                ivdestoon_adplace.setVisibility(View.GONE);
            }
        } else {
            ivdestoon_adplace.setVisibility(View.GONE);
        }
    }


    /**
     * Counts occurrences of ch in src. For example, "1.2.3" with '.' gives 2.
     */
    public static int getSameCharNum(String src, char ch) {
        char[] cs = src.toCharArray();
        int count = 0;
        for (int i = 0; i < src.length(); i++) {
            if (cs[i] == ch) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_code_rewrite;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in initView, so no further events reach the destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void getTicketsSuccess(ArrayList<TicketSwipItem> items) {

    }

    @Override
    public void orderSuccess(PreOrderBean preOrderBean) {

    }

    @Override
    public void showTradeInfo(TradeBean tradeBean) {

    }

    @OnClick({R.id.tv_amount, R.id.tv_confirm, R.id.tv_tip, R.id.iv_destoon_ad_place})
    public void onViewClicked(View view) {
        if (antiShake.check()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_amount:
                ((HomeActivity) getActivity()).openKeyBoard(tvAmount);
                break;
            case R.id.tv_confirm:
                VerifyListener.isVerified(() -> {
                    // The checks run in order: no trade (silent), then empty amount, then below
                    // start, then above end. With start "10", an amount of "5" shows the minimum
                    // tip and stops.
                    if (null == trade) {
                        return;
                    } else if (TextUtil.isEmpty(tvAmount.getText().toString())) {
                        showTipDialog("请输入交易金额", 0);
                        return;
                    } else if (Double.parseDouble(tvAmount.getText().toString()) < Double.parseDouble(trade.getRateList().getYlCredit().getStart())) {
                        showTipDialog("最低金额为" + trade.getRateList().getYlCredit().getStart() + "元", 0);
                        return;
                    } else if (Double.parseDouble(tvAmount.getText().toString()) > Double.parseDouble(trade.getRateList().getYlCredit().getEnd())) {
                        showTipDialog("最高金额为" + trade.getRateList().getYlCredit().getEnd() + "元", 0);
                        return;
                    }
                    // CODE_LOCATION_CODE：打开定位设置后的回调请求码
                    LocationUtil.checkTradeLocation(new LocationUtil.LocationListener() {
                        @Override
                        public void locationOpen() {
                            mPresenter.getCodeUrl(tvAmount.getText().toString());
                        }
                    }, LocationUtil.CODE_LOCATION_CODE, CodeFragment.this);
                });
                break;
            case R.id.tv_tip:
                if (trade != null) {
                    AppManager.getInstance().showWebActivity(trade.getIntegralLink());
                }
                break;
            case R.id.iv_destoon_ad_place:
                // Type "1" opens the ad's URL. For any other type, a page opens only when the URL
                // equals the fixed text, and that page is the user's integral link.
                if ("1".equals(ysf.getType())) {
                    AppManager.getInstance().showWebActivity(ysf.getUrl());
                } else {
                    if ("考拉公园".equals(ysf.getUrl())) {
                        AppManager.getInstance().showWebActivity(LocalData.getUserParams().getIntegralLink());
                    }
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from the location settings screen, the code URL is requested only if location
        // is now enabled.
        if (requestCode == LocationUtil.CODE_LOCATION_CODE) {
            if (!LocationUtil.isLocationEnabled()) {
                showTip("请您先打开位置信息");
            } else {
                mPresenter.getCodeUrl(tvAmount.getText().toString());
            }
        }
    }
}
