/*
 * Wires a card payment screen to the server. It fetches a KSN for a device listener, fetches a pay
 * URL for either of two channels, looks up a card's type, creates an order or a verification
 * order, and submits a LandyTrackBean as a trade. The presenter holds no state; each method starts
 * one DataManager request on the io scheduler, observes on the main thread and maps success and
 * failure onto mView. Methods that show loading end it on both the success and error paths. Lookup
 * failures use showTipDialog with 0, while order and trade failures use 1, or showActiveDialog for
 * verify trades.
 */
package com.selribex.app.presenter.trade;

import com.selribex.app.api.model.device.LandyTrackBean;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.trade.SwipContract;
import com.selribex.app.device.MechineApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SwipPresenter extends BasePresenter<SwipContract.View> implements SwipContract.Presenter {

    public SwipPresenter( SwipContract.View mView ) {
        super(mView);
    }


    @Override
    public void getKsn(MechineApi.KeysListern listern) {
        addDisposable(
                DataManager.getKsn()
                        .subscribeOn( Schedulers.io() )
                        .observeOn( AndroidSchedulers.mainThread() )
                        .subscribe(
                                response->{
                                    // The payload is forwarded without a null check, alongside the
                                    // listener.
                                    mView.getKsnSuccess(response.getRespData(),listern);
                                },  new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {
                                        mView.showTipDialog(rspMsg,0);
                                    }
                                }
                        )
        );
    }


    @Override
    public void getAlipayUrl(String amount) {
        addDisposable(
                DataManager.getAlipayUrl(amount)
                        .subscribeOn( Schedulers.io() )
                        .observeOn( AndroidSchedulers.mainThread() )
                        .subscribe(
                                response->{
                                    // Only a non-null payload is unwrapped to its pay URL; a null
                                    // one is dropped with no message, so the view may simply never
                                    // get a callback.
                                    if(null==response.getRespData()){
                                        return;
                                    }
                                    mView.getPayUrlSuccess(response.getRespData().getPayUrl());
                                },  new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {
                                        mView.showTipDialog(rspMsg,0);
                                    }
                                }
                        )
        );
    }


    @Override
    public void getWechatUrl(String amount) {
        addDisposable(
                DataManager.getWechatUrl(amount)
                        .subscribeOn( Schedulers.io() )
                        .observeOn( AndroidSchedulers.mainThread() )
                        .subscribe(
                                response->{
                                    if(null==response.getRespData()){
                                        return;
                                    }
                                    mView.getPayUrlSuccess(response.getRespData().getPayUrl());
                                },  new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {
                                        mView.showTipDialog(rspMsg,0);
                                    }
                                }
                        )
        );
    }

    @Override
    public void getCardType( String cardNo ) {
        addDisposable(
                DataManager.getCardType(cardNo)
                        .subscribeOn( Schedulers.io() )
                        .observeOn( AndroidSchedulers.mainThread() )
                        .subscribe(
                                response->{
                                    mView.getCardTypeSuccess(response.getRespData());
                                },  new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {
                                        mView.showTipDialog(rspMsg,0);
                                    }
                                }
                        )
        );
    }

    @Override
    public void order( String amount,String deviceNo, String cardNo, String isIntegral, String integral ) {
        mView.showLoading();
        addDisposable(
                DataManager.order(amount,deviceNo,cardNo,isIntegral,integral)
                        .subscribeOn( Schedulers.io() )
                        .observeOn( AndroidSchedulers.mainThread() )
                        .subscribe(
                                response->{
                                    mView.endLoading();
                                    // A response without data counts as failure: a fixed message
                                    // is shown with 1, and orderSuccess is not called.
                                    if(response.getRespData()==null){
                                        mView.showTipDialog("预订单失败",1);
                                        return;
                                    }
                                    mView.orderSuccess(response.getRespData());
                                },  new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {
                                        mView.endLoading();
                                        // An error uses the same dialog code 1 as the null-data
                                        // case, with the server or error message instead of the
                                        // fixed text.
                                        mView.showTipDialog(rspMsg,1);
                                    }
                                }
                        )
        );
    }

    @Override
    public void trade(LandyTrackBean bean, boolean isVerifyTrade) {
        mView.showLoading();
        addDisposable(
                DataManager.swipTrade(bean)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    mView.endLoading();
                                    // Loading has already ended by this point, so neither failure
                                    // display overlaps the loading state.
                                    if(null==response.getRespData()){
                                        if(isVerifyTrade){
                                            mView.showActiveDialog("交易失败");
                                        }else{
                                            mView.showTipDialog("交易失败",1);
                                        }
                                        return;
                                    }
                                    mView.tradeSuccess(response.getRespData());
                                },  new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {
                                        mView.endLoading();
                                        if(isVerifyTrade){
                                            mView.showActiveDialog(rspMsg);
                                        }else{
                                            mView.showTipDialog(rspMsg,1);
                                        }
                                    }
                                }
                        )
        );
    }


    @Override
    public void orderVerify(String amount, String deviceNo,String cardNo) {
        mView.showLoading();
        addDisposable(
                DataManager.orderVerify(amount,deviceNo,cardNo)
                        .subscribeOn( Schedulers.io() )
                        .observeOn( AndroidSchedulers.mainThread() )
                        .subscribe(
                                response->{
                                    mView.endLoading();
                                    if(response.getRespData()==null){
                                        mView.showTipDialog("预订单失败",1);
                                        return;
                                    }
                                    mView.orderSuccess(response.getRespData());
                                },  new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {
                                        mView.endLoading();
                                        mView.showTipDialog(rspMsg,1);
                                    }
                                }
                        )
        );
    }
}
