package com.fenvetix.cashier.swiper.bean;

/**
 * 交易结果
 */
public enum TransResult {
    /**
     * 超时
     */
    TIMEOUT,
    /**
     * 交易成功
     */
    SUCCESS,
    /**
     * 交易失败
     */
    FAILED,
    /**
     * errorCode 005085
     */
    FAILED005085
}
