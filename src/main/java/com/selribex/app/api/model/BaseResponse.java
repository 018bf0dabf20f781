package com.selribex.app.api.model;

/**
 * The reply of every backend call: respCode "0000" is a success carrying respData; any other code
 * is a failure whose respMsg is shown to the user (see ResponseConverter).
 */
public class BaseResponse<T> {
    String respCode;
    String respMsg;
    T respData;

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public T getRespData() {
        return respData;
    }
}
