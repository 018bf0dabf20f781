/*
 * Order-confirmation contract. The View gets callbacks for an AddressBean, a payment URL string
 * and a first-device result that carries no data.
 */
package com.selribex.app.contract.device;

import com.selribex.app.api.model.device.AddressBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 确认订单
 */
public interface ConfirmOrderContract {
    interface View extends BaseView {

        void getPayUrlSuccess(String url);

        void getFirstDeviceSuccess();


        void showUserAddress(AddressBean userAddress);

    }

    interface Presenter extends IPresenter {
        /**
         * getAlipayUrl takes a posId, a quantity and a pay type as strings, while getWechatUrl
         * takes only an amount.
         */
        void getAlipayUrl(String posId, String num, String payType);

        void getWechatUrl(String amount);

        void getUserAddress();

        void getFirstDevice(String posId, String num);
    }

}
