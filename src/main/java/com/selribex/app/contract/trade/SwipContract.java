/*
 * Presenter/view pair for the card-swipe payment screen. The presenter fetches keys for a device
 * KSN, looks up a card's type, creates a normal order (with optional points) or a verification
 * order, submits swiped track data, and requests WeChat or Alipay QR URLs. The view receives each
 * result through its own callback.
 */
package com.selribex.app.contract.trade;

import com.selribex.app.api.model.device.KsnBean;
import com.selribex.app.api.model.device.LandyTrackBean;
import com.selribex.app.api.model.trade.CardTypeBean;
import com.selribex.app.api.model.trade.PreOrderBean;
import com.selribex.app.api.model.trade.SwipTradeBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;
import com.selribex.app.device.MechineApi;

public interface SwipContract {

    interface Presenter extends IPresenter {
        //提交数据
        void trade(LandyTrackBean trackBean, boolean isVerifyTrade);

        /**
         * The listener travels with the request and comes back in getKsnSuccess, so the view can
         * hand the fetched KsnBean to the device service that asked for it.
         */
        void getKsn(MechineApi.KeysListern keysListern);

        void getCardType(String cardNo);

        void order(String amount, String deviceNo, String cardNo, String isIntegral, String integral);

        void orderVerify(String amount, String deviceNo, String cardNo);

        /**
         * Both QR-URL requests report their result through getPayUrlSuccess.
         */
        void getWechatUrl(String amount);

        void getAlipayUrl(String amount);

    }

    interface View extends BaseView {
        void getPayUrlSuccess(String qrcodeUrl);
        //订单创建成功，发送短信验证码
        void orderSuccess(PreOrderBean data);


        void getKsnSuccess(KsnBean ksnBean, MechineApi.KeysListern keysListern);

        //交易完成
        void tradeSuccess(SwipTradeBean data);

        void showActiveDialog(String msg);

        void getCardTypeSuccess(CardTypeBean data);
    }
}
