package com.fenvetix.cashier.ui.phone.remittance;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.bean.TransferInfoEntity;
import com.fenvetix.cashier.util.StringUtil;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 转账汇款的交易信息：收款银行、卡号、户名、到账方式、金额和手续费
 */
public class RemittanceTransInfo extends PaymentForCallTransInfo {

    private String bankName = "";
    private String cardNumber = "";
    private String name = "";
    private String tranTypeText = "";
    private String handlingCharge = "";
    private String phoneNum = "";
    private String bankCode = "";
    private String tranType = "";
    private String sidCode = "";
    private String channelNo = "";
    private String amountInfo = "";
    private String maxAmount = "";
    private String addition = "";

    @Override
    public boolean isSignatureNeeded() {
        return true;
    }

    @Override
    public String getTransTypeName() {
        return "转账汇款";
    }

    @Override
    public String getTransTitle() {
        return "转账汇款";
    }

    @Override
    public String getRepayName() {
        return "转账";
    }

    /**
     * 刷卡金额为转账金额加手续费
     */
    @Override
    public String getSwipeAmount() {
        return Util.addAmount(getAmount(), handlingCharge);
    }

    @Override
    public List<TransferInfoEntity> getConfirmInfo() {
        List<TransferInfoEntity> l = new ArrayList<TransferInfoEntity>();
        l.add(new TransferInfoEntity("收款银行:", bankName));
        l.add(new TransferInfoEntity("收款卡号:", StringUtil.formatCardNumberN6S4N4(cardNumber)));
        l.add(new TransferInfoEntity("收款人:", name));
        l.add(new TransferInfoEntity("转账金额:", Util.formatDisplayAmount(getAmount()), true));
        l.add(new TransferInfoEntity("手续费:", Util.formatDisplayAmount(handlingCharge), true));
        return l;
    }

    @Override
    public List<TransferInfoEntity> getResultInfo() {
        return getBillInfo();
    }

    @Override
    public List<TransferInfoEntity> getBillInfo() {
        List<TransferInfoEntity> l = getConfirmInfo();
        l.add(new TransferInfoEntity("付款卡:", StringUtil.formatCardNumberN6S4N4(getPaymentCardNo())));
        l.add(new TransferInfoEntity("交易时间:", Util.getNowTime()));
        return l;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getName() {
        return name;
    }

    public String getTranTypeText() {
        return tranTypeText;
    }

    public String getHandlingCharge() {
        return handlingCharge;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTranTypeText(String tranTypeText) {
        this.tranTypeText = tranTypeText;
    }

    public void setHandlingCharge(String handlingCharge) {
        this.handlingCharge = handlingCharge;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public void setSidCode(String sidCode) {
        this.sidCode = sidCode;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setAmountInfo(String amountInfo) {
        this.amountInfo = amountInfo;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }
}
