/*
 * Pairs a view with a presenter that loads the registration agreement; the request takes no
 * arguments and the view receives it as a SecretBean.
 */
package com.selribex.app.contract.policy;

import com.selribex.app.api.model.policy.SecretBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 注册协议
 */
public interface RegistRuleContract {

    interface View extends BaseView{
        //获取法律协议返回
        void getRuleInfoSuccess(SecretBean secretBean);
    }

    interface Presenter extends IPresenter {
        //获取法律协议
        void getRuleInfo();
    }

}
