/*
 * Quick-trade contract. The presenter loads trade info and tickets, fetches a code URL or WeChat
 * and Alipay URLs from an amount, and places orders.
 */
package com.selribex.app.contract.index;

import com.selribex.app.api.model.score.TicketSwipItem;
import com.selribex.app.api.model.trade.PreOrderBean;
import com.selribex.app.api.model.trade.TradeBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

import java.util.ArrayList;

/**
 * 快捷交易
 */
public interface IndexTradeContract {

    /**
     * The View receives a TradeBean, a code URL string, a PreOrderBean, and tickets as an
     * ArrayList of TicketSwipItem.
     */
    interface View extends BaseView {

        void showTradeInfo(TradeBean tradeInfo);

        void getCodeSuccess(String codeUrl);

        void orderSuccess(PreOrderBean preOrderBean);

        void getTicketsSuccess(ArrayList<TicketSwipItem> tickets);


    }

    interface Presenter extends IPresenter {

        void getTradeInfo();

        void getCodeUrl(String amount);

        /**
         * order passes the amount together with isIntegral, integral and couponId, all as strings.
         */
        void order(String amount,String isIntegral,String integral,String couponId);

        void getWechatUrl(String amount);

        /**
         * Unlike ConfirmOrderContract, this getAlipayUrl takes only the amount.
         */
        void getAlipayUrl(String amount);

        void getTickets();
    }

}
