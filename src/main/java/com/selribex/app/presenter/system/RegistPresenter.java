/*
 * Runs registration for a RegistContract view: sending a sign-up code, validating and submitting
 * phone registration, logging in, loading rule info via getSecretRuleInfo, and the Wx register and
 * login pair by openid and unionid. Input checks stop at the first failure with a tip; requests
 * run on the IO scheduler and report on the main thread. registSuccess returns the phone and
 * password to the view, matching the arguments login takes.
 */
package com.selribex.app.presenter.system;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.system.RegistContract;
import com.selribex.app.utils.common.CommonUtil;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RegistPresenter extends BasePresenter<RegistContract.View> implements RegistContract.Presenter {
    public RegistPresenter(RegistContract.View baseView) {
        super(baseView);
    }


    @Override
    public void getCode(String mobile) {
        if (TextUtil.isEmpty(mobile)) {
            mView.showTip("请输入手机号");
            return;
        }
        if (mobile.length() != 11) {
            mView.showTip("手机号格式不正确");
            return;
        }
        addDisposable(DataManager.getRegistCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> mView.getCodeSuccess(), new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }

    @Override
    public void regist(String phone, String verifyCode, String password, String againPwd) {
        if (TextUtil.isEmpty(phone)) {
            mView.showTip("请输入手机号");
            return;
        }
        // Stricter than getCode: an 11-character phone containing a space, e.g. "138 0013800", is
        // rejected here though getCode would accept it.
        if (phone.length() != 11 || phone.contains(" ")) {
            mView.showTip("手机号格式不正确");
            return;
        }
        // Checks run in field order, phone, code, password, confirmation, then password format,
        // then equality, so only the first problem is reported and a password failing isMatchPwd
        // is flagged before any mismatch.
        if (TextUtil.isEmpty(verifyCode)) {
            mView.showTip("请输入验证码");
            return;
        }
        if (TextUtil.isEmpty(password)) {
            mView.showTip("请输入密码");
            return;
        }
        if (TextUtil.isEmpty(againPwd)) {
            mView.showTip("请确认密码");
            return;
        }
        if (!CommonUtil.isMatchPwd(password)) {
            mView.showTip("请设置8-14位非纯数字密码");
            return;
        }
        if (!password.equals(againPwd)) {
            mView.showTip("密码输入不一致");
            return;
        }

        mView.showLoading();
        addDisposable(DataManager.regist(phone, verifyCode, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // Success ignores the response body and passes the validated phone and
                    // password to registSuccess after ending loading.
                    mView.endLoading();
                    mView.registSuccess(phone,password);
                }, new ApiConsumer() {
                 @Override
                public void showMsg(String msg) {
                    mView.endLoading();
                    mView.showTip(msg);
                }
            }));
    }

    @Override
    public void login(String phone, String password) {
        // Loading starts immediately; the credentials are sent exactly as passed in.
        mView.showLoading();
        addDisposable(DataManager.login(phone, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // Null data ends loading with a login-failed tip and, unlike
                    // LoginPresenter.login, sends no null to the view.
                    if (res.getRespData() == null) {
                        mView.endLoading();
                        mView.showTip("登录失败");
                        return;
                    }
                    mView.loginSuccess(res.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        mView.showTip(msg);
                    }
                }));
    }

    @Override
    public void getRuleInfo() {
        // Rule info has no loading state; whatever getRespData returns goes straight to
        // getRuleInfoSuccess and errors only show a tip.
        addDisposable(
                DataManager.getSecretRuleInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(res ->  mView.getRuleInfoSuccess(res.getRespData()), new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                mView.showTip(msg);
                            }
                        }));
    }

    @Override
    public void WxRegist(String openid, String unionid, String name, String gender, String city, String province, String country, String iconurl) {
        // All eight profile fields are forwarded unchanged; success reports a fixed
        // registration-success message through WxRegistSuccess and ignores the response body.
        mView.showLoading();
        addDisposable(DataManager.WxRegist(openid, unionid, name, gender, city, province, country, iconurl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    mView.endLoading();
                    mView.WxRegistSuccess("注册成功");
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        mView.showTip(msg);
                    }
                }));
    }


    @Override
    public void WxLogin(String openId,String unionId) {
        // Same input checks as LoginPresenter.Wxlogin; on null data this version also shows the
        // response's getRespMsg, where LoginPresenter shows nothing.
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
                        mView.WxLoginSuccess(null);
                        mView.showTip(res.getRespMsg());
                        return;
                    }
                    mView.WxLoginSuccess(res.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        // Errors end loading, send a null WxLoginSuccess, then show the message as
                        // a tip rather than through loginSuccessCode.
                        mView.endLoading();
                        mView.WxLoginSuccess(null);
                        mView.showTip(msg);
                    }
                }));
    }
}
