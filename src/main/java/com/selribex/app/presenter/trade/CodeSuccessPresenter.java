/*
 * Feeds the CodeSuccessContract view with three requests: finding the main card in the user's card
 * list, loading an advert payload, and sending an adName through getSuccesshasBeenClicked. Each is
 * built by DataManager, subscribed on the io scheduler, observed on the main thread and registered
 * through addDisposable. Only getCardList toggles the loading indicator and reports failures as a
 * dialog. The other two report failures as plain tips.
 */
package com.selribex.app.presenter.trade;

import com.selribex.app.api.model.card.CardBean;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.trade.CodeSuccessContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CodeSuccessPresenter extends BasePresenter<CodeSuccessContract.View> implements CodeSuccessContract.Presenter {

    public CodeSuccessPresenter( CodeSuccessContract.View View ) {
        super(View);
    }

    @Override
    public void getCardList() {
        mView.showLoading();
        addDisposable(
                DataManager.getCardList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response->{
                                    // Loading ends before the null check, so an empty response
                                    // still clears the indicator even though no card is reported.
                                    mView.endLoading();
                                    if(response.getRespData()==null){
                                        return;
                                    }
                                    // The first card whose getMain equals the string "1" goes to
                                    // getMainCard and the loop stops. For cards with main values
                                    // "0", "1", "1", only the second card is reported. If none
                                    // matches, the view gets no call. Comparing from the literal
                                    // side also keeps a null getMain from throwing.
                                    for(CardBean card:response.getRespData()){
                                        if("1".equals(card.getMain())){
                                            mView.getMainCard(card);
                                            break;
                                        }
                                    }
                                },  new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {
                                        mView.endLoading();
                                        // Failure here uses a dialog with 0 rather than a plain
                                        // tip.
                                        mView.showTipDialog(rspMsg,0);
                                    }
                                }
                        )
        );
    }

    @Override
    public void getAdvert() {
        addDisposable(
                DataManager.getSuccessAdvert()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response->{
                                    // The advert payload is passed on without a null check, so
                                    // getAdvertSuccess may receive null.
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
        // Successful emissions are ignored, so the view hears about this request only when it
        // fails.
        addDisposable(
                DataManager.getSuccesshasBeenClicked(adName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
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
}
