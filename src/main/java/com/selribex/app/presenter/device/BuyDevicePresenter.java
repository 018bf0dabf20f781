/*
 * Loads the list of devices offered for purchase and hands it to the view. The request runs on an
 * IO thread and results arrive on the main thread.
 */
package com.selribex.app.presenter.device;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.device.BuyDeviceContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BuyDevicePresenter extends BasePresenter<BuyDeviceContract.View> implements BuyDeviceContract.Presenter {

    public BuyDevicePresenter(BuyDeviceContract.View mView) {
        super(mView);
    }

    @Override
    public void getBuyDeviceList() {
        addDisposable(DataManager.getBuyDeviceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userWrapperBaseResponse -> {
                    // A response whose data is null ends here silently, so the view keeps whatever
                    // list it already shows and gets no tip.
                    if (userWrapperBaseResponse.getRespData() == null) {
                        //不做无用操作
                        return;
                    }
                    mView.showDeviceList(userWrapperBaseResponse.getRespData());
                }, new ApiConsumer() {
                    // Failures reach the view only as tip text through the ApiConsumer hook.
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }
}
