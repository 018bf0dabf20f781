/*
 * Charge home-screen contract. The presenter loads user info and charge info, checks an Lkl
 * status, and places an order or fetches WeChat and Alipay order numbers from an amount string.
 */
package com.selribex.app.contract.index;

import android.app.Activity;

import com.selribex.app.api.model.trade.ChargeBean;
import com.selribex.app.api.model.trade.CheckLklBean;
import com.selribex.app.api.model.trade.PreOrderBean;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 圈存首页
 */
public interface IndexChargeContract {

    /**
     * The View gets UserParams, a ChargeBean, a CheckLklBean and a PreOrderBean through its four
     * data callbacks.
     */
    interface View extends BaseView {

        void getUserInfoSuccess(UserParams userParams);

        void showChargeInfo(ChargeBean preUserInfo);

        void checkLklSuccess(CheckLklBean result);

        void orderSuccess(PreOrderBean preOrderBean);

        /**
         * Exposes the screen's Activity to the presenter; it is the only View method in this
         * contract that returns a value.
         */
        Activity getActContext();
    }

    interface Presenter extends IPresenter {

        void getUserInfo();

        void getChargeInfo();

        void checkLkl();

        void order(String settleAmount);

        void getOrderNoWechat(String amount);

        void getOrderNoAlipay(String amount);
    }

}
