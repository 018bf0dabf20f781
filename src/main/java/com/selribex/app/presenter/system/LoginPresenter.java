/*
 * Handles login for a LoginContract view by phone and password or by openId and unionId, and
 * fetches the current user's profile into LocalData. Both login calls show a loading state, and
 * every failure, whether null data or an error, ends loading and reports null to the view's login
 * callback. getMineInfo has no view callback; it only stores a non-null result.
 */
package com.selribex.app.presenter.system;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.system.LoginContract;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {
    public LoginPresenter(LoginContract.View baseView) {
        super(baseView);
    }

    @Override
    public void login(String phone, String password) {
        if (TextUtil.isEmpty(phone)){
            mView.showTip("请输入手机号");
            return;
        }
        if (phone.length() != 11){
            mView.showTip("手机号格式不正确");
            return;
        }
        if (TextUtil.isEmpty(password)){
            mView.showTip("请输入密码");
            return;
        }
        // Loading starts only after input passes all three checks, so rejected input shows a tip
        // without a loading indicator.
        mView.showLoading();
        addDisposable(DataManager.login(phone,password)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(res -> {
                            // A response with null data is treated as a failure: loading ends,
                            // loginSuccess gets null, and a login-failed tip is shown; non-null
                            // data goes straight to loginSuccess.
                            if (res.getRespData() == null) {
                                mView.endLoading();
                                mView.loginSuccess(null);
                                mView.showTip("登录失败");
                                return;
                            }
                            mView.loginSuccess(res.getRespData());
                        }, new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                mView.endLoading();
                                mView.loginSuccess(null);
                                mView.showTip(msg);
                            }
                        }));
    }

    @Override
    public void getMineInfo() {
        addDisposable(DataManager.getMineInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // With null data LocalData.setMineInfo is skipped entirely.
                    if (res.getRespData() == null) {
                        return;
                    }
                    LocalData.setMineInfo(res.getRespData());
                }, new ApiConsumer() {
                    // showMsg is empty, so a failed profile fetch gives the user no feedback.
                    @Override
                    public void showMsg(String msg) {

                    }
                }));
    }

    @Override
    public void Wxlogin(String openId,String unionId) {
        // An empty openId or unionId gives the same login-failed tip and sends no request.
        if (TextUtil.isEmpty(openId)) {
            mView.showTip("登陆失败");
            return;
        }
        if (TextUtil.isEmpty(unionId)) {
            mView.showTip("登陆失败");
            return;
        }
        mView.showLoading();
        addDisposable(DataManager.Wxlogin(openId,unionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.getRespData() == null) {
                        mView.endLoading();
                        mView.wxLoginSuccess(null);
                        return;
                    }
                    mView.wxLoginSuccess(res.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        mView.wxLoginSuccess(null);
                        // The error message goes to loginSuccessCode rather than showTip, leaving
                        // its display to the view; null data, by contrast, shows no message at
                        // all.
                        mView.loginSuccessCode(msg);
                    }
                }));
    }
}
