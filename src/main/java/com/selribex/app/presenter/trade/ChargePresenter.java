/*
 * Requests an order number for an amount from one of two payment endpoints, selected by which
 * method the view calls. Both methods follow the same sequence: show loading, call DataManager on
 * the io scheduler, observe on the main thread, and end loading on both outcomes. The result then
 * goes to getOrderNoSuccess, or the error message goes to showTipDialog.
 */
package com.selribex.app.presenter.trade;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.trade.ChargeContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChargePresenter extends BasePresenter<ChargeContract.View> implements ChargeContract.Presenter {

    public ChargePresenter( ChargeContract.View mView ) {
        super(mView);
    }


    @Override
    public void getOrderNoAlipay( String amount) {
        mView.showLoading();
        addDisposable(
                DataManager.getOrderAlipay(amount)
                        .subscribeOn( Schedulers.io() )
                        .observeOn( AndroidSchedulers.mainThread() )
                        .subscribe(
                                response->{
                                    // Loading is ended before the result is delivered on both the
                                    // success and error paths.
                                    mView.endLoading();
                                    // The payload is passed on without a null check.
                                    mView.getOrderNoSuccess(response.getRespData());
                                },  new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {
                                        mView.endLoading();
                                        // The second argument 0 is forwarded to the view as is;
                                        // SwipPresenter passes 1 instead for order and trade
                                        // failures.
                                        mView.showTipDialog(rspMsg,0);
                                    }
                                }
                        )
        );
    }

    @Override
    public void getOrderNoWechat( String amount ) {

        mView.showLoading();
        addDisposable(
                DataManager.getOrderWechat(amount)
                        .subscribeOn( Schedulers.io() )
                        .observeOn( AndroidSchedulers.mainThread() )
                        .subscribe(
                                response->{
                                    mView.endLoading();
                                    mView.getOrderNoSuccess(response.getRespData());
                                },  new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {
                                        mView.endLoading();
                                        mView.showTipDialog(rspMsg,0);
                                    }
                                }
                        )
        );
    }
}
