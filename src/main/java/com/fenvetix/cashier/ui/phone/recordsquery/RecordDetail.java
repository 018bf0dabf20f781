package com.fenvetix.cashier.ui.phone.recordsquery;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 一条交易记录(金额以元为单位，时间为毫秒时间戳)
 */
public class RecordDetail implements Serializable {

    /**
     * 收款或撤销的结果
     */
    public enum EPosStatus {
        RECEIVE_SUCCESS,
        RECEIVE_FAILURE,
        REVOCATION_SUCCESS,
        REVOCATION_FAILURE
    }

    private String authCode;
    private String batchNo;
    private String busname;
    private String collectionAccount;
    private String dealAmount;
    private String dealDateTime;
    private String dealTypeName;
    private String handlingCharge;
    private String merChantCode;
    private String merchantName;
    private String pasm;
    private String paymentAccount;
    private String posOGName;
    private String status;
    private String sysSeq;
    private String tips;
    private String voucherCode;
    private EPosStatus posStatus;

    public static RecordDetail construct(JSONObject jo) {
        RecordDetail detail = new RecordDetail();
        detail.authCode = jo.optString("authCode");
        detail.batchNo = jo.optString("batchNo");
        detail.busname = jo.optString("busname");
        detail.collectionAccount = jo.optString("collectionAccount");
        detail.dealAmount = jo.optString("dealAmount");
        detail.dealDateTime = jo.optString("dealDateTime");
        detail.dealTypeName = jo.optString("dealTypeName");
        detail.handlingCharge = jo.optString("handlingCharge");
        detail.merChantCode = jo.optString("merChantCode");
        detail.merchantName = jo.optString("merchantName");
        detail.pasm = jo.optString("pasm");
        detail.paymentAccount = jo.optString("paymentAccount");
        detail.posOGName = jo.optString("posOGName");
        detail.status = jo.optString("status");
        detail.sysSeq = jo.optString("sysSeq");
        detail.tips = jo.optString("tips");
        detail.voucherCode = jo.optString("voucherCode");
        String posStatus = jo.optString("posStatus");
        detail.posStatus = posStatus.length() == 0 ? null : EPosStatus.valueOf(posStatus);
        return detail;
    }

    public EPosStatus getPosStatus() {
        return posStatus;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getBusname() {
        return busname;
    }

    public String getCollectionAccount() {
        return collectionAccount;
    }

    public String getDealAmount() {
        return dealAmount;
    }

    public String getDealDateTime() {
        return dealDateTime;
    }

    public String getDealTypeName() {
        return dealTypeName;
    }

    public String getHandlingCharge() {
        return handlingCharge;
    }

    public String getMerChantCode() {
        return merChantCode;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getPasm() {
        return pasm;
    }

    public String getPaymentAccount() {
        return paymentAccount;
    }

    public String getPosOGName() {
        return posOGName;
    }

    public String getStatus() {
        return status;
    }

    public String getSysSeq() {
        return sysSeq;
    }

    public String getTips() {
        return tips;
    }

    public String getVoucherCode() {
        return voucherCode;
    }
}
