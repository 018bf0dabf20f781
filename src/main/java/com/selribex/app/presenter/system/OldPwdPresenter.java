/*
 * Checks the user's current password for an OldPwdContract view: an empty input gets a prompt,
 * otherwise DataManager.checkOldPwd runs on the IO scheduler and the view hears back on the main
 * thread.
 */
package com.selribex.app.presenter.system;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.system.OldPwdContract;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @function 旧密码校验
 */
public class OldPwdPresenter extends BasePresenter<OldPwdContract.View> implements OldPwdContract.Presenter {


    public OldPwdPresenter(OldPwdContract.View baseView) {
        super(baseView);
    }

    @Override
    public void checkOldPwd(String oldPwd) {
        if (TextUtil.isEmpty(oldPwd)){
            mView.showTip("请输入原密码");
            return;
        }
        // The response body is not read; any successful emission calls checkSuccess, while errors
        // only show the message.
        addDisposable(DataManager.checkOldPwd(oldPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res ->{ mView.checkSuccess(); }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                }));
    }
}
