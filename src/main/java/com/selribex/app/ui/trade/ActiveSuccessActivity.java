/*
 * Shows the result screen after a device activation. It fills a receipt layout from a
 * SwipTradeBean passed in the intent, captures that layout as an image and hands it to the
 * presenter for upload. It also loads promotion images once the presenter returns charge
 * information. initData sets the order: receipt fields first, then a delayed capture started on a
 * background thread that returns to the UI thread, then the activation flag and the charge
 * request. The charge field shared by showChargeInfo and onViewClicked stays null until the
 * presenter answers. Back, whether a button or the key, returns to the home activity.
 */
package com.selribex.app.ui.trade;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.trade.ChargeBean;
import com.selribex.app.api.model.trade.SwipTradeBean;
import com.selribex.app.contract.trade.ActiveSuccessContract;
import com.selribex.app.presenter.trade.ActiveSuccessPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.device.BuyDeviceActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.CameraUtil;
import com.selribex.app.utils.phone.SaveBitmapUtil;
import com.selribex.app.utils.phone.ScreenConfig;
import com.selribex.app.view.ReboundScrollView;
import com.selribex.app.view.RoundTransformation;

import java.io.File;

public class ActiveSuccessActivity extends BaseActivity<ActiveSuccessPresenter> implements ActiveSuccessContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_banner)
    ImageView ivBanner;
    @InjectView(R.id.iv_active)
    ImageView ivActive;
    @InjectView(R.id.tv_merchantId)
    TextView tvMerchantId;
    @InjectView(R.id.tv_merchantName)
    TextView tvMerchantName;
    @InjectView(R.id.tv_termId)
    TextView tvTermId;
    @InjectView(R.id.tv_cardName)
    TextView tvCardName;
    @InjectView(R.id.tv_acqBank)
    TextView tvAcqBank;
    @InjectView(R.id.tv_cardNo)
    TextView tvCardNo;
    @InjectView(R.id.tv_transTime)
    TextView tvTransTime;
    @InjectView(R.id.tv_transType)
    TextView tvTransType;
    @InjectView(R.id.tv_referNO)
    TextView tvReferNO;
    @InjectView(R.id.tv_acqCode)
    TextView tvAcqCode;
    @InjectView(R.id.tv_expDate)
    TextView tvExpDate;
    @InjectView(R.id.tv_batchNo)
    TextView tvBatchNo;
    @InjectView(R.id.tv_termSN)
    TextView tvTermSN;
    @InjectView(R.id.tv_authNo)
    TextView tvAuthNo;
    @InjectView(R.id.tv_transAmt)
    TextView tvTransAmt;
    @InjectView(R.id.tv_sign)
    TextView tvSign;
    @InjectView(R.id.iv_qm)
    ImageView ivQm;
    @InjectView(R.id.scrollview)
    ReboundScrollView scrollview;

    /**
     * Receipt data read from the trade_landy extra. It stays null when the extra is absent, and in
     * that case neither createBitmap nor uploadBitmap is called.
     */
    SwipTradeBean bitmapInfo;
    /**
     * Set by showChargeInfo. onViewClicked checks it for null before use.
     */
    private ChargeBean charge;

    @Override
    protected ActiveSuccessPresenter getPresenter() {
        return new ActiveSuccessPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_success;
    }

    @Override
    protected void initView() {
        tvTitle.setText("激活成功");
    }

    @Override
    protected void initData() {
        // Receipt rendering and upload happen only when the trade_landy extra is present. The
        // activation flag and charge request below run either way.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("trade_landy")) {
            bitmapInfo = (SwipTradeBean) getIntent().getExtras().getSerializable("trade_landy");
            createBitmap();
            uploadBitmap();
        }
        // Marks the locally cached user as activated with the string "1", the same form the
        // is_share check below compares against.
        LocalData.getUserParams().setIs_activate("1");
        mPresenter.getChargeInfo();

        // The banner is shown only when is_share equals "1". Any other value, null included, hides
        // it, and calling equals on the literal avoids a null dereference.
        if ("1".equals(LocalData.getUserParams().getIs_share())) {
            ivBanner.setVisibility(View.VISIBLE);
        } else {
            ivBanner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Copies each receipt value into its TextView. These views sit inside scrollview, so they must
     * be filled before uploadBitmap captures it.
     */
    public void createBitmap() {
        tvMerchantId.setText(bitmapInfo.getMerchantId());
        tvMerchantName.setText(bitmapInfo.getMerchantName());
        tvTermId.setText(bitmapInfo.getTermId());
        tvCardName.setText(bitmapInfo.getCardName());
        tvAcqBank.setText(bitmapInfo.getAcqBank());
        // The card number keeps its first six and last four characters around a fixed mask, so
        // 6222021234567890 becomes 622202****7890. An account number shorter than six characters
        // makes the first substring throw.
        tvCardNo.setText(bitmapInfo.getAcctNo().substring(0, 6) + "****"
                + bitmapInfo.getAcctNo()
                .substring(bitmapInfo.getAcctNo().length() - 4, bitmapInfo.getAcctNo().length()));
        tvTransTime.setText(bitmapInfo.getTransTime());
        tvTransType.setText(bitmapInfo.getTransType());
        tvReferNO.setText(bitmapInfo.getReferNo());
        tvAcqCode.setText(bitmapInfo.getAcqCode());
        tvExpDate.setText(bitmapInfo.getExpDate());
        tvBatchNo.setText(bitmapInfo.getBatchNo());
        tvTermSN.setText(bitmapInfo.getTermSN());
        tvAuthNo.setText(bitmapInfo.getAuthNo());
        // The amount is shown as the bean gives it, behind an RMB prefix: "0.01" shows as RMB0.01.
        tvTransAmt.setText("RMB" + bitmapInfo.getTransAmt());
        // Puts the image at the bean's bitmap path into ivQm, so it is part of the captured
        // receipt.
        ivQm.setImageBitmap(SaveBitmapUtil.setBitmap(bitmapInfo.getBitmapPath()));
    }

    /**
     * Shows the loading indicator and waits on a plain thread. The capture, save and upload then
     * run on the UI thread through runOnUiThread.
     */
    public void uploadBitmap() {
        showLoading();
        new Thread(() -> {
            try {
                // give the receipt views time to lay out before capturing them
                Thread.sleep(1000);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        endLoading();
                        // The scroll view holding the filled receipt is handed to the capture
                        // helper, and the resulting Bitmap is what gets saved and uploaded.
                        Bitmap bitmapByView = SaveBitmapUtil.getBitmapByView(scrollview);
                        File file = null;
                        try {
                            // A save failure shows a tip and returns early, so uploadBill is never
                            // reached without a file.
                            file = CameraUtil.saveFile(bitmapByView, "sign.png");
                        } catch (Exception e) {
                            e.printStackTrace();
                            showTip("签购单保存失败");
                            return;
                        }
                        // The upload is keyed by the trade's order number from the same bean that
                        // filled the receipt.
                        mPresenter.uploadBill(bitmapInfo.getOrderNo(), file);
                    }
                });
            } catch (InterruptedException e) {
                // An interrupted sleep skips the whole capture and upload.
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    protected void reloadData() {
    }

    @OnClick({R.id.iv_banner, R.id.iv_active, R.id.iv_back, R.id.tv_back})
    public void onViewClicked(View view) {
        // When antiShake.check() returns true the tap is dropped. This comes on top of the
        // debouncing listener the injector attaches.
        if (antiShake.check()) return;
        switch (view.getId()) {
            case R.id.iv_banner:
                AppManager.getInstance().showActivity(BuyDeviceActivity.class, null);
                break;
            case R.id.iv_active:
                // The promotion link opens only after showChargeInfo has stored a charge with a
                // non-empty image link. Before that, the tap does nothing.
                if (charge != null && !TextUtil.isEmpty(charge.getImageLink())) {
                    AppManager.getInstance().showWebActivity(
                            charge.getImageLink());
                }
                break;
            case R.id.iv_back:
            // Both back controls go to the home activity rather than the previous screen, the same
            // as onKeyDown.
            case R.id.tv_back:
                AppManager.getInstance().backToHomeActivity();
                break;
        }
    }

    @Override
    public void showChargeInfo(ChargeBean charge) {
        this.charge = charge;
        // One rounded-corner transformation with a 10 dp radius, converted to pixels for the
        // current screen, is shared by both image loads.
        RoundTransformation transformation = new RoundTransformation(this,
                ScreenConfig.dp2px(this, 10));
        // Glide ties each request to this activity's lifecycle, so a load still pending when the
        // activity is destroyed is dropped.
        Glide.with(this).load(charge.getImage()).transform(transformation).into(ivActive);
        Glide.with(this).load(charge.getBanner()).transform(transformation).into(ivBanner);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key and stops the default finish, so back leads to the
        // home activity. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().backToHomeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
