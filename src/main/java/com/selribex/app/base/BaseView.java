/*
 * Callbacks every screen view shares: show and end loading, show a tip text, or show a dialog with
 * a message and an int type.
 */
package com.selribex.app.base;

/**
 * View基类
 */
public interface BaseView<T> {

    void showLoading();

    void endLoading();

    void showTip(String tip);

    void showTipDialog(String msg,int type);

}
