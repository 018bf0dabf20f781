package com.fenvetix.cashier.ui.core;

/**
 * 业务结果监听器，FenvetixPayment在主线程回调。
 */
public interface BusinessListener {

    void onBusinessSucceed(BusinessCode code, String data);

    void onBusinessFailed(BusinessCode code, String errCode, String errMsg);

    void onBusinessTimeout(BusinessCode code);

    void onInterrupted(BusinessCode code, int errCode, String errMsg);
}
