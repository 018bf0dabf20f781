/*
 * Home-tab contract. The presenter loads adverts, messages, message info, user params and trade
 * info, and it also handles item clicks, WeChat binding and policy consent.
 */
package com.selribex.app.contract.index;

import com.selribex.app.api.model.NoticeInfoBean;
import com.selribex.app.api.model.advert.BannerListBean;
import com.selribex.app.api.model.advert.MessageBean;
import com.selribex.app.api.model.trade.TradeBean;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

import java.util.ArrayList;

public interface IndexHomeContract {

    /**
     * Data arrives as UserParams, a TradeBean, an ArrayList of BannerListBean, an ArrayList of
     * MessageBean and a NoticeInfoBean.
     */
    interface View extends BaseView {

        void saveUserInfo(UserParams userParams);

        void showTradeInfo(TradeBean tradeInfo);

        void showAdvert(ArrayList<BannerListBean> bannerList);

        void getMessageSuccess(ArrayList<MessageBean> messageList);

        void getMsgInfoSuccess(NoticeInfoBean noticeInfo);
    }

    interface Presenter extends IPresenter {

        void getAdvert();

        void getMessage();

        /**
         * adName names the clicked ad or popup.
         */
        void getSuccesshasBeenClicked(String adName);

        void getMsgInfo();

        void getUserParams();

        void getTradeInfo();

        /**
         * itemClick takes a cardId string.
         */
        void itemClick(String cardId);
        /**
         * UserBindWeChat takes eight strings: openid, unionid, name, gender, city, province,
         * country and iconurl.
         */
        void UserBindWeChat(String openid, String unionid, String name, String gender,String city, String province, String country, String iconurl);

        /**
         * agreePolicy takes no arguments and has no matching View callback.
         */
        void agreePolicy();
    }

}
