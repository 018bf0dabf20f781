/*
 * Serves the SwipSuccessContract view with three requests: uploading a file for an order number,
 * loading an advert payload, and sending an adName through getSuccesshasBeenClicked. Each is
 * created by DataManager, subscribed on the io scheduler, observed on the main thread and
 * registered through addDisposable. No loading state is shown, and every failure becomes a tip
 * with the error message. The methods match those of ActiveSuccessPresenter and
 * CodeSuccessPresenter apart from card lookup and charge info.
 */
package com.selribex.app.presenter.trade;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.trade.SwipSuccessContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SwipSuccessPresenter extends BasePresenter<SwipSuccessContract.View> implements SwipSuccessContract.Presenter {

    public SwipSuccessPresenter( SwipSuccessContract.View mView ) {
        super(mView);
    }

    @Override
    public void uploadBill( String orderNo,File file ) {
        // A successful upload produces no callback; the view hears about this request only when it
        // fails.
        addDisposable(
                DataManager.uploadBill(orderNo,file)
                        .subscribeOn( Schedulers.io() )
                        .observeOn( AndroidSchedulers.mainThread() )
                        .subscribe(
                                response->{

                                },  new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {
                                        mView.showTip(rspMsg);
                                    }
                                }
                        )
        );
    }


    @Override
    public void getAdvert() {
        // Loaded the same way as in CodeSuccessPresenter.getAdvert.
        addDisposable(
                DataManager.getSuccessAdvert()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response->{
                                    // The payload is passed on unchanged and may be null.
                                    mView.getAdvertSuccess(response.getRespData());
                                },  new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {

                                        mView.showTip(rspMsg);
                                    }
                                }
                        )
        );
    }

    @Override
    public void getSuccesshasBeenClicked(String adName) {
        // The response body is ignored on success, so calling this has no visible effect unless
        // the request fails.
        addDisposable(
                DataManager.getSuccesshasBeenClicked(adName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response->{

                                },  new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {

                                        // Failure shows only a tip; the view is not told which
                                        // adName failed.
                                        mView.showTip(rspMsg);
                                    }
                                }
                        )
        );
    }
}
