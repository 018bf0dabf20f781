/*
 * Presenter/view pair for confirming identity details. It loads an AliVerifyUserInfoBean for
 * display and saves details in one of two forms: a short form with an auth type, or a full form
 * with images and a result string.
 */
package com.selribex.app.contract.verify;

import com.selribex.app.api.model.verify.AliVerifyUserInfoBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

public interface VerifyInfoContract {
    interface Presenter extends IPresenter {

        //保存用户个人信息
        void saveUserInfo(String idNo, String name, String address, String authType);

        void getUserInfo();

        /**
         * Both saveUserInfo overloads report to the view through the same saveSuccess callback.
         */
        void saveUserInfo(String idCardNo, String name, String address, String validity, String frontImage, String backImage, String liveImage, String lklResult);

    }

    interface View extends BaseView {
        void getUserInfoSuccess(AliVerifyUserInfoBean userInfo);

        void saveSuccess();
    }
}
