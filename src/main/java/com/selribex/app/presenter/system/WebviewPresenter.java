/*
 * Fetches user info for a web view screen and passes it to saveUserInfo, without showing any
 * loading state.
 */
package com.selribex.app.presenter.system;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.system.WebviewContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WebviewPresenter extends BasePresenter<WebviewContract.View> implements WebviewContract.Presenter{
    public WebviewPresenter(WebviewContract.View mView) {
        super(mView);
    }

    @Override
    public void getUserParams() {
        addDisposable(DataManager.getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponse -> {
            // An empty payload is skipped silently; only request errors reach the view, as a tip.
            if (baseResponse.getRespData()==null) return;
            mView.saveUserInfo(baseResponse.getRespData());
        }, new ApiConsumer() {
            @Override
            public void showMsg(String message) {
                mView.showTip(message);
            }
        }));
    }
}
