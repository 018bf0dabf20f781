/*
 * Presenter/view pair that requests an order number for a charge amount by Alipay or WeChat; both
 * requests report to the same getOrderNoSuccess callback.
 */
package com.selribex.app.contract.trade;

import com.selribex.app.api.model.trade.ChargeOrderBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

public interface ChargeContract {
    interface Presenter extends IPresenter {
        void getOrderNoAlipay(String amount);

        void getOrderNoWechat(String amount);

    }
    interface View extends BaseView {
        void getOrderNoSuccess(ChargeOrderBean data);

    }
}
