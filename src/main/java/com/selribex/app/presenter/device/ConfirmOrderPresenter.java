/*
 * Backs an order confirmation screen: it fetches the saved address, requests a payment URL by one
 * of two routes, and places a first-device order. Every request runs on an IO thread and calls
 * back on the main thread. The Alipay-named route and the first-device order wrap the call in
 * showLoading and endLoading, while the address and WeChat-named calls show no loading state. Both
 * payment routes report through the same getPayUrlSuccess callback.
 */
package com.selribex.app.presenter.device;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.device.ConfirmOrderContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ConfirmOrderPresenter extends BasePresenter<ConfirmOrderContract.View> implements ConfirmOrderContract.Presenter {

    public ConfirmOrderPresenter(ConfirmOrderContract.View mView) {
        super(mView);
    }

    @Override
    public void getUserAddress() {
        addDisposable(DataManager.getAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Unlike the other calls here, the address data is passed on without a null
                    // check, so the view must cope with a null address.
                    mView.showUserAddress(response.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }

    @Override
    public void getAlipayUrl(String posId, String num, String payType) {
        // Loading is shown before the request is built, and each branch below ends it, so the
        // indicator closes on success, on empty data and on failure.
        mView.showLoading();
        addDisposable(DataManager.getBuyDeviceUrl(posId, num, payType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mView.endLoading();
                    if (response.getRespData() == null) {
                        //不做无用操作
                        return;
                    }
                    mView.getPayUrlSuccess(response.getRespData().getPayUrl());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        mView.showTip(msg);
                    }
                }));
    }

    @Override
    public void getWechatUrl(String amount) {
        // Takes only an amount, not the posId, count and pay type used by getAlipayUrl.
        addDisposable(DataManager.getWechatUrl(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getRespData() == null) {
                        //不做无用操作
                        return;
                    }
                    mView.getPayUrlSuccess(response.getRespData().getPayUrl());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }

    @Override
    public void getFirstDevice(String posId, String num) {
        mView.showLoading();
        addDisposable(DataManager.getFirstDevice(posId, num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceResponse -> {
                    mView.endLoading();
                    // The order response body is unused; reaching this callback alone signals
                    // success.
                    mView.getFirstDeviceSuccess();
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        mView.showTip(msg);
                    }
                }));
    }
}
