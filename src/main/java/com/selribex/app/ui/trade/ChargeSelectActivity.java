/*
 * Lets the user pay an amount passed in the intent with Alipay or WeChat. It asks the presenter
 * for an order, then starts the chosen payment SDK with the order data that comes back. isAlipay
 * is the shared selection state: initData sets its default from the methods offered, row clicks
 * change it, and tv_ok and getOrderNoSuccess both read it to pick a path. The Alipay call blocks,
 * so it runs on its own thread and reports through mHandler on the main thread. There, the result
 * status picks between the success screen and a failure dialog. The WeChat path only sends the
 * request, and its outcome is not handled here.
 */
package com.selribex.app.ui.trade;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.selribex.app.R;
import com.selribex.app.api.model.trade.AuthResult;
import com.selribex.app.api.model.trade.ChargeOrderBean;
import com.selribex.app.api.model.trade.PayResult;
import com.selribex.app.contract.trade.ChargeContract;
import com.selribex.app.presenter.trade.ChargePresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class ChargeSelectActivity extends BaseActivity<ChargePresenter> implements
        ChargeContract.View {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_amount)
    TextView tvAmount;
    @InjectView(R.id.iv_alipay)
    ImageView ivAlipay;
    @InjectView(R.id.iv_wechat)
    ImageView ivWechat;
    @InjectView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @InjectView(R.id.rl_wechat)
    RelativeLayout rlWechat;

    /**
     * Created in getOrderNoSuccess just before startWechatPay uses it. It is null until a WeChat
     * order comes back.
     */
    IWXAPI msgApi;
    private PayReq req;
    /**
     * Defaults to Alipay. initData sets it to false when the trade_alipay extra is not "1".
     */
    private boolean isAlipay = true;

    @Override
    protected ChargePresenter getPresenter() {
        return new ChargePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }

    @Override
    protected void initView() {
        tvTitle.setText("选择支付方式");
    }

    @Override
    protected void initData() {
        // Without the trade_amount extra nothing here runs, so both rows stay as the layout
        // declares them and the flag stays on Alipay.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("trade_amount")) {
            tvAmount.setText("\u00a5 " + getIntent().getExtras().getString("trade_amount"));
            // When Alipay is not offered, its row is hidden and WeChat is preselected in both icon
            // and flag, so a confirm tap takes the WeChat path.
            if ("1".equals(getIntent().getExtras().getString("trade_alipay"))) {
                rlAlipay.setVisibility(View.VISIBLE);
            } else {
                rlAlipay.setVisibility(View.GONE);
                ivWechat.setImageResource(R.mipmap.icon_charge_sel);
                isAlipay = false;
            }
            // WeChat visibility is set separately. If neither extra is "1", both rows are hidden
            // and the flag stays false.
            if ("1".equals(getIntent().getExtras().getString("trade_wechat"))) {
                rlWechat.setVisibility(View.VISIBLE);
            } else {
                rlWechat.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.rl_alipay, R.id.iv_back, R.id.tv_ok, R.id.rl_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.rl_alipay:
                isAlipay = true;
                ivAlipay.setImageResource(R.mipmap.icon_charge_sel);
                ivWechat.setImageResource(R.mipmap.icon_charge_nor);
                break;
            case R.id.rl_wechat:
                isAlipay = false;
                ivAlipay.setImageResource(R.mipmap.icon_charge_nor);
                ivWechat.setImageResource(R.mipmap.icon_charge_sel);
                break;
            case R.id.tv_ok:
                // The amount string from the intent goes to the presenter unchanged. The flag at
                // the moment of the tap decides which order request is made.
                if (isAlipay) {
                    mPresenter.getOrderNoAlipay(getIntent().getExtras().getString("trade_amount"));
                } else {
                    mPresenter.getOrderNoWechat(getIntent().getExtras().getString("trade_amount"));
                }
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void getOrderNoSuccess(ChargeOrderBean bean) {
        // An Alipay selection with an empty pay string falls through to this else branch, which
        // then reads the WeChat fields of the bean.
        if (isAlipay && !TextUtil.isEmpty(bean.getPayStr())) {
            payZhifubao(bean.getPayStr());
        } else {
            // Stores the returned app id in LocalData before building the request with that same
            // id.
            LocalData.setWxAppId(bean.getAppid());
            msgApi = WXAPIFactory.createWXAPI(this, null);
            startWechatPay(bean.getAppid(), bean.getPartnerid(),
                    bean.getPrepayid(), bean.getPackageValue(),
                    bean.getNoncestr(), bean.getTimestamp(), bean.getSign());
        }
    }

    private void startWechatPay(String app_Id, String partnerId, String prepayId,
                                String packageValue, String nonceStr, String timeStamp, String sign) {
        // The request is filled field by field with the server order's values as given.
        req = new PayReq();
        req.appId = app_Id;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        msgApi.registerApp(app_Id);// 将应用的appId注册到微信
        // sendReq hands the request to the WeChat SDK. This method neither waits for nor sees the
        // payment outcome.
        msgApi.sendReq(req);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The true argument asks
     * the SDK to show its own loading indicator.
     */
    public void payZhifubao(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ChargeSelectActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                // The raw result map is sent as a what=1 message, so the screen change or dialog
                // happens on the handler's thread rather than this worker.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the activity, the main thread, and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // Only the status "9000" opens the success screen. Any other status, including
                    // null, shows the failure dialog.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppManager.getInstance().showActivity(ActiveSuccessActivity.class, null);
                    } else {
                        showTipDialog("支付失败", 0);
                    }
                }
                break;
                case 2: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // the authorization result is checked but not acted on
                    if (TextUtils.equals(resultStatus, "9000")) {
                        TextUtils.equals(authResult.getResultCode(), "200");
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
}
