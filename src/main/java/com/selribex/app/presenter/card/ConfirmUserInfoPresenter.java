/*
 * Fetches bank tip data and passes its bank list to the view. No loading indicator is shown, and
 * failures appear as a tip.
 */
package com.selribex.app.presenter.card;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.card.ConfirmUserInfoContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ConfirmUserInfoPresenter extends BasePresenter<ConfirmUserInfoContract.View>
        implements ConfirmUserInfoContract.Presenter {

    public ConfirmUserInfoPresenter(ConfirmUserInfoContract.View view) {
        super(view);
    }

    @Override
    public void getBankTip() {
        addDisposable(DataManager.getBankTip().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respond -> {
                    // A null response body is ignored without any message. Only the outer data is
                    // checked, so the bank list itself is passed on as returned.
                    if (respond.getRespData() == null) {
                        return;
                    }
                    mView.showBankTip(respond.getRespData().getBankList());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }
}
