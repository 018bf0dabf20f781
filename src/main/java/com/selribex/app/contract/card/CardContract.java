/*
 * Card-picker contract: the presenter's argument-free getCardList pairs with the View's
 * showCardList, which takes an ArrayList of CardBean.
 */
package com.selribex.app.contract.card;

import com.selribex.app.api.model.card.CardBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

import java.util.ArrayList;

/**
 * 选择信用卡
 */
public interface CardContract {

    interface View extends BaseView {

        void showCardList(ArrayList<CardBean> cardList);

    }

    interface Presenter extends IPresenter {

        void getCardList();

    }

}
