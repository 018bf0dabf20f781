/*
 * Pairs a view with a presenter that checks the current password; the view declares just a success
 * callback.
 */
package com.selribex.app.contract.system;

import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 验证原密码
 */
public interface OldPwdContract {

    interface View extends BaseView{
        //验证成功
        void checkSuccess();
    }

    interface Presenter extends IPresenter {
        //点击验证
        void checkOldPwd(String pwd);

    }

}
