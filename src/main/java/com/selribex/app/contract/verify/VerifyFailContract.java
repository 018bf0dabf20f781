/*
 * Presenter/view pair that saves the user's identity details, image references and a verification
 * result string, then tells the view that saving succeeded.
 */
package com.selribex.app.contract.verify;

import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

public interface VerifyFailContract {
    interface Presenter extends IPresenter {
        void saveUserInfo(String idCardNo, String name, String address, String validity, String frontImage, String backImage, String liveImage, String lklResult);

    }

    interface View extends BaseView {
        void saveSuccess();

    }
}
