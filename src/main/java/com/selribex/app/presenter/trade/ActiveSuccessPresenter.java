/*
 * Serves the ActiveSuccessContract view with two requests: uploading a file under an order number
 * and loading charge information. Both are built by DataManager, subscribed on the io scheduler,
 * observed on the main thread and registered through addDisposable. Neither shows a loading state,
 * and failures on both become tips with the error message.
 */
package com.selribex.app.presenter.trade;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.trade.ActiveSuccessContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ActiveSuccessPresenter extends BasePresenter<ActiveSuccessContract.View> implements ActiveSuccessContract.Presenter {

    public ActiveSuccessPresenter( ActiveSuccessContract.View mView ) {
        super(mView);
    }

    @Override
    public void uploadBill( String orderNo, File file ) {
        // The upload's successful response is ignored, so the view hears about this request only
        // when it fails.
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
    public void getChargeInfo() {
        // The loaded charge data is shown only when the response carries a payload.
        addDisposable(
                DataManager.getChargeInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response->{
                                    // A null payload is dropped silently: showChargeInfo only ever
                                    // receives non-null data, and the user sees nothing in that
                                    // case.
                                    if(null==response.getRespData()){
                                        return;
                                    }
                                   mView.showChargeInfo(response.getRespData());
                                },  new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {
                                        mView.showTip(rspMsg);
                                    }
                                }
                        )
        );
    }
}
