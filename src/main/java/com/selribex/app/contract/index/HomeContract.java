/*
 * Home contract: getCustomerStatus and getNotice take no arguments. Their View callbacks receive a
 * CustomerBean and a single NoticeBean, despite the noticeList parameter name.
 */
package com.selribex.app.contract.index;

import com.selribex.app.api.model.NoticeBean;
import com.selribex.app.api.model.verify.CustomerBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

public interface HomeContract {

    interface View extends BaseView {
        void getCustomerStatusSuccess(CustomerBean customerInfo);

        void showNotice(NoticeBean noticeList);
    }

    interface Presenter extends IPresenter {
        void getCustomerStatus();

        void getNotice();
    }

}
