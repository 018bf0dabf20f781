/*
 * Pairs a view with a presenter for revoking authorization: cancel takes no arguments, and the
 * view hears either success or failure.
 */
package com.selribex.app.contract.policy;

import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 撤销授权
 */
public interface CancelContract {

    interface View extends BaseView{
        void cancelSuccess();

        void cancelFail();

    }

    interface Presenter extends IPresenter {
        void cancel();
    }

}
