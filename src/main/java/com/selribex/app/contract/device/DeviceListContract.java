/*
 * Device-management contract: getDeviceList takes no arguments, and the View's showDeviceList
 * receives an ArrayList of DeviceBean.
 */
package com.selribex.app.contract.device;

import com.selribex.app.api.model.device.DeviceBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

import java.util.ArrayList;

/**
 * 机具管理
 */
public interface DeviceListContract {
    interface View extends BaseView {

        void showDeviceList(ArrayList<DeviceBean> deviceList);

    }

    interface Presenter extends IPresenter {
        void getDeviceList();

    }
}
