/*
 * Payment QR code screen with no presenter; initData fills it from the launching intent. When
 * device_price is present, it shows that amount and draws a QR image from code_url through
 * CommonUtil.getQRcode. pay_type selects the WeChat or Alipay title, background and scan hint. The
 * back icon and the system back key both finish the screen through AppManager.
 */
package com.selribex.app.ui.device;

import android.view.KeyEvent;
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

public class CodeActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_amount)
    TextView tvAmount;
    @InjectView(R.id.iv_code)
    ImageView ivCode;
    @InjectView(R.id.tv_code)
    TextView tvCode;
    @InjectView(R.id.ll_code)
    LinearLayout llCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code;
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    /**
     * Left empty because every text here comes from the intent in initData.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The amount and QR image are set together only when device_price is present; code_url is
        // read under the same check.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("device_price")){
            tvAmount.setText(getIntent().getExtras().getString("device_price"));
            ivCode.setImageBitmap(CommonUtil.getQRcode(getIntent().getExtras().getString("code_url")));
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("pay_type")){
            // Any pay_type other than "1", including a null value, gets the Alipay texts; without
            // a pay_type key, the layout's own texts remain.
            if ("1".equals(getIntent().getExtras().getString("pay_type"))){
                tvTitle.setText("微信支付");
                llCode.setBackgroundResource(R.mipmap.bg_code_wechat);
                tvCode.setText("2. 打开微信【扫一扫】识别截图支付；");
            }else{
                tvTitle.setText("支付宝支付");
                llCode.setBackgroundResource(R.mipmap.bg_code_alipay);
                tvCode.setText("2. 打开支付宝【扫一扫】识别截图支付；");
            }
        }
    }

    @Override
    protected void reloadData() {

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // The click is dropped when antiShake.check() returns true.
        if (antiShake.check()) {
            return;
        }
        AppManager.getInstance().finishActivity();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it finishes through AppManager rather than the default
        // handling; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
