/*
 * Pairs a web page view that checks personal privacy with a presenter that loads the user's info
 * and hands it back as UserParams.
 */
package com.selribex.app.contract.system;

import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * h5 包含个人隐私检测
 */
public interface WebviewContract {

    interface View extends BaseView{
        //获取用户信息返回
        void saveUserInfo(UserParams userParams);
    }

    interface Presenter extends IPresenter {
        //获取用户信息
        void getUserParams();



    }

}
