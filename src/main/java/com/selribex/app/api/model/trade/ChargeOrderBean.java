package com.selribex.app.api.model.trade;

/**
 * An activation-fee order: payStr for Alipay, the rest for WeChat Pay.
 */
public class ChargeOrderBean {
    String payStr;
    String appid;
    String partnerid;
    String prepayid;
    String packageValue;
    String noncestr;
    String timestamp;
    String sign;

    public String getPayStr() {
        return payStr;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
