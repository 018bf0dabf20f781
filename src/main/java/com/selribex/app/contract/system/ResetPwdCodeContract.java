/*
 * Pairs a view with a presenter for the code step of a password reset: a code is requested for a
 * phone, phone and code are then checked, and goResetPwd receives a new code string.
 */
package com.selribex.app.contract.system;

import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 重设密码 获取验证
 */
public interface ResetPwdCodeContract {

    interface View extends BaseView{
        //验证成功
        void goResetPwd(String newCode);

        //显示弹框
        void showGetCodeSuccess();
    }

    interface Presenter extends IPresenter {
        //获取验证码
        void getRestPwdCode(String phone);

        //提交验证码
        void checkCode(String phone,String code);

    }

}
