package com.fenvetix.cashier.swiper.bean;

import com.fenvetix.cashier.swiper.devicemanager.controller.TransactionType;
import com.fenvetix.cashier.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 刷卡收款：支持IC卡，需要签名，确认页显示收款金额
 */
public class CollectionTransInfo extends BaseTransInfo implements Serializable {
    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public boolean ifSupportIC() {
        return true;
    }

    @Override
    public boolean isSignatureNeeded() {
        return true;
    }

    @Override
    public String getTransTypeName() {
        return "收款";
    }

    @Override
    public String getTransTitle() {
        return "收款";
    }

    @Override
    public String getRepayName() {
        return "收款";
    }

    @Override
    public String getSwipeAmount() {
        return amount;
    }

    @Override
    public String getStatisticTransResult() {
        return "";
    }

    @Override
    public String getStatisticSignPage() {
        return "";
    }

    @Override
    public String getStatisticIsSend() {
        return "";
    }

    @Override
    public String getAdditionalMsg() {
        return "";
    }

    @Override
    public void unpackValidateResult(JSONObject jo) {
    }

    @Override
    public List<TransferInfoEntity2> getResultInfo() {
        List<TransferInfoEntity2> list = new ArrayList<TransferInfoEntity2>();
        list.add(new TransferInfoEntity2("收款金额", Util.formatDisplayAmount(amount), true));
        list.add(new TransferInfoEntity2("付款卡", getPayCardNo()));
        list.add(new TransferInfoEntity2("参考号", getSysRef()));
        return list;
    }

    @Override
    public List<TransferInfoEntity2> getConfirmInfo() {
        List<TransferInfoEntity2> list = new ArrayList<TransferInfoEntity2>();
        list.add(new TransferInfoEntity2("收款金额", Util.formatDisplayAmount(amount), true));
        return list;
    }

    @Override
    public List<TransferInfoEntity2> getBillInfo() {
        return getResultInfo();
    }

    @Override
    public TransactionType getType() {
        return TransactionType.Collection;
    }
}
