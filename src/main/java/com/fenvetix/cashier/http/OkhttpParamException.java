package com.fenvetix.cashier.http;

/**
 * 请求参数无法放入请求体
 */
public class OkhttpParamException extends BaseException {

    public OkhttpParamException(String message) {
        super(message);
    }
}
