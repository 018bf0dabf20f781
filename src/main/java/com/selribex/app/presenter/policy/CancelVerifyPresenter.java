/*
 * Runs a multi-step check before cancelling. getVerifyInfo fetches verification data, then either
 * opens a web page from identifyUrl or starts RPSDK with the returned token. A passing RPSDK
 * result leads to getVerifyUserInfo, which compares a returned score against the threshold carried
 * over from the first response and opens either the success or the failure activity. Network calls
 * run on the IO scheduler and report to mView on the main thread. checkOldPwd and
 * realNameAccountUser are separate checks that both end in the same checkOldPwdSuccess callback.
 */
package com.selribex.app.presenter.policy;

import com.alibaba.security.rp.RPSDK;
import com.selribex.app.api.model.verify.AliVerifyBean;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.policy.CancelVerifyContract;
import com.selribex.app.ui.policy.CancelFailActivity;
import com.selribex.app.ui.policy.CancelSuccessActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CancelVerifyPresenter extends BasePresenter<CancelVerifyContract.View> implements CancelVerifyContract.Presenter {

    public CancelVerifyPresenter(CancelVerifyContract.View view) {
        super(view);
    }

    @Override
    public void checkOldPwd(String oldPwd) {
        addDisposable(DataManager.checkOldPwd(oldPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> mView.checkOldPwdSuccess(),
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                mView.showTip(msg);
                            }
                        }));
    }

    @Override
    public void realNameAccountUser() {
        // The loading indicator shown here is cleared in both the success and the error callback.
        mView.showLoading();
        addDisposable(DataManager.realNameAccountUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> {
                            mView.endLoading();
                            // Success reuses checkOldPwdSuccess, so the view handles it the same
                            // way as a password match.
                            mView.checkOldPwdSuccess();
                        },
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                mView.endLoading();
                                mView.showTip(msg);
                            }
                        }));
    }

    @Override
    public void getVerifyInfo() {
        mView.showLoading();
        addDisposable(DataManager.getCancelAliVerifyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> {
                            mView.endLoading();
                            // A null payload returns right after loading ends, so the flow stops
                            // without opening any further screen.
                            if (respon.getRespData() == null) {
                                return;
                            }
                            AliVerifyBean resBean = respon.getRespData();
                            // A non-empty identifyUrl takes precedence: the page is opened and
                            // RPSDK is not started.
                            if (!TextUtil.isEmpty(resBean.getIdentifyUrl())) {
                                AppManager.getInstance().showWebActivity(resBean.getIdentifyUrl());
                                return;
                            }
                            // identifyValue is passed along unchanged; getVerifyUserInfo later
                            // parses it as the pass threshold.
                            doUserVerify(respon.getRespData().getToken(), respon.getRespData().getIdentifyValue());

                        },
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                mView.endLoading();
                                mView.showTip(msg);
                            }
                        }));
    }

    /**
     * Starts RPSDK on the activity that AppManager reports as current. Only AUDIT_PASS continues
     * to the score check; any other status goes straight to the failure activity.
     */
    public void doUserVerify(String token, final String identifyStr) {
        RPSDK.start(token, AppManager.getInstance().getCurrent(), (auditStatus, code) -> {
            if (auditStatus == RPSDK.AUDIT.AUDIT_PASS) {
                getVerifyUserInfo(identifyStr);
            } else {
                // 活体认证失败
                AppManager.getInstance().showActivity(CancelFailActivity.class, null);
            }
        });
    }

    private void getVerifyUserInfo(final String identifyStr) {
        mView.showLoading();
        addDisposable(DataManager.getCancelAliUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respon -> {
                            mView.endLoading();
                            // Example: identifyValue "80" and score "85" gives 85 >= 80, so the
                            // success activity opens, while a score of "79.5" opens the failure
                            // activity. Equal values pass. A non-numeric string makes parseDouble
                            // throw NumberFormatException.
                            Double passScore = Double.parseDouble(identifyStr);
                            Double verifyScore = Double.parseDouble(respon.getRespData().getScore());
                            if (verifyScore >= passScore) {
                                // 活体认证通过
                                AppManager.getInstance().showActivity(CancelSuccessActivity.class, null);

                            } else {
                                // 活体认证失败
                                AppManager.getInstance().showActivity(CancelFailActivity.class, null);
                            }
                        },
                        new ApiConsumer() {
                            @Override
                            public void showMsg(String msg) {
                                // A failed score request is handled like a failed check: the tip
                                // is shown and the failure activity is opened.
                                mView.endLoading();
                                mView.showTip(msg);
                                // 获取活体认证信息失败
                                AppManager.getInstance().showActivity(CancelFailActivity.class, null);
                            }
                        }));
    }

}
