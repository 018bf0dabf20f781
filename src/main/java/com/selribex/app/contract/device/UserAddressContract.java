/*
 * User-address contract: getArea pairs with getAreaSuccess, which takes an ArrayList of
 * ProCityAreaBean.
 */
package com.selribex.app.contract.device;

import com.selribex.app.api.model.device.ProCityAreaBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

import java.util.ArrayList;

/**
 * 用户地址
 */
public interface UserAddressContract {
    interface View extends BaseView {

        void getAreaSuccess(ArrayList<ProCityAreaBean> areaList);

        void addAddressSuccess();
    }

    interface Presenter extends IPresenter {
        /**
         * The address goes in as name, contact, province, city and county strings plus a detail
         * line, and addAddressSuccess carries no data.
         */
        void addAddress(String name, String contact, String addProvinceString, String addCityString, String addCountyString, String addrDetail);

        void getArea();

    }

}
