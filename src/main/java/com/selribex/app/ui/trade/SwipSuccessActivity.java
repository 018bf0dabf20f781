/*
 * Shows the result screen after a card payment. Rate figures from the "trade_rate" extra fill the
 * amount, score, ticket and fee rows. Receipt fields from the "trade_landy" extra fill a receipt
 * panel, which is then rendered from the scroll view into an image, saved as a file and handed to
 * the presenter for upload. Advert data requested from the presenter comes back through
 * getAdvertSuccess. Clicks are routed by view id to home, the saved receipt image or an advert
 * page, and the back key also returns home.
 */
package com.selribex.app.ui.trade;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selribex.app.R;
import com.selribex.app.api.model.advert.SuccessAdvertBean;
import com.selribex.app.api.model.advert.SuspensionIcon;
import com.selribex.app.api.model.trade.RateBean;
import com.selribex.app.api.model.trade.SwipTradeBean;
import com.selribex.app.contract.trade.SwipSuccessContract;
import com.selribex.app.presenter.trade.SwipSuccessPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.system.SKSuspensionDialog;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.CameraUtil;
import com.selribex.app.utils.phone.SaveBitmapUtil;
import com.selribex.app.view.ReboundScrollView;

import java.io.File;
import java.math.BigDecimal;

/**
 * 刷卡成功页面
 */
public class SwipSuccessActivity extends BaseActivity<SwipSuccessPresenter> implements SwipSuccessContract.View {

