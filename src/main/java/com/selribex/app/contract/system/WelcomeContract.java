/*
 * Pairs the welcome screen with its presenter. The presenter checks for a new version, loads user
 * info and an advert, reads a scheme URL, and starts a three-second or other countdown or cancels
 * it; the view gets update info, the advert, endCounterTime and adToHome.
 */
package com.selribex.app.contract.system;

import com.selribex.app.api.model.VersionBean;
import com.selribex.app.api.model.advert.AdvertBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 欢迎页
 */
public interface WelcomeContract {

    interface View extends BaseView{
        void showUpdateInfo(VersionBean versionBean);

        //展示广告图片
        void showAdvertImg(AdvertBean advertBean);

        void endCounterTime();

        void adToHome();

    }

    interface Presenter extends IPresenter {
        //获取是否有新版本
        void getUpdateInfo();

        //获取用户详细信息
        void getMineInfo();

        //获取广告
        void getAdvertImg();

        //设置倒计时3秒
        void startCounterTime3Seconds();

        //设置倒计时
        void startCounterTime();

        //停止倒计时
        void cancelCounterTime();

        void getSchemeUrl();

    }

}
