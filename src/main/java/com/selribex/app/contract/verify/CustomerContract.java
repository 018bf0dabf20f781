/*
 * Presenter/view pair that asks for the customer's status and hands the resulting CustomerBean to
 * the view.
 */
package com.selribex.app.contract.verify;

import com.selribex.app.api.model.verify.CustomerBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

public interface CustomerContract {
    interface Presenter extends IPresenter {
        void getCustomerStatus();
    }

    interface View extends BaseView {
        void getCustomerStatusSuccess(CustomerBean data);

    }
}
