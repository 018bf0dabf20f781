/*
 * Merchant-trade contract. Pay_bindPos takes an amount string, User_changePosState takes a posNo,
 * and getUserParams takes nothing.
 */
package com.selribex.app.contract.index;

import com.selribex.app.api.model.trade.PreOrderBean;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 商家交易
 */
public interface IndexActivateContract {

    /**
     * Callbacks: changePosStateSuccess carries no data, orderSuccess receives a PreOrderBean, and
     * saveUserInfo receives UserParams.
     */
    interface View extends BaseView {

        void changePosStateSuccess();

        void orderSuccess(PreOrderBean preOrderBean);

        void saveUserInfo(UserParams userParams);

    }

    interface Presenter extends IPresenter {

        void Pay_bindPos(String amount);

        void User_changePosState(String posNo);

        void getUserParams();
    }

}
