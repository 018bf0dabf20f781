/*
 * Pairs a view with a presenter for setting a new password: checkPwd validates the new password
 * alone, and resetPwd submits it with the phone and verification code.
 */
package com.selribex.app.contract.system;

import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 重设密码
 */
public interface ResetPwdContract {

    interface View extends BaseView{
        //验证成功
        void checkSuccess();

        void resetPwdSuccess();
    }

    interface Presenter extends IPresenter {
        //验证
        void checkPwd(String newPwd);

        void resetPwd(String phone, String code, String newPwd);
    }

}
