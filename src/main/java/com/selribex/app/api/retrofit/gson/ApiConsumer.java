package com.selribex.app.api.retrofit.gson;

import com.google.gson.JsonParseException;
import com.selribex.app.ui.BaseApplication;
import com.selribex.app.ui.system.LoginActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.phone.SharedPreferencesUtils;

import java.io.IOException;

import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * The error side of every backend call: turns what went wrong into a message for the screen. A
 * reply saying the session is gone also drops the stored session key and opens the login screen,
 * once, until a request carries a session again. A consumer is made with its request, so a reply to
 * a request made before the latest login leaves that login's session alone.
 */
public abstract class ApiConsumer implements Consumer<Throwable> {
    private final Object lkey = SharedPreferencesUtils.getParam(BaseApplication.getINSTANCE(), "lkey", "");

    @Override
    public void accept(Throwable throwable) {
        if (throwable instanceof ApiException) {
            if (ApiException.CODE_NO_SESSION.equals(((ApiException) throwable).getCode()) && LocalData.isIsLogin()
                    && lkey.equals(SharedPreferencesUtils.getParam(BaseApplication.getINSTANCE(), "lkey", ""))) {
                LocalData.setIsLogin(false);
                SharedPreferencesUtils.setParam(BaseApplication.getINSTANCE(), "lkey", "");
                AppManager.getInstance().showActivity(LoginActivity.class, null);
            }
            showMsg(throwable.getMessage());
        } else if (throwable instanceof HttpException) {
            showMsg("服务器异常，请稍后重试");
        } else if (throwable instanceof IOException) {
            showMsg("网络连接失败，请检查网络");
        } else if (throwable instanceof JsonParseException) {
            showMsg("数据解析错误");
        } else {
            showMsg("未知错误");
        }
    }

    public abstract void showMsg(String msg);
}
