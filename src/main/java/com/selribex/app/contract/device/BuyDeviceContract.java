/*
 * Device-purchase contract: getBuyDeviceList takes no arguments, and showDeviceList receives a
 * single BuyDeviceBean rather than a collection.
 */
package com.selribex.app.contract.device;

import com.selribex.app.api.model.device.BuyDeviceBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 购买机具
 */
public interface BuyDeviceContract {

    interface View extends BaseView {

        void showDeviceList(BuyDeviceBean deviceList);

    }

    interface Presenter extends IPresenter {
        void getBuyDeviceList();

    }

}
