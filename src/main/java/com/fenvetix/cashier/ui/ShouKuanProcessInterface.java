/*
 * Callback interface for a payment flow, reporting the results of transaction-info and device
 * validation and whether a payment succeeded, failed or timed out.
 */
package com.fenvetix.cashier.ui;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;

public interface ShouKuanProcessInterface {
    void onValidateTransInfoSucceed(PaymentForCallTransInfo transInfo);

    void onValidateTransInfoFailed(Exception e);

    void onPaymentSucceed(PaymentForCallTransInfo transInfo);

    void onPaymentFailed(PaymentForCallTransInfo transInfo);

    void onPaymentTimeout(PaymentForCallTransInfo transInfo);

    void onValidateDeviceSucceed();

    void onValidateDeviceFailed(Exception e);
}
