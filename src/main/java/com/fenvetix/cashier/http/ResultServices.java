package com.fenvetix.cashier.http;

import com.fenvetix.cashier.common.Parameters;

/**
 * okhttp栈的服务器应答：{"retStatus":{"retCode","errMsg"},"retData"}，"000000"为成功
 */
public class ResultServices {

    public String retCode;
    public String retMsg;
    public String retData;

    public boolean isRetCodeSuccess() {
        return "000000".equals(retCode);
    }

    /**
     * 交易超时的应答码，与旧栈相同(1030系统超时，00PX交易超时)
     */
    public boolean isTimeoutCode() {
        return Parameters.tranTimeOut.equals(retCode) || Parameters.PAYMENT_TIMEOUT.equals(retCode);
    }
}
