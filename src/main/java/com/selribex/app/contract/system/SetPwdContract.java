/*
 * Pairs a view with a presenter for setting a password on first login: user info is loaded as
 * UserParams, and setPwd submits phone, code and password, answered by setPwdSuccess.
 */
package com.selribex.app.contract.system;

import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 第一次登录，需要修改密码
 */
public interface SetPwdContract {

    interface View extends BaseView{
        //获取用户信息返回
        void saveUserInfo(UserParams userParams);

        void setPwdSuccess();
    }

    interface Presenter extends IPresenter {
        //获取用户信息
        void getUserParams();

        // 设置密码
        void setPwd(String phone, String code, String password);
    }

}
