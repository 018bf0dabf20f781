/*
 * Binds a device by sending its code and POS type to the server. The request runs on an IO thread
 * and the outcome is delivered on the Android main thread, where the view is either told of
 * success or shown the error message.
 */
package com.selribex.app.presenter.device;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.device.BindDeviceContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BindDevicePresenter extends BasePresenter<BindDeviceContract.View> implements BindDeviceContract.Presenter {

    public BindDevicePresenter(BindDeviceContract.View mView) {
        super(mView);
    }

    @Override
    public void bindDevice(String deviceCode, String posType) {
        addDisposable(DataManager.bindDevice(deviceCode, posType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceResponse -> {
                    // The response body is ignored, so any successful emission counts as a bound
                    // device.
                    mView.bindDeviceSuccess();
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }

}
