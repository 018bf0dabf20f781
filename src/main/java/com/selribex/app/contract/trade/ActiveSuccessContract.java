/*
 * Presenter/view pair for a screen that fetches charge information and uploads a bill file for an
 * order; the view receives the fetched ChargeBean.
 */
package com.selribex.app.contract.trade;

import com.selribex.app.api.model.trade.ChargeBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

import java.io.File;

public interface ActiveSuccessContract {
    interface Presenter extends IPresenter {
        void getChargeInfo();

        void uploadBill(String orderNo, File bill);

    }

    interface View extends BaseView {
        void showChargeInfo(ChargeBean chargeBean);

    }
}
