/*
 * Logs in either with a phone and password or with a WeChat openId and unionId, and loads the
 * user's profile into LocalData. Once a request is made, both login paths report the outcome
 * through loginSuccess. The view gets the payload on success, or null on an empty payload or an
 * error, followed by a tip. The profile fetch reports nothing to the view.
 */
package com.selribex.app.presenter.system;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SetTouchIdPresenter extends BasePresenter<SetTouchidContract.View> implements SetTouchidContract.Presenter {
    public SetTouchIdPresenter(SetTouchidContract.View mView) {
        super(mView);
    }

    @Override
    public void login(String phone, String pwd) {
        // If either credential is empty, the same tip is shown and no request is made, so
        // loginSuccess is not called in that case.
        if (TextUtil.isEmpty(phone)) {
            mView.showTip("登陆失败,请使用其他方式登录");
            return;
        }
        if (TextUtil.isEmpty(pwd)) {
            mView.showTip("登陆失败,请使用其他方式登录");
            return;
        }
        mView.showLoading();
        addDisposable(DataManager.login(phone, pwd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponse -> {
            // A response with no data counts as a failed login: loading ends, the view gets null,
            // and then a fixed tip is shown.
            if (baseResponse.getRespData() == null) {
                mView.endLoading();
                mView.loginSuccess(null);
                mView.showTip("登录失败");
                return;
            }
            // endLoading is not called on this path; only loginSuccess receives the payload.
            mView.loginSuccess(baseResponse.getRespData());
        }, new ApiConsumer() {
            @Override
            public void showMsg(String message) {
                mView.endLoading();
                mView.loginSuccess(null);
                mView.showTip(message);
            }
        }));
    }

    @Override
    public void getMineInfo() {
        // Errors are dropped because showMsg is empty, and an empty payload leaves LocalData
        // unchanged.
        addDisposable(DataManager.getMineInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponse -> {
            if (baseResponse.getRespData() == null) return;
            LocalData.setMineInfo(baseResponse.getRespData());
        }, new ApiConsumer() {
            @Override
            public void showMsg(String message) {

            }
        }));
    }

    @Override
    public void Wxlogin(String openId, String unionId) {
        if (TextUtil.isEmpty(openId)) {
            mView.showTip("登陆失败");
            return;
        }
        if (TextUtil.isEmpty(unionId)) {
            mView.showTip("登陆失败");
            return;
        }

        mView.showLoading();
        // Same shape as login, except that an empty payload shows the server's respMsg instead of
        // a fixed tip.
        addDisposable(DataManager.Wxlogin(openId, unionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponse -> {
            if (baseResponse.getRespData() == null) {
                mView.endLoading();
                mView.loginSuccess(null);
                mView.showTip(baseResponse.getRespMsg());
                return;
            }
            mView.loginSuccess(baseResponse.getRespData());
        }, new ApiConsumer() {
            @Override
            public void showMsg(String message) {
                mView.endLoading();
                mView.loginSuccess(null);
                mView.showTip(message);
            }
        }));


    }
}
