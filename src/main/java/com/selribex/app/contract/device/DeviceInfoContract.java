/*
 * Device-information contract: getDeviceInfo takes no arguments, and the View receives the details
 * as a UserParams object through showDeviceInfo.
 */
package com.selribex.app.contract.device;

import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 机具信息
 */
public interface DeviceInfoContract {
    interface View extends BaseView {

        void showDeviceInfo(UserParams deviceInfo);

    }

    interface Presenter extends IPresenter {
        void getDeviceInfo();

    }
}
