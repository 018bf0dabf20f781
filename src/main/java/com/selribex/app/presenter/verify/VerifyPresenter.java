/*
 * Drives the identity verification flow. getVerifyInfo fetches verification data, then either
 * opens a web page or starts RPSDK verification through doUserVerify, whose callback routes the
 * result to the info screen or to a dialog. getUserInfo and getVerifyRuleInfo fetch user
 * parameters and rules for the view without a loading indicator. Each request runs on an IO thread
 * and delivers its result on the main thread.
 */
package com.selribex.app.presenter.verify;

import android.os.Bundle;

import com.alibaba.security.rp.RPSDK;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.verify.VerifyContract;
import com.selribex.app.ui.verify.VerifyInfoActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VerifyPresenter extends BasePresenter<VerifyContract.View> implements VerifyContract.Presenter {

    public VerifyPresenter(VerifyContract.View view) {
        super(view);
    }

    @Override
    public void getUserInfo() {
        addDisposable(DataManager.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null response or null data is ignored without any message, so the view is
                    // updated only when data exists.
                    if (response != null && response.getRespData() != null) {
                        mView.getUserParamsSuccess(response.getRespData());
                    }
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String errMsg) {
                        mView.showTip(errMsg);
                    }
                }));
    }

    @Override
    public void getVerifyInfo() {
        mView.showLoading();
        addDisposable(DataManager.getAliVerifyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mView.endLoading();
                    // With no data the flow stops after loading ends, and no tip is shown.
                    if (response.getRespData() == null) {
                        return;
                    }

                    // A non-empty identify URL takes precedence: the web page opens and the SDK is
                    // not started, even if a token is also present.
                    if (!TextUtil.isEmpty(response.getRespData().getIdentifyUrl())) {
                        AppManager.getInstance().showWebActivity(response.getRespData().getIdentifyUrl());
                        return;
                    }
                    // Otherwise the token starts the SDK, and identifyValue is carried through to
                    // the info screen if the audit passes.
                    doUserVerify(response.getRespData().getToken(), response.getRespData().getIdentifyValue());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String errMsg) {
                        mView.endLoading();
                        mView.showTip(errMsg);
                    }
                }));
    }

    @Override
    public void getVerifyRuleInfo() {
        // No loading indicator is shown; the rule data goes to the view without a null check, and
        // errors become a tip.
        addDisposable(DataManager.getVerifyRuleBean()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> mView.getVerifyUserInfoSuccess(response.getRespData()), new ApiConsumer() {
                    @Override
                    public void showMsg(String errMsg) {
                        mView.showTip(errMsg);
                    }
                }));
    }

    public void doUserVerify(String token, String value) {
        // The SDK is launched on the activity that AppManager reports as current when this call
        // runs.
        RPSDK.start(token, AppManager.getInstance().getCurrent(), (audit, code) -> {
            if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                Bundle bundle = new Bundle();
                // The value goes into the bundle that opens VerifyInfoActivity, under the key
                // person_value.
                bundle.putString("person_value", value);
                AppManager.getInstance().showActivity(VerifyInfoActivity.class, bundle);
            } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                mView.showTipDialog("认证失败", 2);
            } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                // Only the six listed codes show a dialog; any other AUDIT_NOT code, and any audit
                // result not handled above, gives the user no feedback.
                switch (code) {
                    case "-1":
                        mView.showTipDialog("用户取消操作", 2);
                        break;
                    case "3204":
                        mView.showTipDialog("操作太频繁", 2);
                        break;
                    case "3001":
                        mView.showTipDialog("认证token无效或已过期", 2);
                        break;
                    case "3101":
                        mView.showTipDialog("用户姓名身份证实名校验不匹配", 2);
                        break;
                    case "3102":
                        mView.showTipDialog("实名校验身份证号不存在", 2);
                        break;
                    case "3103":
                        mView.showTipDialog("实名校验身份证号不合法", 2);
                        break;
                }
            }
        });
    }
}
