/*
 * Sets a password for a phone number after local input checks, and fetches user info for the view.
 * The set request shows the loading state and clears it on both outcomes. The info request shows
 * no loading state.
 */
package com.selribex.app.presenter.system;

import com.selribex.app.api.model.BaseResponse;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.system.SetPwdContract;
import com.selribex.app.utils.common.CommonUtil;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SetPwdPresenter extends BasePresenter<SetPwdContract.View> implements SetPwdContract.Presenter {
    public SetPwdPresenter(SetPwdContract.View mView) {
        super(mView);
    }

    @Override
    public void setPwd(String phone, String pwd, String pwd2) {
        // Uses the same check order as ResetPwdPresenter but without the phone check, so the phone
        // goes to DataManager.setPwd as given, even if it is empty.
        if (TextUtil.isEmpty(pwd)) {
            mView.showTip("请输入密码");
            return;
        }
        if (TextUtil.isEmpty(pwd2)) {
            mView.showTip("请确认密码");
            return;
        }
        if (!CommonUtil.isMatchPwd(pwd)) {
            mView.showTip("请设置8-14位非纯数字密码");
            return;
        }
        if (!pwd.equals(pwd2)) {
            mView.showTip("密码输入不一致");
            return;
        }
        // Loading is shown only after every check passes, so a rejected input never needs an
        // endLoading call.
        mView.showLoading();
        addDisposable(DataManager.setPwd(phone, pwd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseBean) throws Exception {
                mView.endLoading();
                mView.setPwdSuccess();
            }
        }, new ApiConsumer() {
            @Override
            public void showMsg(String message) {
                mView.endLoading();
                mView.showTip(message);
            }
        }));
    }

    @Override
    public void getUserParams() {
        // There is no null check and no loading state here. getRespData() is handed to
        // saveUserInfo as returned, and errors only show a tip.
        addDisposable(DataManager.getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponse -> mView.saveUserInfo(baseResponse.getRespData()), new ApiConsumer() {
            @Override
            public void showMsg(String message) {
                mView.showTip(message);
            }
        }));
    }


}
