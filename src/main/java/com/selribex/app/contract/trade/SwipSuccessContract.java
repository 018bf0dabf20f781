/*
 * Presenter/view pair for the screen shown after a swipe payment: it uploads a bill file for an
 * order, loads an advert and reports a click on that advert by name.
 */
package com.selribex.app.contract.trade;

import com.selribex.app.api.model.advert.SuccessAdvertBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

import java.io.File;

public interface SwipSuccessContract {
    interface Presenter extends IPresenter {
        void uploadBill(String orderNo, File bill);

        void getAdvert();

        void getSuccesshasBeenClicked(String adName);
    }

    interface View extends BaseView {
        void getAdvertSuccess(SuccessAdvertBean advert);

    }
}
