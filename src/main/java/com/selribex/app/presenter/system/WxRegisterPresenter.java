/*
 * Backs a registration screen with three independent requests: registering a user from an openid,
 * unionid and six profile strings; logging in with the two identifiers; and loading rule data for
 * display. Each method builds one DataManager request, subscribes it on the io scheduler, observes
 * on the main thread and registers it through addDisposable. Failures land in an ApiConsumer whose
 * showMsg forwards the message to the view. Only registration and login toggle the loading
 * indicator. The presenter keeps no state between calls.
 */
package com.selribex.app.presenter.system;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.system.WxRegistContract;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WxRegisterPresenter extends BasePresenter<WxRegistContract.View> implements WxRegistContract.Presenter {

    public WxRegisterPresenter( WxRegistContract.View mView ) {
        super(mView);
    }


    @Override
    public void WxRegist( String openid, String unionid,String name,String gender,String city,String province,String country,String iconurl) {
        mView.showLoading();
        addDisposable(
            DataManager.WxRegist(openid,unionid,name,gender,city,province,country,iconurl)
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(
                    response->{
                        // Any successful emission counts as registered: the response body is not
                        // inspected, and a fixed message string is passed to WxRegistSuccess.
                        mView.endLoading();
                        mView.WxRegistSuccess("注册成功");
                    },
                    new ApiConsumer() {
                        @Override
                        public void showMsg( String rspMsg ) {
                            // A failed registration only ends loading and shows the message;
                            // WxRegistSuccess is not called.
                            mView.endLoading();
                            mView.showTip(rspMsg);
                        }
                    }
                )
        );
    }


    @Override
    public void WxLogin( String openid, String unionid ) {
        // Same precondition as WxLoginPresenter.Wxlogin: an empty openid or unionid shows a tip
        // and no request is sent.
        if(TextUtil.isEmpty(openid)){
            mView.showTip("登陆失败");
            return;
        }
        if(TextUtil.isEmpty(unionid)){
            mView.showTip("登陆失败");
            return;
        }
        mView.showLoading();
        addDisposable(
                DataManager.Wxlogin(openid,unionid)
                        .subscribeOn( Schedulers.io() )
                        .observeOn( AndroidSchedulers.mainThread() )
                        .subscribe(
                                response->{
                                    // Unlike WxLoginPresenter, a data-less response shows the
                                    // server's own text from getRespMsg instead of a fixed
                                    // message, after WxLoginSuccess(null).
                                    if(response.getRespData()==null){
                                        mView.endLoading();
                                        mView.WxLoginSuccess(null);
                                        mView.showTip(response.getRespMsg());
                                        return;
                                    }
                                    mView.WxLoginSuccess(response.getRespData());
                                },
                                new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {
                                        // On error the view gets endLoading, then
                                        // WxLoginSuccess(null), then the error message as a tip,
                                        // so WxLoginSuccess sees null on both failure paths.
                                        mView.endLoading();
                                        mView.WxLoginSuccess(null);
                                        mView.showTip(rspMsg);
                                    }
                                }
                        )
        );
    }


    @Override
    public void getRuleInfo() {
        addDisposable(
                DataManager.getSecretRuleInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response->{
                                    // The payload goes to getRuleInfoSuccess without a null check,
                                    // so the view may receive null.
                                    mView.getRuleInfoSuccess(response.getRespData());
                                },new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {
                                        mView.showTip(rspMsg);
                                    }
                                }
                        )
        );
    }
}
