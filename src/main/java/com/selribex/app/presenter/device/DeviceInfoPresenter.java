/*
 * Fetches the response from DataManager.getUserInfo and shows its data as device info, with a
 * loading indicator around the request. The call runs on an IO thread and its callbacks on the
 * main thread.
 */
package com.selribex.app.presenter.device;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.device.DeviceInfoContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DeviceInfoPresenter extends BasePresenter<DeviceInfoContract.View> implements DeviceInfoContract.Presenter {

    public DeviceInfoPresenter(DeviceInfoContract.View mView) {
        super(mView);
    }

    @Override
    public void getDeviceInfo() {
        mView.showLoading();
        addDisposable(DataManager.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userWrapperBaseResponse -> {
                    // Loading ends first, so the indicator is cleared even when the data is null
                    // and nothing is shown.
                    mView.endLoading();
                    if (userWrapperBaseResponse.getRespData() == null) {
                        //不做无用操作
                        return;
                    }
                    mView.showDeviceInfo(userWrapperBaseResponse.getRespData());
                }, new ApiConsumer() {
                    // The failure path mirrors success: it ends loading first, then shows the
                    // message as a tip.
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        mView.showTip(msg);
                    }
                }));
    }
}
