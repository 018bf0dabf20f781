/*
 * Loads data through getEnpowerApp and submits enpowerApp with an app name and type. Each request
 * runs on the IO scheduler, updates the view on the main thread and is registered with
 * addDisposable.
 */
package com.selribex.app.presenter.policy;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.policy.EnpowerContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EnpowerPresenter extends BasePresenter<EnpowerContract.View> implements EnpowerContract.Presenter {

    public EnpowerPresenter(EnpowerContract.View view) {
        super(view);
    }

    @Override
    public void getEnpowerApp() {
        // The payload goes to the view without a null check, so getEnpowerAppSuccess may receive
        // null. Errors only show a tip.
        addDisposable(DataManager.getEnpowerApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> mView.getEnpowerAppSuccess(respon.getRespData()),
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                mView.showTip(msg);
                            }
                        }));
    }

    @Override
    public void enpowerApp(String appName, String type) {
        // appName and type are sent as given. Success ignores the response body and only calls
        // enpowerAppSuccess, and errors show a tip.
        addDisposable(DataManager.enpowerApp(appName, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> mView.enpowerAppSuccess(),
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                mView.showTip(msg);
                            }
                        }));
    }

}
