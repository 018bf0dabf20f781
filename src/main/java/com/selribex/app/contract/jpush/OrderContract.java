/*
 * Pairs a view with a presenter for order notices: the presenter looks up status by order number
 * and policy type or fetches message details, and the view gets a status string or a
 * NoticeInfoBean.
 */
package com.selribex.app.contract.jpush;

import com.selribex.app.api.model.NoticeInfoBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 订单
 */
public interface OrderContract {

    interface View extends BaseView{
        void showOrderStatus(String status);

        //获取消息详情返回
        void getMsgInfoSuccess(NoticeInfoBean info);
    }

    interface Presenter extends IPresenter {
        void getOrderStatus(String orderNum, String policyType);

        //获取消息详情
        void getMsgInfo();

        void agreePolicy();

    }

}
