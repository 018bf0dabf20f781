/*
 * Fetches rules for the view through one request on the IO scheduler and delivers the result on
 * the main thread.
 */
package com.selribex.app.presenter.policy;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.policy.RuleContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RulePresenter extends BasePresenter<RuleContract.View> implements RuleContract.Presenter {
    public RulePresenter(RuleContract.View view) {
        super(view);
    }

    @Override
    public void getRules() {
        // The payload is handed to getRulesSuccess without a null check, and errors only raise a
        // tip.
        addDisposable(DataManager.getRules()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> mView.getRulesSuccess(respon.getRespData()),
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                mView.showTip(msg);
                            }
                        }));
    }

}
