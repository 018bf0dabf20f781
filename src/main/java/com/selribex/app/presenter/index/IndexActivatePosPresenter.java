/*
 * Drives the device-activation screen: it places a bind order for an amount, changes a device's
 * state by its number and reloads the user parameters. Each method turns on the view's loading
 * state before the request. It turns that state off first in both the success and the failure
 * callback, so the indicator is cleared on whichever path runs. Requests run on the io scheduler
 * and report on the main thread. Subscriptions are registered through addDisposable.
 */
package com.selribex.app.presenter.index;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.index.IndexActivateContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IndexActivatePosPresenter extends BasePresenter<IndexActivateContract.View> implements IndexActivateContract.Presenter {
    public IndexActivatePosPresenter(IndexActivateContract.View mView) {
        super(mView);
    }

    @Override
    public void Pay_bindPos(String amount) {
        mView.showLoading();
        addDisposable(DataManager.Pay_bindPos(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    mView.endLoading();
                    // An empty body still ends loading but reports nothing, so the view gets
                    // neither orderSuccess nor an error dialog.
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
    public void User_changePosState(String posNo) {
        mView.showLoading();
        addDisposable(DataManager.User_changePosState(posNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    mView.endLoading();
                    // The view gets no payload here; reaching this callback is itself the signal
                    // that the state change succeeded.
                    mView.changePosStateSuccess();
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
    public void getUserParams() {
        mView.showLoading();
        addDisposable(DataManager.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    mView.endLoading();
                    if (r.getRespData() == null) {
                        return;
                    }
                    mView.saveUserInfo(r.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        // Unlike the two actions above, a failed profile load shows a tip rather
                        // than a dialog.
                        mView.showTip(msg);
                    }
                })
        );
    }
}
