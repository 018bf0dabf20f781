/*
 * Presenter/view pair for a result screen that loads an advert and the card list, and reports an
 * advert click by name; the view is handed the main card and the advert.
 */
package com.selribex.app.contract.trade;

import com.selribex.app.api.model.advert.SuccessAdvertBean;
import com.selribex.app.api.model.card.CardBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

public interface CodeSuccessContract {
    interface Presenter extends IPresenter {
        void getAdvert();
        void getCardList();
        void getSuccesshasBeenClicked(String adName);
    }

    interface View extends BaseView {
        void getMainCard(CardBean cardBean);
        void getAdvertSuccess(SuccessAdvertBean advert);

    }
}
