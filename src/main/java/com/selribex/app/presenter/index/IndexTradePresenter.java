/*
 * Drives the payment screen: each method starts one DataManager request, runs it on the RxJava IO
 * scheduler and delivers the result on the Android main thread to the view held in mView, handing
 * every subscription to addDisposable. The order request and the three pay-URL requests share one
 * pattern: set a public in-progress flag and show loading, then clear both on success or error
 * before doing anything else. The trade-info and ticket requests use no flag and no loading
 * indicator.
 */
package com.selribex.app.presenter.index;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.index.IndexTradeContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IndexTradePresenter extends BasePresenter<IndexTradeContract.View> implements IndexTradeContract.Presenter {
    /**
     * Each flag is true from the start of its request until its success or error callback runs.
     * The flags are public, so callers can read whether a request of that kind is still in flight.
     * They are cleared in callbacks that run on the main thread.
     */
    public boolean isSwipeTrading = false;
    public boolean isAliTrading = false;
    public boolean isWeChatTrading = false;
    public boolean isCodeTrading = false;

    public IndexTradePresenter(IndexTradeContract.View view) {
        super(view);
    }

    @Override
    public void getTradeInfo() {
        // Trade info reaches the view only when the response carries data; a null payload is
        // dropped silently, and an error only shows a tip.
        addDisposable(DataManager.getTradeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> {
                            if (respon.getRespData() == null) {
                                return;
                            }
                            mView.showTradeInfo(respon.getRespData());
                        },
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                mView.showTip(msg);
                            }
                        }));
    }

    @Override
    public void order(String amount, String isIntegral, String integral, String couponId) {
        // The flag and loading indicator are set before the request is built, so they are already
        // on if the view checks them while the call runs.
        isSwipeTrading = true;
        mView.showLoading();

        addDisposable(DataManager.orderLkl(amount, isIntegral, integral, couponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> {
                            // The flag and loading are cleared before the null check, so a
                            // response without data still takes the screen out of the busy state.
                            // Only a non-null payload reaches orderSuccess.
                            isSwipeTrading = false;
                            mView.endLoading();
                            if (respon.getRespData() == null) {
                                return;
                            }
                            mView.orderSuccess(respon.getRespData());
                        },
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                isSwipeTrading = false;
                                mView.endLoading();
                                // Errors go to a dialog rather than the plain tip used by
                                // getTradeInfo. The flag is reset here too, so a failed order can
                                // be started again.
                                mView.showTipDialog(msg, 0);
                            }
                        }));
    }

    @Override
    public void getAlipayUrl(String amount) {
        // Same flow as order, tracked by isAliTrading; the view receives only the payUrl field of
        // the response.
        isAliTrading = true;
        mView.showLoading();
        addDisposable(DataManager.getAlipayUrl(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> {
                            isAliTrading = false;
                            mView.endLoading();
                            if (respon.getRespData() == null) {
                                return;
                            }
                            mView.getCodeSuccess(respon.getRespData().getPayUrl());
                        },
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                isAliTrading = false;
                                mView.endLoading();
                                mView.showTipDialog(msg, 0);
                            }
                        }));
    }

    @Override
    public void getWechatUrl(String amount) {
        // Identical to getAlipayUrl apart from the endpoint and the flag. Both end in the shared
        // getCodeSuccess callback, so that callback alone does not tell the view which kind of URL
        // it received.
        isWeChatTrading = true;
        mView.showLoading();
        addDisposable(DataManager.getWechatUrl(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> {
                            isWeChatTrading = false;
                            mView.endLoading();
                            if (respon.getRespData() == null) {
                                return;
                            }
                            mView.getCodeSuccess(respon.getRespData().getPayUrl());
                        },
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                isWeChatTrading = false;
                                mView.endLoading();
                                mView.showTipDialog(msg, 0);
                            }
                        }));
    }

    @Override
    public void getCodeUrl(String amount) {
        // A third variant of the pay-URL flow, with its own flag isCodeTrading and its own
        // endpoint.
        isCodeTrading = true;
        mView.showLoading();
        addDisposable(DataManager.getCodeUrl(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> {
                            isCodeTrading = false;
                            mView.endLoading();
                            if (respon.getRespData() == null) {
                                return;
                            }
                            mView.getCodeSuccess(respon.getRespData().getPayUrl());
                        },
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                isCodeTrading = false;
                                mView.endLoading();
                                mView.showTipDialog(msg, 0);
                            }
                        }));
    }

    @Override
    public void getTickets() {
        // Unlike the other requests, success passes the payload on without a null check, so
        // getTicketsSuccess may receive null on either path.
        addDisposable(DataManager.getTickets()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> mView.getTicketsSuccess(respon.getRespData()),
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                // On error the view is first given null, the same value an empty
                                // response would deliver, and then the message.
                                mView.getTicketsSuccess(null);
                                mView.showTip(msg);
                            }
                        }));
    }

}
