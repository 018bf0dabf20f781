/*
 * Validates identity details entered for verification and submits them through DataManager, or
 * fetches the user's details for the view to show. Each public method shows a loading indicator,
 * runs its request on an IO thread, and switches to the main thread to end loading and report
 * either success or the error text to the view. Validation stops at the first empty text field, in
 * the order name, ID number, address, each with its own tip, so the user fixes one field at a
 * time.
 */
package com.selribex.app.presenter.verify;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.verify.VerifyInfoContract;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VerifyInfoPresenter extends BasePresenter<VerifyInfoContract.View> implements VerifyInfoContract.Presenter {

    public VerifyInfoPresenter(VerifyInfoContract.View view) {
        super(view);
    }

    @Override
    public void saveUserInfo(String idCardNo, String name, String address, String validity, String frontImage, String backImage, String liveImage, String lklResult) {
        if (TextUtil.isEmpty(name)) {
            mView.showTip("请输入持卡人姓名");
            return;
        }
        if (TextUtil.isEmpty(idCardNo)) {
            mView.showTip("请输入身份证号");
            return;
        }

        if (TextUtil.isEmpty(address)) {
            mView.showTip("请输入地址");
            return;
        }

        // The validity and the three photos are checked only after the text fields pass. lklResult
        // is not checked and is sent even if empty.
        if (!TextUtil.isEmpty(validity) && !TextUtil.isEmpty(frontImage) && !TextUtil.isEmpty(backImage) && !TextUtil.isEmpty(liveImage)) {
            mView.showLoading();
            // This overload always passes the literal "1" as the last argument, after the eight
            // given fields.
            addDisposable(DataManager.saveUserInfo(idCardNo, name, address, validity, frontImage, backImage, liveImage, lklResult, "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(returnResponse -> {
                        mView.endLoading();
                        mView.saveSuccess();
                    }, new ApiConsumer() {

                        @Override
                        public void showMsg(String errMsg) {
                            mView.endLoading();
                            // Submission errors go to a dialog, while the field checks above use a
                            // short tip.
                            mView.showTipDialog(errMsg, 0);
                        }
                    }));
        } else {
            // Nothing is sent here; a single tip covers an empty validity or any empty photo,
            // without saying which one.
            mView.showTip("身份信息获取失败，请重新认证");
        }
    }

    /**
     * This overload checks only the three text fields. authType is sent without an emptiness check,
     * and no photo check is made.
     */
    @Override
    public void saveUserInfo(String idNo, String name, String address, String authType) {
        if (TextUtil.isEmpty(name)) {
            mView.showTip("请输入持卡人姓名");
            return;
        }
        if (TextUtil.isEmpty(idNo)) {
            mView.showTip("请输入身份证号");
            return;
        }

        if (TextUtil.isEmpty(address)) {
            mView.showTip("请输入地址");
            return;
        }

        mView.showLoading();
        addDisposable(DataManager.saveUserInfo(idNo, name, address, authType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(returnResponse -> {
                    mView.endLoading();
                    mView.saveSuccess();
                }, new ApiConsumer() {

                    @Override
                    public void showMsg(String errMsg) {
                        mView.endLoading();
                        mView.showTipDialog(errMsg, 0);
                    }
                }));
    }

    @Override
    public void getUserInfo() {
        mView.showLoading();
        addDisposable(DataManager.getAliUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mView.endLoading();
                    // The response data is handed to the view without a null check.
                    mView.getUserInfoSuccess(response.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String errMsg) {
                        mView.endLoading();
                        // Fetch errors are shown as a tip, while both save methods report errors
                        // in a dialog.
                        mView.showTip(errMsg);
                    }
                }));
    }
}
