/*
 * Fetches the customer's status from DataManager on an IO thread and hands the response data to
 * the view on the main thread, showing a loading indicator while the request runs; the presenter
 * keeps no state of its own beyond the view passed to BasePresenter.
 */
package com.selribex.app.presenter.verify;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.verify.CustomerContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CustomerPresenter extends BasePresenter<CustomerContract.View> implements CustomerContract.Presenter {

    public CustomerPresenter(CustomerContract.View view) {
        super(view);
    }

    @Override
    public void getCustomerStatus() {
        // Loading starts before the request, and both the success and the error branch end it, so
        // neither outcome leaves the indicator showing.
        mView.showLoading();
        addDisposable(DataManager.getCustomerStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(returnResponse -> {
                    mView.endLoading();
                    mView.getCustomerStatusSuccess(returnResponse.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String errMsg) {
                        mView.endLoading();
                        mView.showTip(errMsg);
                    }
                }));
    }
}
