/*
 * Fetches two views of one trade, its info and its detail, each keyed by the same tradeId. The two
 * methods share no state and can be called in any order. Each runs its request on an IO thread,
 * delivers results on the main thread, drops a response with null data and turns errors into a
 * tip.
 */
package com.selribex.app.presenter.device;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.device.TransInfoContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TransInfoPresenter extends BasePresenter<TransInfoContract.View> implements TransInfoContract.Presenter {

    public TransInfoPresenter(TransInfoContract.View mView) {
        super(mView);
    }

    @Override
    public void getTransInfo(String tradeId) {
        // tradeId is passed straight through with no emptiness check here.
        addDisposable(DataManager.getTransInfo(tradeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userCreditBaseResponse -> {
                    if (userCreditBaseResponse.getRespData() == null) {
                        //不做无用操作
                        return;
                    }
                    mView.getTransInfoSuccess(userCreditBaseResponse.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }

    @Override
    public void getTransDetail(String tradeId) {
        // This uses the same pipeline as getTransInfo but a different endpoint and view callback,
        // so a change to one does not carry over to the other.
        addDisposable(DataManager.getTransDetail(tradeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userCreditBaseResponse -> {
                    if (userCreditBaseResponse.getRespData() == null) {
                        //不做无用操作
                        return;
                    }
                    mView.getTransDetailSuccess(userCreditBaseResponse.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }

}
