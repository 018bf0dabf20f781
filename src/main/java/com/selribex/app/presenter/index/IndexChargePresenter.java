/*
 * Handles the recharge screen: it loads charge info and user info, places plain orders, calls
 * checkLkl, and starts Alipay or WeChat payments from orders built by the server. Network calls
 * run on the io scheduler and report to the view on the main thread, with each subscription
 * registered through addDisposable. An Alipay payment goes from getOrderNoAlipay to payZhifubao,
 * which runs the SDK on a new thread and posts the result to mHandler as message 1. The handler
 * then opens ActiveSuccessActivity or shows a failure dialog. A WeChat payment goes from
 * getOrderNoWechat, which creates msgApi, to startWechatPay, which sends the PayReq.
 */
package com.selribex.app.presenter.index;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.selribex.app.api.model.trade.AuthResult;
import com.selribex.app.api.model.trade.ChargeOrderBean;
import com.selribex.app.api.model.trade.PayResult;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.index.IndexChargeContract;
import com.selribex.app.ui.trade.ActiveSuccessActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class IndexChargePresenter extends BasePresenter<IndexChargeContract.View> implements IndexChargeContract.Presenter {
    /**
     * WeChat API handle. It is null until the success callback of getOrderNoWechat creates it, so
     * startWechatPay can only work after that point.
     */
    IWXAPI msgApi;
    /**
     * Holds the last PayReq built by startWechatPay; each WeChat payment replaces it.
     */
    private PayReq req;

    /**
     * Built with no Looper argument, so it handles messages on the looper of the thread that
     * creates the presenter. The worker thread in payZhifubao posts here to get back onto that
     * thread before it touches the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppManager.getInstance().showActivity(ActiveSuccessActivity.class, null);
                    } else {
                        // Every status other than 9000 ends in the same fixed failure dialog, with
                        // no detail taken from the result.
                        mView.showTipDialog("支付失败",0);
                    }
                    break;
                }
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {

                    } else {

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public IndexChargePresenter(IndexChargeContract.View mView) {
        super(mView);
    }

    @Override
    public void getChargeInfo() {
        addDisposable(DataManager.getChargeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // A response without a body is dropped without a message; this request never
                    // touches the loading state.
                    if (r.getRespData() == null) {
                        return;
                    }
                    mView.showChargeInfo(r.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                })
        );
    }

    @Override
    public void order(String amount) {
        mView.showLoading();
        // amount is passed through unchanged. Failures use a dialog, while getChargeInfo only
        // shows a tip.
        addDisposable(DataManager.orderService(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    mView.endLoading();
                    if (r.getRespData() == null) {
                        return;
                    }
                    mView.orderSuccess(r.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        mView.showTipDialog(msg,0);
                    }
                })
        );
    }

    @Override
    public void checkLkl() {
        mView.showLoading();
        addDisposable(DataManager.checkLkl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    mView.endLoading();
                    // Loading is cleared before the null check, so an empty body cannot leave the
                    // indicator showing.
                    if (r.getRespData() == null) {
                        return;
                    }
                    mView.checkLklSuccess(r.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        mView.showTip(msg);
                    }
                })
        );
    }

    @Override
    public void getUserInfo() {
        addDisposable(DataManager.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // Also guards against a null response object, not only a missing body.
                    if (r == null || r.getRespData() == null) {
                        return;
                    }
                    mView.getUserInfoSuccess(r.getRespData());

                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                })
        );
    }

    @Override
    public void getOrderNoAlipay(String amount) {
        mView.showLoading();
        addDisposable(DataManager.getOrderAlipay(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    mView.endLoading();
                    // An empty payStr means no payment starts and nothing is shown, and loading
                    // has already been cleared above. Otherwise the string goes to payZhifubao as
                    // the Alipay order info.
                    if (!TextUtil.isEmpty(r.getRespData().getPayStr())) {
                        payZhifubao(r.getRespData().getPayStr());
                    }
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        mView.showTipDialog(msg,0);
                    }
                })
        );
    }

    @Override
    public void getOrderNoWechat(String amount) {
        mView.showLoading();
        addDisposable(DataManager.getOrderWechat(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    mView.endLoading();
                    ChargeOrderBean chargeOrderBean = r.getRespData();
                    // The order's app id is stored in LocalData before the payment starts. msgApi
                    // is created here with a null app id, and startWechatPay registers the same id
                    // before sending, so these steps must stay in this order.
                    LocalData.setWxAppId(chargeOrderBean.getAppid());
                    msgApi = WXAPIFactory.createWXAPI(mView.getActContext(), null);
                    startWechatPay(chargeOrderBean.getAppid(), chargeOrderBean.getPartnerid(),
                            chargeOrderBean.getPrepayid(), chargeOrderBean.getPackageValue(),
                            chargeOrderBean.getNoncestr(), chargeOrderBean.getTimestamp(),
                            chargeOrderBean.getSign());

                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        mView.showTipDialog(msg,0);
                    }
                })
        );
    }

    /***支付宝支付方法***/
    public void payZhifubao(final String orderInfo) {
        // payV2 blocks until the Alipay flow returns, so it runs on a new thread rather than on
        // the caller's thread. The result map comes back through mHandler as message 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mView.getActContext());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /***微信支付方法**/
    private void startWechatPay(String appid, String partnerid, String prepayid, String packages,
                                String noncestr, String timestamp, String sign) {
        // Copies the seven order fields from ChargeOrderBean unchanged into a new PayReq.
        req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packages;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        // registerApp with the order's app id runs before sendReq so the request is made under
        // that id. This method does not wait for the payment result or read it.
        msgApi.registerApp(appid);
        msgApi.sendReq(req);
    }
}
