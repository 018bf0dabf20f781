/*
 * Presenter for the card list screen: it loads the list, sets a main card, and deletes a card by
 * id. Each call is run on the io scheduler, delivered on the main thread, and tracked with
 * addDisposable. setMainCard and deleteCard show loading and end it on both success and failure,
 * and their success callbacks receive no data. getCardList shows no indicator.
 */
package com.selribex.app.presenter.card;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.card.CardListContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CardListPresenter extends BasePresenter<CardListContract.View> implements CardListContract.Presenter {

    public CardListPresenter(CardListContract.View view) {
        super(view);
    }

    @Override
    public void setMainCard(String id) {
        mView.showLoading();
        addDisposable(DataManager.setMainCard(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    mView.endLoading();
                    mView.setMainCardSuccess();
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        // A failure to set the main card is shown as a dialog, while a delete
                        // failure at the matching step is only a tip.
                        mView.showTipDialog(msg,0);
                    }
                }));
    }

    @Override
    public void deleteCard(String id) {
        mView.showLoading();
        addDisposable(DataManager.deleteCard(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    mView.endLoading();
                    mView.deleteCardSuccess();
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        mView.showTip(msg);
                    }
                }));
    }

    @Override
    public void getCardList() {
        addDisposable(DataManager.getCardList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respond -> {
                    // When the data is null the view is not called at all, so the list stays as it
                    // was and no message appears.
                    if (respond.getRespData() == null) {
                        return;
                    }
                    mView.getCardListSuccess(respond.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }
}
