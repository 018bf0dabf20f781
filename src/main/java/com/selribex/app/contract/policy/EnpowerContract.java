/*
 * Pairs a view with a presenter for authorizing apps for utility payments: getEnpowerApp hands the
 * view an ArrayList of EnpowerAppBean, and enpowerApp authorizes one app by name and type,
 * reported without data.
 */
package com.selribex.app.contract.policy;

import com.selribex.app.api.model.policy.EnpowerAppBean;
import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

import java.util.ArrayList;

/**
 * 生活缴费授权
 */
public interface EnpowerContract {

    interface View extends BaseView{
        // APP列表
        void getEnpowerAppSuccess(ArrayList<EnpowerAppBean> appList);

        //授权结果
        void enpowerAppSuccess();

    }

    interface Presenter extends IPresenter {
        // 获取授权应用
        void getEnpowerApp();

        // 授权应用
        void enpowerApp(String appName, String type);
    }

}
