/*
 * Drives a card reader in one of three modes chosen from the "trade_rate" extra: binding a new
 * device, taking a card swipe, or showing a QR payment code on the device. A tap on tv_go either
 * connects to the saved Bluetooth address or starts a device search. After that, the MechineApi
 * calls back through ViewListener and the presenter calls back through SwipContract.View. For a
 * swipe, finishWorkSuccess stores the track data that the card-type check, order, signature and
 * trade steps all read, so those steps must come after it. The signature path comes back through
 * onActivityResult before the trade call is made.
 */
package com.selribex.app.ui.trade;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.device.KsnBean;
import com.selribex.app.api.model.device.LandyTrackBean;
import com.selribex.app.api.model.trade.CardTypeBean;
import com.selribex.app.api.model.trade.PreOrderBean;
import com.selribex.app.api.model.trade.RateBean;
import com.selribex.app.api.model.trade.SwipTradeBean;
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.selribex.app.contract.trade.SwipContract;
import com.selribex.app.device.MechineApi;
import com.selribex.app.device.MechineFactory;
import com.selribex.app.presenter.trade.SwipPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.device.BindDeviceActivity;
import com.selribex.app.ui.dialog.trade.ActiveFailDialog;
import com.selribex.app.ui.dialog.trade.DebitDialog;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.BluetoothUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;

