package com.fenvetix.cashier.swiper.devicemanager.controller;

/**
 * 发给刷卡器的一笔交易：类型、金额、附加信息、服务码(accesstoken)和是否降级刷卡
 */
public class TransFactor {

    private final TransactionType type;
    private String amount;
    private String additionalMsg;
    private String serviceCode;
    private boolean downGrade;

    public TransFactor(TransactionType type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAdditionalMsg(String additionalMsg) {
        this.additionalMsg = additionalMsg;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setDownGrade(boolean downGrade) {
        this.downGrade = downGrade;
    }

    public TransactionType getType() {
        return type;
    }

    public String getAdditionalMsg() {
        return additionalMsg;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public boolean isDownGrade() {
        return downGrade;
    }
}
