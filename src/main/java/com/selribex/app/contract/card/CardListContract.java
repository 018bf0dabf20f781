/*
 * Card-management contract: list cards, mark one as main, or delete one, each with a View
 * callback.
 */
package com.selribex.app.contract.card;

import com.selribex.app.api.model.card.CardBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

import java.util.ArrayList;

/**
 * 信用卡管理
 */
public interface CardListContract {
    interface View extends BaseView {

        void getCardListSuccess(ArrayList<CardBean> cardList);

        void setMainCardSuccess();

        void deleteCardSuccess();
    }

    interface Presenter extends IPresenter {

        void getCardList();

        /**
         * setMainCard and deleteCard identify the card by a String id, and their View callbacks
         * carry no data.
         */
        void setMainCard(String cardId);

        void deleteCard(String cardId);
    }
}
