/*
 * The presenter fetches a bank tip text, and the View shows it through showBankTip.
 */
package com.selribex.app.contract.card;

import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

public interface ConfirmUserInfoContract {
    interface View extends BaseView {

        void showBankTip(String bankTip);
    }

    interface Presenter extends IPresenter {
        void getBankTip();
    }
}
