/*
 * Loads the Mine tab's user parameters, summary info and score, and routes taps on its entries by
 * a type string. Loads run on the io scheduler, report on the main thread and are registered
 * through addDisposable, with failures shown as tips. itemClick makes no network call. Most
 * entries pass their navigation to VerifyListener as a callback, and bill and integral also need
 * the stored user parameters to mark the account as activated; otherwise they open the charge
 * page.
 */
package com.selribex.app.presenter.index;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.index.IndexMineContract;
import com.selribex.app.listener.VerifyListener;
import com.selribex.app.ui.card.CardActivity;
import com.selribex.app.ui.device.BuyDeviceActivity;
import com.selribex.app.ui.score.ScoreActivity;
import com.selribex.app.ui.score.TicketActivity;
import com.selribex.app.ui.system.SettingActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.common.TextUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IndexMinePresenter extends BasePresenter<IndexMineContract.View> implements IndexMineContract.Presenter {

    public IndexMinePresenter(IndexMineContract.View mView) {
        super(mView);
    }

    @Override
    public void getUserParams() {
        addDisposable(DataManager.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // The body goes to saveUserInfo without a null check, as in getMineInfo below,
                    // unlike getScore.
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
    public void getMineInfo() {
        addDisposable(DataManager.getMineInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    mView.showMineInfo(r.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                })
        );
    }

    @Override
    public void getScore() {
        addDisposable(DataManager.getScore()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (r.getRespData() == null) {
                        return;
                    }
                    mView.getScoreSuccess(r.getRespData());
                }, new ApiConsumer() {
                    @Override
                    public void showMsg(String msg) {
                        mView.showTip(msg);
                    }
                })
        );
    }

    @Override
    public void itemClick(String type, String url) {
        // A type not listed here does nothing; a null type makes the string switch throw a
        // NullPointerException.
        switch (type) {
            case "bill":
                // Activation is read from LocalData inside the callback, so it reflects the value
                // stored when the callback runs. If the account is activated, a url opens the web
                // page and an empty url does nothing; if it is not activated, the charge page
                // opens.
                VerifyListener.isVerified(() -> {
                    if ("1".equals(LocalData.getUserParams().getIs_activate())) {
                        if (!TextUtil.isEmpty(url)) {
                            AppManager.getInstance().showWebActivity(url);
                        }
                    } else {
                        mView.showChargePage();
                    }
                });
                break;
            case "integral":
                // Works like bill but falls back to ScoreActivity when the url is empty. For
                // example, is_activate "1" with url "" opens ScoreActivity, while is_activate "0"
                // shows the charge page whatever the url is.
                VerifyListener.isVerified(() -> {
                    if ("1".equals(LocalData.getUserParams().getIs_activate())) {
                        if (!TextUtil.isEmpty(url)) {
                            AppManager.getInstance().showWebActivity(url);
                        } else {
                            AppManager.getInstance().showActivity(ScoreActivity.class, null);
                        }
                    } else {
                        mView.showChargePage();
                    }
                });
                break;
            case "card":
                // card, pos and ticket skip the activation test: a non-empty url opens the web
                // page, and otherwise the entry's own native screen opens.
                VerifyListener.isVerified(() -> {
                    if (!TextUtil.isEmpty(url)) {
                        AppManager.getInstance().showWebActivity(url);
                    } else {
                        AppManager.getInstance().showActivity(CardActivity.class, null);
                    }
                });
                break;
            case "pos":
                VerifyListener.isVerified(() -> {
                    if (!TextUtil.isEmpty(url)) {
                        AppManager.getInstance().showWebActivity(url);
                    } else {
                        AppManager.getInstance().showActivity(BuyDeviceActivity.class, null);
                    }
                });
                break;
            case "user":
                // Goes through isUserVerified instead of isVerified, and does nothing when the url
                // is empty.
                VerifyListener.isUserVerified(() -> {
                    if (!TextUtil.isEmpty(url)) {
                        AppManager.getInstance().showWebActivity(url);
                    }
                });
                break;
            case "customer":
                // customer and setting navigate directly, without a VerifyListener callback.
                // customer needs a url to do anything, while setting falls back to
                // SettingActivity.
                if (!TextUtil.isEmpty(url)) {
                    AppManager.getInstance().showWebActivity(url);
                }
                break;
            case "setting":
                if (!TextUtil.isEmpty(url)) {
                    AppManager.getInstance().showWebActivity(url);
                } else {
                    AppManager.getInstance().showActivity(SettingActivity.class, null);
                }
                break;
            case "ticket":
                VerifyListener.isVerified(() -> {
                    if (!TextUtil.isEmpty(url)) {
                        AppManager.getInstance().showWebActivity(url);
                    } else {
                        AppManager.getInstance().showActivity(TicketActivity.class, null);
                    }
                });
                break;
        }
    }
}
