/*
 * Pairs a view with a presenter for verifying the user before privacy authorization is revoked.
 * The presenter fetches account info, builds a real-name account from it, and checks an old
 * password; the view declares only a success callback.
 */
package com.selribex.app.contract.policy;

import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 个人隐私授权撤销验证 检查旧密码
 */
public interface CancelVerifyContract {

    interface View extends BaseView{
        void checkOldPwdSuccess();

    }

    interface Presenter extends IPresenter {
        /**
         * 获取个人账号信息
         */
        void getVerifyInfo();

        /**
         * 实名认证第二步：根据获取的个人信息生成实名账号
         */
        void realNameAccountUser();

        /**
         * 提交判断旧密码
         */
        void checkOldPwd(String oldPwd);

    }

}
