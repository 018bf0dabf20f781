/*
 * Validates a phone number and a new password pair, then sends the reset to DataManager.resetPwd;
 * checkPwd separately sends one password to DataManager.checkOldPwd. Both requests run on the
 * RxJava IO scheduler, deliver results on the Android main thread, and are registered through
 * BasePresenter.addDisposable. A success goes to a view callback, and any error text reaches the
 * view through showTip.
 */
package com.selribex.app.presenter.system;

import com.selribex.app.api.model.BaseResponse;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.system.ResetPwdContract;
import com.selribex.app.utils.common.CommonUtil;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ResetPwdPresenter extends BasePresenter<ResetPwdContract.View> implements ResetPwdContract.Presenter {
    public ResetPwdPresenter(ResetPwdContract.View mView) {
        super(mView);
    }

    @Override
    public void resetPwd(String phone, String pwd1, String pwd2) {
        // Checks run in this order, and only the first failing one shows its tip before returning.
        // For example, pwd1 "abc" with an empty pwd2 stops at the pwd2 check, so the format tip is
        // never shown.
        if (TextUtil.isEmpty(phone)) {
            mView.showTip("系统异常，请联系客服");
            return;
        }
        if (TextUtil.isEmpty(pwd1)) {
            mView.showTip("请输入密码");
            return;
        }
        if (TextUtil.isEmpty(pwd2)) {
            mView.showTip("请确认密码");
            return;
        }
        if (!CommonUtil.isMatchPwd(pwd1)) {
            mView.showTip("请设置8-14位非纯数字密码");
            return;
        }
        // Only pwd1 went through CommonUtil.isMatchPwd, but requiring equality means pwd2 passes
        // it too.
        if (!pwd1.equals(pwd2)) {
            mView.showTip("密码输入不一致");
            return;
        }
        // No loading state is shown for this request, and any successful response leads to
        // resetPwdSuccess, whatever its body holds.
        addDisposable(DataManager.resetPwd(phone, pwd1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse response) throws Exception {
                mView.resetPwdSuccess();
            }
        }, new ApiConsumer() {
            @Override
            public void showMsg(String message) {
                mView.showTip(message);
            }
        }));
    }

    @Override
    public void checkPwd(String pwd) {
        // The password is sent without any local check, and checkSuccess follows any successful
        // response.
        addDisposable(DataManager.checkOldPwd(pwd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) throws Exception {
                mView.checkSuccess();
            }
        }, new ApiConsumer() {
            @Override
            public void showMsg(String message) {
                mView.showTip(message);
            }
        }));
    }
}
