/*
 * "Mine" tab contract: the presenter loads mine info, user params and a score, and it handles item
 * clicks.
 */
package com.selribex.app.contract.index;

import com.selribex.app.api.model.mine.KaolaScoreBean;
import com.selribex.app.api.model.mine.MineInfoBean;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 我的
 */
public interface IndexMineContract {

    /**
     * The View receives a MineInfoBean, UserParams and a KaolaScoreBean; showChargePage is its one
     * data-free callback.
     */
    interface View extends BaseView {

        void showMineInfo(MineInfoBean info);

        void saveUserInfo(UserParams userParams);

        void getScoreSuccess(KaolaScoreBean score);

        void showChargePage();

    }

    interface Presenter extends IPresenter {

        void getMineInfo();

        /**
         * itemClick takes a code and a second string whose parameter is spelled thridParty.
         */
        void itemClick(String code, String thridParty);

        void getUserParams();

        void getScore();

    }

}
