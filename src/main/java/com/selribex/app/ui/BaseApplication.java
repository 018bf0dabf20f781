/*
 * Runs once when the process starts: it stores the application in a static field for getINSTANCE,
 * then initializes analytics, the social login and sharing platforms with keys taken from
 * ApiConstants, the other SDKs and the logger.
 */
package com.selribex.app.ui;

import android.app.Application;

import com.alibaba.security.rp.RPSDK;
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

/**
 * Application基类
 */

public class BaseApplication extends Application {

    private static BaseApplication INSTANCE;

    private String TAG = "KLCF";

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any SDK call, so code reached from the calls below already gets this object
        // from getINSTANCE; before onCreate it returns null.
        INSTANCE = this;

        // 友盟统计
        UMConfigure.init(this, ApiConstants.UM_KEY, "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

        // 微信 取自于微信平台
        PlatformConfig.setWeixin(ApiConstants.WX_KEY, ApiConstants.WX_SECRET);
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone(ApiConstants.QQ_ID, ApiConstants.QQ_KEY);
        // 新浪微博
        PlatformConfig.setSinaWeibo(ApiConstants.WEIBO_ID, ApiConstants.WEIBO_KEY, ApiConstants.WEIBO_URL);

        RPSDK.initialize(this);

        initMeiQia();
        // Logs every level under the tag held in TAG.
        Logger.init(TAG).logLevel(LogLevel.FULL);

        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    public static BaseApplication getINSTANCE() {
        return INSTANCE;
    }

    /**
     * TODO: 美洽
     */
    private void initMeiQia() {
        MQConfig.init(this, ApiConstants.MEIQIA_KEY, null);
    }

}
