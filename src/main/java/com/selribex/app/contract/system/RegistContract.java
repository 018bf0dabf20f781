package com.selribex.app.contract.system;

import com.selribex.app.api.model.LoginBean;
import com.selribex.app.api.model.policy.SecretBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 注册
 */
public interface RegistContract {

    /**
     * registSuccess returns account and pwd so the view can pass them straight to login.
     */
    interface View extends BaseView{
        //注册返回成功后直接登录
        void loginSuccess(LoginBean loginBean);
        //获取短信验证码返回
        void getCodeSuccess();

        //注册返回结果
        void registSuccess(String account, String pwd);

        //获取法律协议返回
        void getRuleInfoSuccess(SecretBean secretBean);

        // 微信注册
        void WxRegistSuccess(String msg);

        // 微信登录
        void WxLoginSuccess(LoginBean loginBean);
    }

    /**
     * WxRegist takes none of regist's account, code, pwd and inviteCode. It sends openid, unionid
     * and the WeChat profile (name, gender, city, province, country and iconurl).
     */
    interface Presenter extends IPresenter {
        //获取短信验证码
        void getCode(String account);

        //注册完成，直接登录
        void login(String account, String pwd);

        //注册
        void regist(String account, String code, String pwd, String inviteCode);

        //获取法律协议
        void getRuleInfo();

        // 微信登录
        void WxLogin(String openId, String unionid);

        // 微信注册
        void WxRegist(String openid, String unionid, String name, String gender, String city, String province, String country, String iconurl);
    }

}
