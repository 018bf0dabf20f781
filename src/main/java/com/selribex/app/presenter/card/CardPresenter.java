/*
 * Loads the user's cards for CardContract.View, showing a loading indicator while the request runs
 * on the io scheduler and its result arrives on the main thread.
 */
package com.selribex.app.presenter.card;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.card.CardContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CardPresenter extends BasePresenter<CardContract.View> implements CardContract.Presenter {

    public CardPresenter(CardContract.View view) {
        super(view);
    }

    @Override
    public void getCardList() {
        mView.showLoading();
        addDisposable(DataManager.getCardList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respond -> {
                    // Loading ends before the null check, so the indicator clears even when no
                    // data arrives and showCardList is skipped.
                    mView.endLoading();
                    if (respond.getRespData() == null) {
                        return;
                    }
                    mView.showCardList(respond.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        mView.showTip(msg);
                    }
                }));
    }
}
