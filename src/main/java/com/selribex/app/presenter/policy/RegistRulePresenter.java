/*
 * Loads rule content for the view with one request, run on the IO scheduler and delivered on the
 * main thread.
 */
package com.selribex.app.presenter.policy;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.policy.RegistRuleContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RegistRulePresenter extends BasePresenter<RegistRuleContract.View> implements RegistRuleContract.Presenter {

    public RegistRulePresenter(RegistRuleContract.View view) {
        super(view);
    }

    @Override
    public void getRuleInfo() {
        // Calls DataManager.getSecretRuleInfo. The payload is passed on unchecked, so the view may
        // receive null, and errors only show a tip.
        addDisposable(DataManager.getSecretRuleInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> mView.getRuleInfoSuccess(respon.getRespData()),
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                mView.showTip(msg);
                            }
                        }));
    }

}
