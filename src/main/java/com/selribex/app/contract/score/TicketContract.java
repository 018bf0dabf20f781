/*
 * Pairs a view with a presenter for paged point tickets: getTicketList loads by type,
 * loadMoreTicket also passes a last coupon id, and each result reaches its own view callback as a
 * TicketBean.
 */
package com.selribex.app.contract.score;

import com.selribex.app.api.model.score.TicketBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 积分票据
 */
public interface TicketContract {

    interface View extends BaseView{
        //获取积分票据
        void getTicketSuccess(TicketBean ticketBean);

        //加载更多积分票据
        void loadMoreTicketSuccess(TicketBean ticketBean);

    }

    interface Presenter extends IPresenter {
        //获取积分票据
        void getTicketList(String type);

        //加载更多积分票据
        void loadMoreTicket(String type, String lastCouponId);


    }

}