    /**
     * These fields are package-private so the generated injector in this package can assign them;
     * each id here must match the one used there.
     */
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_amount)
    TextView tvAmount;
    @InjectView(R.id.tv_fact)
    TextView tvFact;
    @InjectView(R.id.tv_ticket)
    TextView tvTicket;
    @InjectView(R.id.rl_ticket)
    RelativeLayout rlTicket;
    @InjectView(R.id.tv_score)
    TextView tvScore;
    @InjectView(R.id.rl_score)
    RelativeLayout rlScore;
    @InjectView(R.id.tv_debit)
    TextView tvDebit;
    @InjectView(R.id.tv_fee)
    TextView tvFee;
    @InjectView(R.id.tv_tel)
    TextView tvTel;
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
    @InjectView(R.id.iv_advert)
    ImageView ivAdvert;
    @InjectView(R.id.scrollview)
    ReboundScrollView scrollview;

    /**
     * Set only when the "trade_landy" extra is present; createBitmap and uploadBitmap both read
     * it, so neither may run before it is assigned.
     */
    SwipTradeBean bitmapInfo;
    /**
     * Stays empty until an advert with show "1" arrives, and an advert click is ignored while it
     * is empty.
     */
    private String url = "";

    @Override
    protected SwipSuccessPresenter getPresenter() {
        return new SwipSuccessPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_swip_success;
    }

    @Override
    protected void initView() {
        tvTitle.setText("交易成功");
    }

    @Override
    protected void initData() {
        // Each extras block is independent, so either row group can be filled without the other.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("trade_rate")) {
            RateBean rateBean = (RateBean) getIntent().getExtras().getSerializable("trade_rate");
            tvAmount.setText(rateBean.getAmount());
            // The score row shows only for a nonzero amount: "0.00" parses to 0 and hides the row,
            // while "5" shows "¥ 5".
            if (Double.parseDouble(rateBean.getScoreAmount()) != 0) {
                tvScore.setText("¥ " + rateBean.getScoreAmount());
                rlScore.setVisibility(View.VISIBLE);
            } else
                rlScore.setVisibility(View.GONE);
            // The empty check short-circuits first, so parseDouble only sees non-empty text; an
            // empty value or zero hides the ticket row.
            if (TextUtil.isEmpty(rateBean.getTicketAmount()) || Double.parseDouble(rateBean.getTicketAmount()) == 0) {
                rlTicket.setVisibility(View.GONE);
            } else {
                rlTicket.setVisibility(View.VISIBLE);
                tvTicket.setText("¥ " + rateBean.getTicketAmount());
            }
            tvFact.setText(rateBean.getFact());
            tvDebit.setText(rateBean.getCard());
            // dValue is rounded half-up to two decimals before it goes into the fee notice, so
            // 0.125 becomes 0.13 and 3 becomes 3.00.
            String fee = "贷记卡交易支持实时到账。实时到账会产生" + new BigDecimal(rateBean.getdValue()).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元/笔手续费。";
            tvFee.setText(fee);
        }

        // createBitmap must run before uploadBitmap, because the upload captures the scroll view
        // with the receipt fields it fills.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("trade_landy")) {
            bitmapInfo = (SwipTradeBean) getIntent().getExtras().getSerializable("trade_landy");
            createBitmap();
            uploadBitmap();
        }

        // Requested on every start whatever the extras were; the reply arrives in
        // getAdvertSuccess.
        mPresenter.getAdvert();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void reloadData() {

    }


    /**
     * Despite its name, this only fills the receipt views and the signature image; the actual
     * image is captured later in uploadBitmap.
     */
    public void createBitmap() {
        tvMerchantId.setText(bitmapInfo.getMerchantId());
        tvMerchantName.setText(bitmapInfo.getMerchantName());
        tvTermId.setText(bitmapInfo.getTermId());
        tvCardName.setText(bitmapInfo.getCardName());
        tvAcqBank.setText(bitmapInfo.getAcqBank());
        // Masks the card number to its first six and last four digits, so "6222021234567890"
        // becomes "622202****7890"; the account number must be at least six characters long or
        // substring throws.
        tvCardNo.setText(bitmapInfo.getAcctNo().substring(0, 6) + "****" + bitmapInfo.getAcctNo().substring(bitmapInfo.getAcctNo().length() - 4, bitmapInfo.getAcctNo().length()));
        tvTransTime.setText(bitmapInfo.getTransTime());
        tvTransType.setText(bitmapInfo.getTransType());
        tvReferNO.setText(bitmapInfo.getReferNo());
        tvAcqCode.setText(bitmapInfo.getAcqCode());
        tvExpDate.setText(bitmapInfo.getExpDate());
        tvBatchNo.setText(bitmapInfo.getBatchNo());
        tvTermSN.setText(bitmapInfo.getTermSN());
        tvAuthNo.setText(bitmapInfo.getAuthNo());
        tvTransAmt.setText("RMB" + bitmapInfo.getTransAmt());
        // The signature image is decoded from the stored path on bitmapInfo and placed in the
        // receipt panel, so it appears in the captured image.
        ivQm.setImageBitmap(SaveBitmapUtil.setBitmap(bitmapInfo.getBitmapPath()));
    }

    /**
     * Shows loading at once, then does the capture and save on the UI thread about a second later,
     * after the views filled by createBitmap are on screen.
     */
    public void uploadBitmap() {
        showLoading();
        // A plain background thread does the waiting so the UI thread is not blocked by the sleep.
        new Thread(() -> {
            try {
                Thread.sleep(1000);
                runOnUiThread(() -> {
                    endLoading();
                    // The whole scroll view, including rows that may be scrolled out of sight, is
                    // what gets rendered into the saved image.
                    Bitmap bitmap = SaveBitmapUtil.getBitmapByView(scrollview);

                    // If saving throws, file stays null, a tip is shown and the upload is skipped.
                    File file = null;
                    try {
                        file = CameraUtil.saveFile(bitmap, "sign.png");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showTip("签购单保存失败");
                    }
                    // The upload is keyed by the order number from bitmapInfo and runs only after
                    // a successful save.
                    if (file != null) mPresenter.uploadBill(bitmapInfo.getOrderNo(), file);

                });
            } catch (InterruptedException e) {
                // If the sleep is interrupted, the UI step never runs, so endLoading is not called
                // and nothing is saved or uploaded.
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * A null reply hides the advert image; a non-null reply with an empty or null list leaves the
     * view as it is.
     */
    @Override
    public void getAdvertSuccess(SuccessAdvertBean data) {
        if (data == null) {
            ivAdvert.setVisibility(View.GONE);
            return;
        }
        // An entry with show "1" goes to the banner image and sets url; any other value opens a
        // floating dialog instead. If several entries have show "1", the last one's url and image
        // win.
        if (data.getAd() != null && data.getAd().size() > 0) {
            for (int i = 0; i < data.getAd().size(); i++) {
                SuspensionIcon bean = data.getAd().get(i);
                String tag = bean.getShow();
                String imgUrl = bean.getImg();
                if ("1".equals(tag)) {
                    url = bean.getUrl();
                    Glide.with(this).load(imgUrl).into(ivAdvert);
                } else
                    new SKSuspensionDialog(this, bean, mPresenter);//悬浮广告
            }
        }
    }

    /**
     * tv_tel is bound here but has no case in the switch, so its clicks only pass through the
     * antiShake check.
     */
    @OnClick({R.id.iv_back, R.id.tv_bill, R.id.tv_tel, R.id.iv_advert})
    public void onViewClicked(View view) {
        // Returns early whenever antiShake.check() reports true, so repeated clicks are dropped
        // before any navigation.
        if (antiShake.check()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().backToHomeActivity();
                break;
            case R.id.tv_bill:
                Bundle bundle = new Bundle();
                // The path is built from external storage plus "klcf/sign.png" and passed to
                // SignImgActivity under the key "bitmap_uri".
                bundle.putString("bitmap_uri", Environment.getExternalStorageDirectory().getPath() + "/" + "klcf" + "/" + "sign.png");
                AppManager.getInstance().showActivity(SignImgActivity.class, bundle);
                break;
            case R.id.iv_advert:
                // An empty url means no advert with show "1" has arrived yet, so the click does
                // nothing.
                if (!TextUtil.isEmpty(url)) AppManager.getInstance().showWebActivity(url);
                break;
        }
    }

    /**
     * Back goes straight to the home screen instead of returning to the payment screens; returning
     * true consumes the event so the default back handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().backToHomeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
