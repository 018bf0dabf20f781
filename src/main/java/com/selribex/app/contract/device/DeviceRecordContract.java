/*
 * Device-record contract: getDeviceRecord has no parameters, and the View's getDeviceRecordSuccess
 * receives the records as an ArrayList of DeviceRecordBean.
 */
package com.selribex.app.contract.device;

import com.selribex.app.api.model.device.DeviceRecordBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

import java.util.ArrayList;

/**
 * 机具记录
 */
public interface DeviceRecordContract {
    interface View extends BaseView {

        void getDeviceRecordSuccess(ArrayList<DeviceRecordBean> recordList);

    }

    interface Presenter extends IPresenter {
        void getDeviceRecord();

    }
}
