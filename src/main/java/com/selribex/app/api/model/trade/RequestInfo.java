package com.selribex.app.api.model.trade;

/**
 * An order request for the card-payment channel.
 */
public class RequestInfo {
    String channelCode;
    String orderId;
    String amount;
    String userId;
    String phoneNumber;
    String productName;
    String productDesc;
    String remark;
    String callbackUrl;
    String randnum;
    String timestamp;
    String expriredtime;
    String optCode;
    String ver;
    String tranceCardType;
    String idCardNo;
    String realName;
    String transCardNo;
    String mercId;

    public String getChannelCode() {
        return channelCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getRemark() {
        return remark;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getRandnum() {
        return randnum;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getExpriredtime() {
        return expriredtime;
    }

    public String getOptCode() {
        return optCode;
    }

    public String getVer() {
        return ver;
    }

    public String getTranceCardType() {
        return tranceCardType;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getRealName() {
        return realName;
    }

    public String getTransCardNo() {
        return transCardNo;
    }

    public String getMercId() {
        return mercId;
    }
}
