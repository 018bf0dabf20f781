package com.selribex.app.contract.verify;

import com.selribex.app.api.model.verify.AliVerifyUserInfoBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

public interface VerifyInfoContract {
    interface Presenter extends IPresenter {

        //保存用户个人信息
        void saveUserInfo(String userName, String idNo, String phone, String bankCard);

        void getUserInfo();

        void saveUserInfo(String username, String idCard, String bankCard, String cardPhone, String shengId, String shiId, String quId, String etAddrStr);

    }

    interface View extends BaseView {
        void getUserInfoSuccess(AliVerifyUserInfoBean userInfo);

        void saveSuccess();
    }
}
