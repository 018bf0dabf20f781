/*
 * Sends a single cancel request on the IO scheduler and reports the outcome to the view on the
 * main thread.
 */
package com.selribex.app.presenter.policy;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.policy.CancelContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CancelPresenter extends BasePresenter<CancelContract.View> implements CancelContract.Presenter {

    public CancelPresenter(CancelContract.View view) {
        super(view);
    }

    @Override
    public void cancel() {
        // Success calls cancelSuccess without reading the response. On error the view gets
        // cancelFail before the message tip, so both callbacks fire for one failure.
        addDisposable(DataManager.cancel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> mView.cancelSuccess(),
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                mView.cancelFail();
                                mView.showTip(msg);
                            }
                        }));
    }

}
