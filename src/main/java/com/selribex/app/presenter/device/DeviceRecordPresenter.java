/*
 * Loads device records and hands them to the view, with the request on an IO thread and results on
 * the main thread.
 */
package com.selribex.app.presenter.device;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.device.DeviceRecordContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DeviceRecordPresenter extends BasePresenter<DeviceRecordContract.View> implements DeviceRecordContract.Presenter {

    public DeviceRecordPresenter(DeviceRecordContract.View mView) {
        super(mView);
    }

    @Override
    public void getDeviceRecord() {
        addDisposable(DataManager.getDeviceRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceRecordTags -> {
                    // There is no null check here: the payload goes to getDeviceRecordSuccess as
                    // received, even when it is null.
                    mView.getDeviceRecordSuccess(deviceRecordTags.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        // Failure only shows a tip; getDeviceRecordSuccess is not called.
                        mView.showTip(msg);
                    }
                }));
    }

}
