/*
 * Drives a password-recovery flow for a FindPwdContract view: request a code by phone, check that
 * code, then set a new password. Each method validates its inputs in order and stops at the first
 * failed check with a tip, so no request is sent for bad input. Valid input goes to DataManager on
 * the IO scheduler and the outcome returns on the main thread. The presenter keeps no state
 * between steps, so the phone number is passed again to each call.
 */
package com.selribex.app.presenter.system;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.system.FindPwdContract;
import com.selribex.app.utils.common.CommonUtil;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @function 找回密码
 */
public class FindPwdPresenter extends BasePresenter<FindPwdContract.View> implements FindPwdContract.Presenter {
    public FindPwdPresenter(FindPwdContract.View baseView) {
        super(baseView);
    }

    @Override
    public void getCode(String mobile) {
        if (TextUtil.isEmpty(mobile)){
            mView.showTip("请输入手机号");
            return;
        }
        // Phone validation is by length only, so any 11-character string passes, e.g.
        // "1234567890a".
        if (mobile.length() != 11){
            mView.showTip("手机号格式不正确");
            return;
        }
        addDisposable(DataManager.getRestPwdCode(mobile)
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
    public void resetPwd(String mobile, String password, String againPwd) {
        // An empty mobile gets a system-error tip rather than an input prompt, unlike the other
        // checks.
        if (TextUtil.isEmpty(mobile)){
            mView.showTip("系统异常，请联系客服");
            return;
        }
        if (TextUtil.isEmpty(password)){
            mView.showTip("请输入密码");
            return;
        }
        if (TextUtil.isEmpty(againPwd)){
            mView.showTip("请确认密码");
            return;
        }
        // Format is checked by CommonUtil.isMatchPwd before the two passwords are compared, so a
        // password failing that rule is reported even when the confirmation also differs.
        if (!CommonUtil.isMatchPwd(password)){
            mView.showTip("请设置8-14位非纯数字密码");
            return;
        }
        // String.equals is case-sensitive: "abcdefgh1" and "Abcdefgh1" count as different.
        if (!password.equals(againPwd)){
            mView.showTip("密码输入不一致");
            return;
        }
        addDisposable(DataManager.resetPwd(mobile,password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> mView.resetPwdSuccess(), new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }

    @Override
    public void checkCode(String phone, String code) {
        if (TextUtil.isEmpty(phone)){
            mView.showTip("请输入手机号");
            return;
        }
        if (phone.length() != 11){
            mView.showTip("手机号格式不正确");
            return;
        }
        if (TextUtil.isEmpty(code)){
            mView.showTip("请输入验证码");
            return;
        }
        // A code the server accepts leads to goResetPwd with no arguments; a rejected one only
        // shows the message.
        addDisposable(DataManager.checkCode(phone,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> mView.goResetPwd(), new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }
}
