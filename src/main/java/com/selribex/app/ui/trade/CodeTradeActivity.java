/*
 * Displays a payment QR code. initData reads the pay type, amount, fee, card text and code url
 * from the launching intent's extras. It picks the title, label and background for the pay type,
 * and renders the url as a QR bitmap. The back view closes this screen, and showSuccessActivity
 * forwards the amount and fee to CodeSuccessActivity. No presenter is used.
 */
package com.selribex.app.ui.trade;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.base.IPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.CommonUtil;

import java.math.BigDecimal;

public class CodeTradeActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_way)
    TextView tvWay;
    @InjectView(R.id.ll_code)
    LinearLayout llCode;
    @InjectView(R.id.iv_code)
    ImageView ivCode;
    @InjectView(R.id.tv_amount)
    TextView tvAmount;
    @InjectView(R.id.tv_fee)
    TextView tvFee;
    @InjectView(R.id.tv_card)
    TextView tvCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_code;
    }

    @Override
    protected IPresenter getPresenter() {
        // Returning null gives this screen no presenter, and nothing in it calls one.
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Each extra is optional and handled on its own, so a missing key just leaves that view as
        // laid out.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("pay_type")) {
                String pay_type = getIntent().getExtras().getString("pay_type");
                // Only "alipay", "wechat" and "code" change the title, label and background; any
                // other value leaves them untouched. A null pay_type string makes a string switch
                // throw NullPointerException.
                switch (pay_type){
                    case "alipay":
                        tvTitle.setText("支付宝二维码");
                        tvWay.setText("支付宝");
                        llCode.setBackgroundResource(R.mipmap.bg_alipay_success);
                        break;
                    case "wechat":
                        tvTitle.setText("微信二维码");
                        tvWay.setText("微信");
                        llCode.setBackgroundResource(R.mipmap.bg_wechat_success);
                        break;
                    case "code":
                        tvTitle.setText("云闪付二维码");
                        tvWay.setText("云闪付");
                        llCode.setBackgroundResource(R.mipmap.bg_code_success);
                        break;
                }

            }

            if(getIntent().getExtras().containsKey("trade_amount")){
                // The amount is rounded half-up to two places, so "12.345" shows "¥12.35". The fee
                // below is shown as its raw string, with no rounding.
                tvAmount.setText("¥"+new BigDecimal(getIntent().getExtras().getString("trade_amount")).setScale(2,BigDecimal.ROUND_HALF_UP).toString());
            }

            if(getIntent().getExtras().containsKey("trade_rate")){
                tvFee.setText("¥"+getIntent().getExtras().getString("trade_rate"));
            }
            if(getIntent().getExtras().containsKey("cardinfo")){
                tvCard.setText(getIntent().getExtras().getString("cardinfo"));
            }
            if(getIntent().getExtras().containsKey("code_url")){
                // The url string is turned into a bitmap by CommonUtil.getQRcode and shown in the
                // code image.
                ivCode.setImageBitmap(CommonUtil.getQRcode(getIntent().getExtras().getString("code_url")));
            }
        }
    }

    @Override
    protected void reloadData() {

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // Back closes this screen through AppManager rather than going to the home activity.
        AppManager.getInstance().finishActivity();
    }

    /**
     * Copies only trade_amount and trade_rate, the two keys CodeSuccessActivity reads. The intent
     * must carry extras, because getExtras() is dereferenced without a null check.
     */
    public void showSuccessActivity() {
        Bundle bundle = new Bundle();
        if(getIntent().getExtras().containsKey("trade_amount")){
            bundle.putString("trade_amount",getIntent().getExtras().getString("trade_amount"));
        }
        if(getIntent().getExtras().containsKey("trade_rate")){
            bundle.putString("trade_rate",getIntent().getExtras().getString("trade_rate"));
        }
        AppManager.getInstance().showActivity(CodeSuccessActivity.class,bundle);
    }

}
