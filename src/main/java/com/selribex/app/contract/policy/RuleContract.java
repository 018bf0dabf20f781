/*
 * Pairs a view with a presenter that loads privacy and legal terms; getRules takes no arguments
 * and the view gets an ArrayList of RuleItem.
 */
package com.selribex.app.contract.policy;

import com.selribex.app.api.model.policy.RuleItem;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

import java.util.ArrayList;

/**
 * 隐私法律条款
 */
public interface RuleContract {

    interface View extends BaseView{
        void getRulesSuccess(ArrayList<RuleItem> enpowerApps);
    }

    interface Presenter extends IPresenter {
        void getRules();

    }
}
