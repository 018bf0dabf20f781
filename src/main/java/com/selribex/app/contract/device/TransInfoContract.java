/*
 * Transaction contract with two lookups, each with its own View callback, on top of BaseView's
 * loading and tip methods.
 */
package com.selribex.app.contract.device;

import com.selribex.app.api.model.device.TransDetailBean;
import com.selribex.app.api.model.device.TransInfoBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 交易信息
 */
public interface TransInfoContract {
    interface View extends BaseView {

        void getTransInfoSuccess(TransInfoBean transInfo);

        void getTransDetailSuccess(TransDetailBean transDetail);

    }

    interface Presenter extends IPresenter {
        /**
         * Both requests are keyed by the same tranNo string: one pairs with a TransInfoBean
         * callback, the other with a TransDetailBean callback.
         */
        void getTransInfo(String tranNo);

        void getTransDetail(String tranNo);

    }

}
