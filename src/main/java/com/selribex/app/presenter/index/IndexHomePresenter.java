/*
 * Supplies the home tab: adverts, user parameters, messages, message info and trade info, plus
 * WeChat binding and reports of item clicks, policy agreement and ad clicks that need no result.
 * Each request runs on the io scheduler, reports on the main thread and is registered through
 * addDisposable. Only UserBindWeChat uses the loading state. The read calls treat empty data
 * differently: some skip the view when the body is null, while getAdvert and getMessage always
 * call the view and pass null on failure.
 */
package com.selribex.app.presenter.index;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.index.IndexHomeContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IndexHomePresenter extends BasePresenter<IndexHomeContract.View> implements IndexHomeContract.Presenter {

    public IndexHomePresenter(IndexHomeContract.View mView) {
        super(mView);
    }

    @Override
    public void getAdvert() {
        addDisposable(DataManager.getAdvert()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // The body goes to the view even when it is null, and the failure path below
                    // also calls showAdvert(null), so the view gets a showAdvert call on both
                    // paths.
                    mView.showAdvert(r.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                        mView.showAdvert(null);
                    }
                })
        );
    }

    @Override
    public void getUserParams() {
        addDisposable(DataManager.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // Unlike getUserParams in IndexMinePresenter, a null body is skipped here
                    // instead of being passed to saveUserInfo.
                    if (r.getRespData() == null) {
                        return;
                    }
                    mView.saveUserInfo(r.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                })
        );
    }

    @Override
    public void itemClick(String cardId) {
        // The click report ignores both the result and the error. Its error handler is a plain
        // lambda rather than an ApiConsumer, so a failure shows no tip.
        addDisposable(DataManager.itemClick(cardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                }, e -> {
                })
        );
    }

    @Override
    public void getMessage() {
        addDisposable(DataManager.getMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    mView.getMessageSuccess(r.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                        // After the tip, the view still gets getMessageSuccess, with null as the
                        // data.
                        mView.getMessageSuccess(null);
                    }
                })
        );
    }

    @Override
    public void getMsgInfo() {
        addDisposable(DataManager.getMsgInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (r.getRespData() == null) {
                        return;
                    }
                    mView.getMsgInfoSuccess(r.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                })
        );
    }

    @Override
    public void agreePolicy() {
        // The policy agreement is sent without feedback: both the success callback and showMsg are
        // empty, so the user sees nothing either way.
        addDisposable(DataManager.agreePolicy()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                    }
                })
        );
    }

    @Override
    public void getTradeInfo() {
        addDisposable(DataManager.getTradeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (r.getRespData() == null) {
                        return;
                    }
                    mView.showTradeInfo(r.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                })
        );
    }

    @Override
    public void UserBindWeChat(String openid, String unionid, String name, String gender, String city, String province, String country, String iconurl) {
        mView.showLoading();
        // All eight profile fields go to DataManager unchanged. Success shows a fixed confirmation
        // tip and does not read the response.
        addDisposable(DataManager.UserBindWeChat(openid, unionid, name, gender, city, province, country, iconurl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    mView.endLoading();
                    mView.showTip("微信关联成功");
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.endLoading();
                        mView.showTip(msg);
                    }
                })
        );
    }

    @Override
    public void getSuccesshasBeenClicked(String adName) {
        // Reports an ad click by its name. Success is silent, but unlike itemClick, a failure is
        // shown as a tip.
        addDisposable(DataManager.getSuccesshasBeenClicked(adName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                })
        );
    }
}
