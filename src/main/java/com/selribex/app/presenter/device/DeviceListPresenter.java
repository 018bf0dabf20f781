/*
 * Requests the device list and passes it to the view, running the call on an IO thread and
 * delivering callbacks on the main thread. It shows no loading indicator.
 */
package com.selribex.app.presenter.device;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.device.DeviceListContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DeviceListPresenter extends BasePresenter<DeviceListContract.View> implements DeviceListContract.Presenter {
    public DeviceListPresenter(DeviceListContract.View mView) {
        super(mView);
    }

    @Override
    public void getDeviceList() {
        addDisposable(DataManager.getDeviceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null data payload returns without touching the view, so neither the list
                    // nor a tip changes.
                    if (response.getRespData() == null) {
                        //不做无用操作
                        return;
                    }
                    mView.showDeviceList(response.getRespData());
                }, new ApiConsumer() {
                    // Errors become a tip message through the ApiConsumer hook.
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }
}
