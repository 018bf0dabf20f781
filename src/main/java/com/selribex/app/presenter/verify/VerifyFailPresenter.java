package com.selribex.app.presenter.verify;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.verify.VerifyFailContract;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VerifyFailPresenter extends BasePresenter<VerifyFailContract.View> implements VerifyFailContract.Presenter {

    public VerifyFailPresenter(VerifyFailContract.View view) {
        super(view);
    }

    @Override
    public void saveUserInfo(String idCardNo, String name, String address, String validity, String frontImage, String backImage, String liveImage, String lklResult) {
        // Front and back photos are checked first, so a missing one shows this dialog even if other
        // fields are also empty.
        if (TextUtil.isEmpty(frontImage) || TextUtil.isEmpty(backImage)) {
            mView.showTipDialog("网格照缺失，请到户口所在地更新", 2);
            return;
        }
        // Name, ID card number, validity, live photo and address must all be non-empty. lklResult is not
        // checked and is sent as given.
        if (!TextUtil.isEmpty(name) && !TextUtil.isEmpty(idCardNo) && !TextUtil.isEmpty(validity) && !TextUtil.isEmpty(liveImage) && !TextUtil.isEmpty(address)) {
            mView.showLoading();
            // The last argument is "0" here, while VerifyInfoPresenter sends "1" for its
            // full-photo save.
            addDisposable(DataManager.saveUserInfo(idCardNo, name, address, validity, frontImage, backImage, liveImage, lklResult, "0")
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
        } else {
            mView.showTipDialog("转人工审核失败", 2);
        }
    }
}
