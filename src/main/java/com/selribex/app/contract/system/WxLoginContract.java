/*
 * Pairs a WeChat login view with its presenter: Wxlogin sends openid and unionid, success yields a
 * LoginBean, loginSuccessCode gets a message string, and getMineInfo loads user info.
 */
package com.selribex.app.contract.system;

import com.selribex.app.api.model.LoginBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 登录
 */
public interface WxLoginContract {

    interface View extends BaseView{
        //登录成功
        void loginSuccess(LoginBean loginBean);

        void loginSuccessCode(String msg);
    }

    interface Presenter extends IPresenter {
        //点击登录
        void Wxlogin(String openid, String unionid);

        //获取用户信息
        void getMineInfo();

    }

}
