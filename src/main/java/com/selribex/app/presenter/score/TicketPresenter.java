/*
 * Loads ticket lists for a TicketContract view through DataManager.getTicketList, with a
 * first-page call and a paging call that differ only in the lastCouponId sent and the view
 * callback used. Requests run on the IO scheduler, results arrive on the Android main thread, and
 * each subscription goes to addDisposable.
 */
package com.selribex.app.presenter.score;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.score.TicketContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @function 准考证
 */
public class TicketPresenter extends BasePresenter<TicketContract.View> implements TicketContract.Presenter {
    public TicketPresenter(TicketContract.View baseView) {
        super(baseView);
    }

    @Override
    public void getTicketList(String type) {
        // The first load always sends an empty lastCouponId. Only loadMoreTicket passes a
        // caller-supplied lastCouponId.
        addDisposable(DataManager.getTicketList(type, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> mView.getTicketSuccess(res.getRespData()), new ApiConsumer() {
                    // Failure still calls getTicketSuccess with null before the tip, so the view
                    // receives a callback on both outcomes.
                    @Override
                    public void showMsg(String msg) {
                        mView.getTicketSuccess(null);
                        mView.showTip(msg);
                    }
                }));
    }

    @Override
    public void loadMoreTicket(String type, String lastCouponId) {
        // Same request as getTicketList but with the given lastCouponId, reported through
        // loadMoreTicketSuccess.
        addDisposable(DataManager.getTicketList(type, lastCouponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> mView.loadMoreTicketSuccess(res.getRespData()), new ApiConsumer() {
                    // Mirrors the first-load failure path: loadMoreTicketSuccess gets null, then
                    // the message is shown.
                    @Override
                    public void showMsg(String msg) {
                        mView.loadMoreTicketSuccess(null);
                        mView.showTip(msg);
                    }
                }));
    }
}
