/*
 * Binds a device by its code and a posType string. The View's bindDeviceSuccess callback takes no
 * arguments.
 */
package com.selribex.app.contract.device;

import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 绑定机具
 */
public interface BindDeviceContract {
    interface View extends BaseView {

        void bindDeviceSuccess();

    }

    interface Presenter extends IPresenter {
        void bindDevice(String deviceCode,String posType);
    }

}
