/*
 * Covers the code step of a password reset for a ResetPwdCodeContract view: sending the reset code
 * and checking it, each after local input checks that stop at the first failure. Requests run on
 * the IO scheduler and callbacks on the main thread.
 */
package com.selribex.app.presenter.system;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.system.ResetPwdCodeContract;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @function  重置密码验证码
 */
public class ResetPwdCodePresenter extends BasePresenter<ResetPwdCodeContract.View> implements ResetPwdCodeContract.Presenter {
    public ResetPwdCodePresenter(ResetPwdCodeContract.View baseView) {
        super(baseView);
    }

    @Override
    public void getRestPwdCode(String mobile) {
        if (TextUtil.isEmpty(mobile)){
            mView.showTip("请输入手机号");
            return;
        }
        // Same length-only phone rule as the other presenters; e.g. a 12-digit number shows the
        // format tip and sends nothing.
        if (mobile.length() != 11){
            mView.showTip("手机号格式不正确");
            return;
        }
        // Sends the same DataManager.getRestPwdCode request as FindPwdPresenter.getCode but
        // reports success through showGetCodeSuccess.
        addDisposable(DataManager.getRestPwdCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> mView.showGetCodeSuccess(), new ApiConsumer(){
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
        // Unlike FindPwdPresenter.checkCode, a successful check passes the checked phone on to
        // goResetPwd; a rejected code only shows the message.
        addDisposable(DataManager.checkCode(phone,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> mView.goResetPwd(phone), new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }
}
