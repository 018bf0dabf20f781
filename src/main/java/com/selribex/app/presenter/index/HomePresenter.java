/*
 * Loads the notice and the customer status for the home view. Each call gets a request from
 * DataManager, runs it on the io scheduler, delivers the result on the Android main thread and
 * registers the subscription through addDisposable from BasePresenter. Failures go to an
 * ApiConsumer, whose showMsg hook passes the message to the view as a tip. Neither request shows a
 * loading state.
 */
package com.selribex.app.presenter.index;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.index.HomeContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {

    public HomePresenter(HomeContract.View mView) {
        super(mView);
    }

    @Override
    public void getNotice() {
        addDisposable(DataManager.getNotice().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(r -> {
                    // The notice is shown only when the response, its body and the body's data are
                    // all present; if any level is missing, the callback ends without a tip.
                    if (r == null || r.getRespData() == null || r.getRespData().getData() == null) {
                        return;
                    }
                    mView.showNotice(r.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                })
        );
    }

    @Override
    public void getCustomerStatus() {
        addDisposable(DataManager.getCustomerStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // The body reaches the view as it is, with no null check, so
                    // getCustomerStatusSuccess can be called with null.
                    mView.getCustomerStatusSuccess(r.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }

}
