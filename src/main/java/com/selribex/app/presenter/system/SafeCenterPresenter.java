/*
 * Handles the WeChat link on a security settings screen, covering unbinding, binding and changing
 * the bound account, and it also loads user info. Each call first shows the view's loading state
 * and then runs its DataManager request on the IO scheduler, with results delivered on the main
 * thread. Both the success path and the ApiConsumer error path call endLoading before anything
 * else, so a finished request clears the indicator either way. Unbind, bind and change all end in
 * the same weChatSuccess callback.
 */
package com.selribex.app.presenter.system;

import com.selribex.app.api.model.BaseResponse;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.system.SafeCenterContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SafeCenterPresenter extends BasePresenter<SafeCenterContract.View> implements SafeCenterContract.Presenter {
    public SafeCenterPresenter(SafeCenterContract.View mView) {
        super(mView);
    }

    @Override
    public void untieWeChat() {
        mView.showLoading();
        // weChatSuccess is shared with bind and change, so the view gets no separate signal for
        // unbinding. Only bind and change add a tip.
        addDisposable(DataManager.untieWeChat().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseBean) throws Exception {
                mView.endLoading();
                mView.weChatSuccess();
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
        mView.showLoading();
        addDisposable(DataManager.getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponse -> {
            mView.endLoading();
            // A response with no data ends loading but makes no other view call, so saveUserInfo
            // only receives non-null data.
            if (baseResponse.getRespData() == null) return;
            mView.saveUserInfo(baseResponse.getRespData());
        }, new ApiConsumer() {
            @Override
            public void showMsg(String message) {
                mView.endLoading();
                mView.showTip(message);
            }
        }));
    }

    @Override
    public void UserBindWeChat(String openid, String unionid, String name, String gender, String city, String province, String country, String iconurl) {
        mView.showLoading();
        // The eight WeChat profile fields are passed through unchanged. None of them is checked
        // here, so empty values go to the server as given.
        addDisposable(DataManager.UserBindWeChat(openid, unionid, name, gender, city, province, country, iconurl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseBean) throws Exception {
                mView.endLoading();
                mView.weChatSuccess();
                mView.showTip("微信绑定成功");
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
    public void changeBindWeChat(String openid, String unionid, String name, String gender, String city, String province, String country, String iconurl) {
        mView.showLoading();
        // Differs from UserBindWeChat only in the DataManager call and the tip text.
        addDisposable(DataManager.changeBindWeChat(openid, unionid, name, gender, city, province, country, iconurl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseBean) throws Exception {
                mView.endLoading();
                mView.weChatSuccess();
                mView.showTip("微信更换关联成功");
            }
        }, new ApiConsumer() {
            @Override
            public void showMsg(String message) {
                mView.endLoading();
                mView.showTip(message);
            }
        }));
    }
}
