/*
 * Wraps three independent requests: it queries an order's status, fetches message info and sends a
 * policy agreement. Each request runs on the IO scheduler, delivers to mView on the main thread
 * and has its subscription passed to addDisposable. No state is kept between calls.
 */
package com.selribex.app.presenter.jpush;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.jpush.OrderContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderPresenter extends BasePresenter<OrderContract.View> implements OrderContract.Presenter {
    public OrderPresenter(OrderContract.View view) {
        super(view);
    }

    @Override
    public void getOrderStatus(String orderId, String isOrder) {
        // The view is told the status only when the response carries data. It receives the
        // caller's isOrder argument back, not anything read from the response.
        addDisposable(DataManager.getOrderStatus(orderId, isOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> {
                            if (respon.getRespData() == null) {
                                return;
                            }
                            mView.showOrderStatus(isOrder);
                        },
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                mView.showTip(msg);
                            }
                        }));
    }

    @Override
    public void getMsgInfo() {
        // A null payload is ignored, and errors only show a tip.
        addDisposable(DataManager.getMsgInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> {
                            if (respon.getRespData() == null) {
                                return;
                            }
                            mView.getMsgInfoSuccess(respon.getRespData());
                        },
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                mView.showTip(msg);
                            }
                        }));
    }

    @Override
    public void agreePolicy() {
        // Both outcomes are ignored: nothing reaches the view on success or on error.
        addDisposable(DataManager.agreePolicy()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> {
                        },
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {

                            }
                        }));
    }
}
