/*
 * Pairs a login view with its presenter. Password login and WeChat login by openid and unionid
 * each deliver a LoginBean to a separate view callback; getMineInfo loads user info, and
 * loginSuccessCode passes back a string.
 */
package com.selribex.app.contract.system;

import com.selribex.app.api.model.LoginBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 登录
 */
public interface LoginContract {

    interface View extends BaseView{
        //登录成功
        void loginSuccess(LoginBean loginBean);

        // 微信登录成功
        void wxLoginSuccess(LoginBean loginBean);

        void loginSuccessCode(String code);

    }

    interface Presenter extends IPresenter {
        //点击登录
        void login(String account, String pwd);

        //获取用户信息
        void getMineInfo();

        //微信登录
        void Wxlogin(String openid, String unionid);
    }

}
