package com.selribex.app.contract.score;

import com.selribex.app.api.model.mine.KaolaScoreBean;
import com.selribex.app.api.model.score.ScoreBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

import java.util.ArrayList;

/**
 * 卡拉币
 */
public interface ScoreContract {

    interface View extends BaseView{
        //卡拉币
        void getScoreSuccess(KaolaScoreBean kaolaScoreBean);

        //卡拉币列表
        void getScoreListSuccess(ArrayList<ScoreBean> scoreList);

        /**
         * This is kept apart from getScoreListSuccess so a later page can be told from the first.
         */
        void loadMoreListSuccess(ArrayList<ScoreBean> scoreList);
    }

    /**
     * type and lastId are strings; lastId is the paging cursor, "" for the first page.
     */
    interface Presenter extends IPresenter {
        //卡拉币
        void getScore();

        //获取卡拉币列表
        void getScoreList(String type, String lastId);
        //加载更多
        void loadMoreScoreLis(String type, String lastId);

    }

}
