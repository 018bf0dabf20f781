package com.selribex.app.contract.verify;

import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

public interface VerifyFailContract {
    interface Presenter extends IPresenter {
        void saveUserInfo(String trim, String trim1, String trim2, String trim3, String shengId, String shiId, String quId, String etAddrStr);

    }

    interface View extends BaseView {
        void saveSuccess();

    }
}