public class SwipActivity extends BaseActivity<SwipPresenter> implements SwipContract.View, MechineApi.ViewListener {


    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.iv_device)
    ImageView ivDevice;
    @InjectView(R.id.tv_go)
    TextView tvOk;
    @InjectView(R.id.tv_tip)
    TextView tvTip;
    @InjectView(R.id.tv_explain)
    TextView tvExplain;

    /**
     * Static, so the device handle outlives this instance and is seen by any code that reads
     * SwipActivity.api; initMachine replaces it each time this screen loads its data.
     */
    public static MechineApi api;
    /**
     * Holds the mode; it stays at binding unless a trade_rate extra selects swiping or QR, and
     * setBtnStatus reads it to restore the button text.
     */
    public int whatToDo = MechineApi.WHATDO_BDING;//1：绑定设备,2:准备刷卡,3：扫码收款
    /**
     * Filled from the signature result and copied onto the trade result in tradeSuccess.
     */
    private String bitmapPath = "";//签单地址
    RateBean tradeRate;//交易信息
    private LandyTrackBean landyTrackBean;//刷卡返回信息
    BluetoothUtil bluetoothUtil;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_swip;
    }

    @Override
    protected SwipPresenter getPresenter() {
        return new SwipPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("绑定设备");
    }

    @Override
    protected void initData() {
        bluetoothUtil = new BluetoothUtil(this);
        bluetoothUtil.setViewListener(this);
        tvTitle.setText("绑定设备");
        tvOk.setText("开始绑定");
        tvExplain.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("trade_rate")) {
                tradeRate = (RateBean) getIntent().getExtras().getSerializable("trade_rate");
                // Any type other than "trade_swip" is treated as a QR payment; "trade_alipay" gets
                // one title and every other type gets the second.
                if ("trade_swip".equals(tradeRate.getType())) {
                    whatToDo = MechineApi.WHATDO_SWIPER;
                    tvTitle.setText("开始刷卡");
                    tvOk.setText("开始刷卡");
                    tvExplain.setVisibility(View.VISIBLE);
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    whatToDo = MechineApi.WHATDO_SHOWQR;
                    tvOk.setText("连接设备，生成二维码");
                    if ("trade_alipay".equals(tradeRate.getType())) {
                        tvTitle.setText("支付宝收款");
                    } else {
                        tvTitle.setText("微信收款");
                    }
                    tvExplain.setVisibility(View.GONE);
                    tvTip.setVisibility(View.GONE);
                }

            }
        }
        initMachine();
    }

    protected void initMachine() {
        // The "K" device type is requested here, and the same type is sent as device_type when
        // binding.
        api = MechineFactory.getIstance().mechineMatch("K");
        api.setViewListener(this);
        api.setWhatDo(whatToDo);
        if (tradeRate != null) {
            api.setAmount(tradeRate.getAmount());
        }
        api.initMechine();
    }


    @Override
    public void getKsnSuccess(KsnBean bean, MechineApi.KeysListern listern) {
        // The KSN fetched by the presenter is handed back to the listener that the device code
        // supplied in getnetBean.
        listern.getSuccess(bean);
    }

    @Override
    public void getPayUrlSuccess(String qrStr) {
        api.showQr(qrStr);
    }


    @Override
    public void getCardTypeSuccess(CardTypeBean cardTypeBean) {
        // A null result or a card mark of "0" goes straight to ordering. Any other mark first
        // shows DebitDialog, where confirming switches the rate's current fee and D value to the
        // debit ones before ordering, and closing finishes the screen.
        if (cardTypeBean == null || "0".equals(cardTypeBean.getCardMark())) {
            order();
        } else {
            DebitDialog dialog = new DebitDialog(this, tradeRate, new DebitDialog.OnClickListener() {
                @Override
                public void onClose() {
                    AppManager.getInstance().finishActivity();
                }

                @Override
                public void onConfirm() {
                    tradeRate.setCurrent(tradeRate.getDebitFee());
                    tradeRate.setCurrentDValue(tradeRate.getDebitDValue());
                    order();
                }
            });
            dialog.showDialog();
        }
    }

    @Override
    public void orderSuccess(PreOrderBean preOrderBean) {
        // The server's order number is kept on the track data so that tradeSuccess can copy it;
        // SignActivity is then opened with request code 100 and the swiped amount.
        landyTrackBean.setOrderNo(preOrderBean.getOrderNo());
        Bundle bundle = new Bundle();
        bundle.putString("trade_amount", landyTrackBean.amount);
        AppManager.getInstance().showActivityForResult(SignActivity.class, bundle, 100);
    }


    @Override
    public void tradeSuccess(SwipTradeBean swipTradeBean) {
        swipTradeBean.setBitmapPath(bitmapPath);
        swipTradeBean.setOrderNo(landyTrackBean.getOrderNo());
        Bundle bundle = new Bundle();
        bundle.putSerializable("trade_landy", swipTradeBean);
        // Verification trades go to ActiveSuccessActivity with only the trade result; other trades
        // also pass the rate on to SwipSuccessActivity.
        if (tradeRate.isVerifyTrade()) {
            AppManager.getInstance().showActivity(ActiveSuccessActivity.class, bundle);
        } else {
            bundle.putSerializable("trade_rate", tradeRate);
            AppManager.getInstance().showActivity(SwipSuccessActivity.class, bundle);
        }
    }

    @Override
    public void showActiveDialog(String activeMsg) {
        ActiveFailDialog failDlg = new ActiveFailDialog(this, activeMsg);
        failDlg.showDialog();
    }

   /**
    * Needs landyTrackBean from finishWorkSuccess, since the amount, KSN and card number are read
    * from it.
    */
   public void order() {
        // Score trades send the flag "1" and the score amount times 100 as a double string, so
        // "12.5" becomes "1250.0"; other trades send "0" for both.
        if (tradeRate.isScore()) {
            mPresenter.order(landyTrackBean.amount, landyTrackBean.ksn, landyTrackBean.cardNo, "1", "" + (Double.parseDouble(tradeRate.getScoreAmount()) * 100));
        } else {
            mPresenter.order(landyTrackBean.amount, landyTrackBean.ksn, landyTrackBean.cardNo, "0", "0");
        }
    }


    public void getCodeNotice() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("trade_rate", tradeRate);
        AppManager.getInstance().showActivity(CodeSuccessActivity.class, bundle);
    }

    @OnClick({R.id.iv_back, R.id.tv_go, R.id.tv_tip})
    public void onViewClicked(View view) {
        if (antiShake.check()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_tip:
                AppManager.getInstance().showWebActivity(ApiConstants.URL_TRADE);
                break;
            case R.id.tv_go:

                // With no saved "blue_address", the Bluetooth search dialog opens and dealmenchine
                // later connects to the chosen device. Otherwise the button is disabled and shows
                // a connecting status while the saved address is used directly.
                String mechineAddress = (String) SharedPreferencesUtils.getParam(this, "blue_address", "");
                if (TextUtil.isEmpty(mechineAddress)) {
                    bluetoothUtil.showAndStartSearch(this, "");
                } else {
                    setBtnStatus("连接中", false);
                    api.connectDev(mechineAddress);
                }
                break;
        }

    }

    @Override
    public void startBDactivity(final String ksn) {
        // Runs the work on the UI thread, whatever thread the device callback arrives on, before
        // it touches views or starts activities.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The device is closed in every case. A null KSN stops here and leaves the screen
                // open; otherwise binding continues in BindDeviceActivity and this screen
                // finishes.
                api.closeDev();
                if (ksn == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("device_type", "K");
                bundle.putString("device_ksn", ksn);
                AppManager.getInstance().showActivity(BindDeviceActivity.class, bundle);
                AppManager.getInstance().finishActivity();
            }
        });
    }

    @Override
    public void finishWorkSuccess(LandyTrackBean landyTrackBean) {
        runOnUiThread(() -> {
            // Stored first because order, orderSuccess, onActivityResult and tradeSuccess all read
            // this field.
            this.landyTrackBean = landyTrackBean;
            // Verification trades skip the card-type check and ask the presenter to verify the
            // order directly.
            if (tradeRate.isVerifyTrade()) {
                mPresenter.orderVerify(landyTrackBean.getAmount(), landyTrackBean.getKsn(), landyTrackBean.getCardNo());
            } else {
                mPresenter.getCardType(landyTrackBean.cardNo);
            }

        });
    }

    @Override
    public void finishactivity() {

    }

    @Override
    public void clearKsn(String ksn) {

    }


    @Override
    public void showList() {
        // Re-enables the button with retry text and opens the device search again, so another
        // reader can be chosen.
        tvOk.setClickable(true);
        tvOk.setBackgroundResource(R.drawable.bg_appcolor_5rad);
        tvOk.setText("连接失败,再次连接");
        bluetoothUtil.showAndStartSearch(this, "");
    }


    @Override
    public void setBtnStatus(String status, boolean canClick) {
        // A "开始刷卡" status is mapped to the text for the current mode: swiping keeps the text set
        // in initData, while binding and QR restore their own labels. Any other status is shown as
        // given, and the background follows canClick.
        if ("开始刷卡".equals(status)) {
            switch (whatToDo) {
                case MechineApi.WHATDO_SWIPER:
                    break;
                case MechineApi.WHATDO_BDING:
                    tvOk.setText("开始绑定");
                    break;
                case MechineApi.WHATDO_SHOWQR:
                    tvOk.setText("连接设备，生成二维码");
                    break;
            }
        } else {
            tvOk.setText(status);
        }
        tvOk.setClickable(canClick);
        if (canClick) {
            tvOk.setBackgroundResource(R.drawable.bg_appcolor_5rad);
        } else {
            tvOk.setBackgroundResource(R.drawable.bg_dd_5rad);
        }
    }


    @Override
    public void clearLocalData() {

    }


    @Override
    public String setTrack(String text) {
        return null;
    }

    @Override
    public void showText(String text) {

    }

    @Override
    public void showTipAndFinish(String text) {
        showTipDialog(text, 1);
    }

    @Override
    public void dealmenchine(BluetoothDevice device) {
        api.connectDev(device.getAddress());
    }

    @Override
    public boolean isActing(String text) {
        return false;
    }

    @Override
    public String getKsnNo() {
        // The device KSN is the POS value stored in the local user params.
        return LocalData.getUserParams().getPos();
    }

    @Override
    public void getnetBean(String ksn, MechineApi.KeysListern listern) {
        // Only the listener reaches the presenter; the ksn argument is not forwarded.
        mPresenter.getKsn(listern);
    }

    @Override
    public void showPic(int resId) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void showPasswordDialog(LandyTrackBean trackBean) {

    }

    @Override
    public void showQr() {
        if (tradeRate == null) {
            return;
        }
        // The check calls contains on the literal, so this branch is taken when the type is
        // "trade_alipay" or a substring of it; any other type requests the second payment URL.
        if ("trade_alipay".contains(tradeRate.getType())) {
            mPresenter.getAlipayUrl(tradeRate.getAmount());
        } else {
            mPresenter.getWechatUrl(tradeRate.getAmount());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bluetoothUtil != null) {
            bluetoothUtil.ondestroy();
        }
        api.closeDev();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Missing data or extras end here. Only result code 100 is handled, and the trade call
        // needs both the "bitmap_uri" path, saved into bitmapPath first, and the track data from
        // the swipe.
        if (data == null) {
            return;
        }
        if (data.getExtras() == null) {
            return;
        }
        if (resultCode == 100) {
            Bundle extra = data.getExtras();
            if (extra.containsKey("bitmap_uri")) {
                bitmapPath = extra.getString("bitmap_uri");
                mPresenter.trade(landyTrackBean, tradeRate.isVerifyTrade());
            } else {
                showTipDialog("签单生成失败", 2);
            }
        }
    }


}
