/*
 * Runs a login screen from an openid and unionid, and then loads the signed-in user's profile.
 * Wxlogin checks both identifiers, shows loading and sends them through DataManager. getMineInfo
 * fetches profile data and stores it in LocalData instead of handing it to the view. Each request
 * is subscribed on the RxJava io scheduler, observed on the Android main thread and registered
 * through addDisposable from BasePresenter. Results and failures reach the screen only through
 * mView callbacks; failures arrive in an ApiConsumer whose showMsg receives the message.
 */
package com.selribex.app.presenter.system;

import android.util.Log;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.system.WxLoginContract;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WxLoginPresenter extends BasePresenter<WxLoginContract.View> implements WxLoginContract.Presenter {

    public WxLoginPresenter( WxLoginContract.View mView ) {
        super(mView);
    }

    @Override
    public void Wxlogin( String openid, String unionid ) {
        // An empty openid or unionid stops the call before any network work, so no loading
        // indicator is shown, and both cases show the same tip.
        if(TextUtil.isEmpty(openid)){
            mView.showTip("登陆失败");
            return;
        }
        if(TextUtil.isEmpty(unionid)){
            mView.showTip("登陆失败");
            return;
        }
        // Both identifiers go to the error-level log before the request is built.
        Log.e("输出","openid："+"--"+openid+"  unionid:"+"--"+unionid);
        mView.showLoading();
        addDisposable(
            DataManager.Wxlogin(openid,unionid)
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(
                    response->{
                        // A response without data counts as a failed login: loading ends,
                        // loginSuccess is still called but with null, and a fixed tip follows.
                        if(response.getRespData()==null){
                            mView.endLoading();
                            mView.loginSuccess(null);
                            mView.showTip("登陆失败");
                            return;
                        }
                        // A non-null payload is handed to loginSuccess as is.
                        mView.loginSuccess(response.getRespData());
                    },
                    new ApiConsumer() {
                        @Override
                        public void showMsg( String rspMsg ) {
                            // On a request error the view gets, in order, endLoading,
                            // loginSuccess(null), the raw message through loginSuccessCode, and
                            // the same message as a tip.
                            mView.endLoading();
                            mView.loginSuccess(null);
                            mView.loginSuccessCode(rspMsg);
                            mView.showTip(rspMsg);
                        }
                    }
                )
        );
    }


    @Override
    public void getMineInfo() {
        // No loading state is shown for this request, and its result is written to LocalData
        // rather than passed to the view.
        addDisposable(
                DataManager.getMineInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response->{
                                    // Missing data leaves whatever LocalData already holds and
                                    // shows nothing to the user.
                                    if(response.getRespData()==null){
                                        return;
                                    }
                                    LocalData.setMineInfo(response.getRespData());
                                },new ApiConsumer() {
                                    @Override
                                    public void showMsg( String rspMsg ) {
                                        // Only failures are visible to the user, as a tip carrying
                                        // the error message.
                                        mView.showTip(rspMsg);
                                    }
                                }
                        )
        );
    }
}
