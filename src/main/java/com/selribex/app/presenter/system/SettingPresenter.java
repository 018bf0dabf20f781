/*
 * Logs the user out through DataManager.logout, showing the view's loading state while the request
 * runs.
 */
package com.selribex.app.presenter.system;

import com.selribex.app.api.model.BaseResponse;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.system.SettingContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SettingPresenter extends BasePresenter<SettingContract.View> implements SettingContract.Presenter {
    public SettingPresenter(SettingContract.View mView) {
        super(mView);
    }

    @Override
    public void logout() {
        mView.showLoading();
        // Here the view callback runs before endLoading on both paths, the reverse of the other
        // presenters. As a result, logoutSuccess and showTip are called while loading is still
        // shown.
        addDisposable(DataManager.logout().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) throws Exception {
                mView.logoutSuccess();
                mView.endLoading();
            }
        }, new ApiConsumer() {
            @Override
            public void showMsg(String message) {
                mView.showTip(message);
                mView.endLoading();
            }
        }));
    }
}
