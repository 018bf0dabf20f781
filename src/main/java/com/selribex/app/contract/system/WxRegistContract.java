/*
 * Pairs a WeChat registration view with its presenter. The presenter loads the legal agreement as
 * a SecretBean, logs in by openid and unionid, or registers with those ids plus six profile
 * strings; registration success returns a message string and login returns a LoginBean.
 */
package com.selribex.app.contract.system;

import com.selribex.app.api.model.LoginBean;
import com.selribex.app.api.model.policy.SecretBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 注册
 */
public interface WxRegistContract {

    interface View extends BaseView{
        //获取法律协议返回
        void getRuleInfoSuccess(SecretBean secretBean);

        // 微信注册
        void WxRegistSuccess(String msg);

        // 微信登录
        void WxLoginSuccess(LoginBean loginBean);
    }

    interface Presenter extends IPresenter {
        //获取法律协议
        void getRuleInfo();

        // 微信登录
        void WxLogin(String openId, String unionid);

        // 微信注册
        void WxRegist(String openid, String unionid, String name, String gender, String city, String province, String country, String iconurl);
    }

}
