/*
 * Pairs the security center view with its presenter. The presenter loads the user's UserParams and
 * binds, unbinds or rebinds WeChat; binding and rebinding take the same eight WeChat id and
 * profile strings, and the view declares a single weChatSuccess callback for WeChat changes.
 */
package com.selribex.app.contract.system;

import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 安全中心
 */
public interface SafeCenterContract {

    interface View extends BaseView{
        //获取用户信息返回
        void saveUserInfo(UserParams userParams);

        //微信绑定，修改绑定操作成功
        void weChatSuccess();
    }

    interface Presenter extends IPresenter {
        //获取用户信息
        void getUserParams();

        // 微信绑定
        void UserBindWeChat(String openid, String unionid, String name, String gender, String city, String province, String country, String iconurl);

        // 微信解绑
        void untieWeChat();

        // 微信修改绑定
        void changeBindWeChat(String openid, String unionid, String name, String gender, String city, String province, String country, String iconurl);
    }

}
