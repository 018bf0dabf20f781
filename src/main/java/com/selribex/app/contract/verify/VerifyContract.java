/*
 * Presenter/view pair for identity verification. The presenter loads the user's submitted details,
 * the third-party verification result and the verification rules. Each result goes to its own view
 * callback.
 */
package com.selribex.app.contract.verify;

import com.selribex.app.api.model.policy.VerifyRuleBean;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.api.model.verify.VerifyBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

public interface VerifyContract {

    interface Presenter extends IPresenter {
        //获取用户的传过来的个人信息
        void getUserInfo();

        //获取第三方的验证信息
        void getVerifyInfo();

        void getVerifyRuleInfo();

    }

    interface View extends BaseView {
        //验证成功后的display
        void getVerifyInfoSuccess(VerifyBean data);

        void getVerifyUserInfoSuccess(VerifyRuleBean data);

        void getUserParamsSuccess(UserParams userParams);
    }
}
