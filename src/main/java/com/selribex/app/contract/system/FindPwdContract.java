/*
 * Pairs a view with a presenter for recovering a login password in three steps: request a code for
 * a phone, check phone and code, then reset with phone, code and new password, each step with its
 * own success callback.
 */
package com.selribex.app.contract.system;

import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 找回登录密码
 */
public interface FindPwdContract {

    interface View extends BaseView{

        // 获取验证码成功
        void getCodeSuccess();

        //验证成功，去更改密码
        void goResetPwd();

        //更改密码成功，跳转到登录页
        void resetPwdSuccess();
    }

    interface Presenter extends IPresenter {
        //点击获取验证码
        void getCode(String phone);

        //检查验证码
        void checkCode(String phone, String code);

        //重设密码
        void resetPwd(String phone, String code, String password);
    }

}
