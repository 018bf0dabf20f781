package com.fenvetix.cashier.ui.core;

/**
 * 调用方自己显示处理中提示时使用(FenvetixPayment.setSelfDialog)。
 */
public interface ProgressListener {

    void showProgressDialog();

    void hideProgressDialog();
}
