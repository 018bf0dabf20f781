/*
 * Declares the login view callback and the three presenter operations that SetTouchIdPresenter
 * implements. That presenter passes null to loginSuccess when a login fails.
 */
package com.selribex.app.presenter.system;

import com.selribex.app.api.model.LoginBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

public interface SetTouchidContract {
    interface View extends BaseView {
        void loginSuccess(LoginBean loginBean);
    }

    interface Presenter extends IPresenter {
        void login(String phone, String pwd);
        void Wxlogin(String openId, String unionId);
        void getMineInfo();
    }
}
