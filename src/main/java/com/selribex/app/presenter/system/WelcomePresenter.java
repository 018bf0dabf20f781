/*
 * Supports a launch screen by fetching update info, an advert image, profile data and scheme data,
 * and by running two one-shot timers that signal endCounterTime. Requests run on the IO scheduler
 * and deliver results on the main thread. Profile and scheme data are written to LocalData instead
 * of being passed to the view. getAdvertImg reduces the advert list to one entry with selectImg,
 * keyed on ScreenConfig's screen size. Both timers are created along with the presenter, and
 * cancelCounterTime stops both of them.
 */
package com.selribex.app.presenter.system;

import android.os.CountDownTimer;

import com.selribex.app.api.model.advert.AdvertBean;
import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.api.retrofit.gson.ApiConsumer;
import com.selribex.app.base.BasePresenter;
import com.selribex.app.contract.system.WelcomeContract;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.phone.ScreenConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class WelcomePresenter extends BasePresenter<WelcomeContract.View> implements WelcomeContract.Presenter {
    public WelcomePresenter(WelcomeContract.View mView) {
        super(mView);
    }

    @Override
    public void getUpdateInfo() {
        // The error path calls showUpdateInfo(null) without a tip, so the view gets a callback
        // either way and must handle null.
        addDisposable(DataManager.update().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponse -> mView.showUpdateInfo(baseResponse.getRespData()), new ApiConsumer() {
            @Override
            public void showMsg(String message) {
                mView.showUpdateInfo(null);
            }
        }));
    }

    @Override
    public void getAdvertImg() {
        addDisposable(DataManager.adverts().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponse -> {
            // The view gets exactly one showAdvertImg call per request. It receives null for an
            // empty payload, for an error, or when selectImg finds no match.
            if (baseResponse.getRespData() == null) {
                mView.showAdvertImg(null);
                return;
            }

            AdvertBean advertBean = selectImg(baseResponse.getRespData());
            mView.showAdvertImg(advertBean);
        }, new ApiConsumer() {
            @Override
            public void showMsg(String message) {
                mView.showAdvertImg(null);
                mView.showTip(message);
            }
        }));
    }


    /**
     * With a 1000 ms total and a 1000 ms interval, onFinish fires about one second after start,
     * and onTick does nothing. mView is null-checked because onFinish runs later, after start has
     * returned.
     */
    CountDownTimer timerCounter = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (mView != null) {
                mView.endCounterTime();
            }
        }
    };

    @Override
    public void startCounterTime() {
        timerCounter.start();
    }


    /**
     * Same as timerCounter but with a 3000 ms total, so endCounterTime comes about three seconds
     * after start. Both timers call the same view method.
     */
    CountDownTimer timerCounter3Seconds = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (mView != null) {
                mView.endCounterTime();
            }
        }
    };

    @Override
    public void startCounterTime3Seconds() {
        timerCounter3Seconds.start();
    }

    @Override
    public void cancelCounterTime() {
        // Both fields are set when the presenter is built, so these null checks pass. The call
        // cancels both timers whether or not either one was started.
        if (timerCounter != null) {
            timerCounter.cancel();
        }
        if (timerCounter3Seconds != null) {
            timerCounter3Seconds.cancel();
        }
    }

    @Override
    public void getMineInfo() {
        addDisposable(DataManager.getMineInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponse -> {
            if (baseResponse.getRespData() == null) return;
            LocalData.setMineInfo(baseResponse.getRespData());
        }, new ApiConsumer() {
            @Override
            public void showMsg(String message) {
                // Unlike SetTouchIdPresenter.getMineInfo, errors here reach the view as a tip.
                mView.showTip(message);
            }
        }));
    }

    @Override
    public void getSchemeUrl() {
        // getRespData() is stored in LocalData as returned, with no null check.
        addDisposable(DataManager.getSchemeUrl().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponse -> LocalData.setSchemes(baseResponse.getRespData()), new ApiConsumer() {
            @Override
            public void showMsg(String message) {
                mView.showTip(message);
            }
        }));
    }

    /**
     * 根据屏幕的尺寸选择全屏广告图
     */
    public AdvertBean selectImg(ArrayList<AdvertBean> list) {

        // Tiers are tested from smallest to largest, and a screen falls into a tier only if both
        // its width and its height fit. For example, 480x854 fails the 480_800 tier on height (854
        // > 800) and lands in 720_1280, while 1080x1920 falls through to 1080_1920.
        AdvertBean advert=null;
        if (ScreenConfig.screenWidth <= 320&&ScreenConfig.screenHeight<=480) {
            // Within a tier, the first entry whose type matches wins, and other tiers are never
            // searched, so a tier with no match gives null. An empty list also returns null, and a
            // null list throws in the for-each loop.
            for (AdvertBean bean:list) {
                if ("320_480".equals(bean.getType())){
                    advert=bean;
                    break;
                }
            }

        }
        else if (ScreenConfig.screenWidth <=480&&ScreenConfig.screenHeight <= 800)
        {
            for (AdvertBean bean:list) {
                if ("480_800".equals(bean.getType())){
                    advert=bean;
                    break;
                }
            }
        }
        else if (ScreenConfig.screenWidth <= 720 &&ScreenConfig.screenHeight <= 1280)
        {
            for (AdvertBean bean:list) {
                if ("720_1280".equals(bean.getType())){
                    advert=bean;
                    break;
                }
            }
        }
        else
        {
            for (AdvertBean bean:list) {
                if ("1080_1920".equals(bean.getType())){
                    advert=bean;
                    break;
                }
            }
        }



        return advert;
    }
}
