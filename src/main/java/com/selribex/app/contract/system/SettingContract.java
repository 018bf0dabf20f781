/*
 * Pairs the settings view with a presenter whose logout action has a matching success callback.
 */
package com.selribex.app.contract.system;

import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 设置
 */
public interface SettingContract {

    interface View extends BaseView{
        void logoutSuccess();

    }

    interface Presenter extends IPresenter {
        // 退出
        void logout();
    }

}
