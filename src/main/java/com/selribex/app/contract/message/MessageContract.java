/*
 * Pairs a message list view with its presenter; neither getMessageList nor showMessages passes any
 * data through its signature.
 */
package com.selribex.app.contract.message;

import com.selribex.app.base.BaseView;
import com.selribex.app.base.IPresenter;

/**
 * 消息列表
 */
public interface MessageContract {

    interface View extends BaseView{
        //展示列表
        void showMessages();
    }

    interface Presenter extends IPresenter {
        //获取消息列表
        void getMessageList();

    }

}
