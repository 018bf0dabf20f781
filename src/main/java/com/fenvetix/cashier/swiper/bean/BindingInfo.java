/*
 * Describes a device-binding transaction (设备绑定) for the swiper flow through the base transaction
 * contract. It reports the type as Collection, accepts IC cards, requires a signature, and swipes
 * for the stored amount. Every result, confirm and bill list is empty, and each statistics string
 * is empty.
 */
package com.fenvetix.cashier.swiper.bean;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.swiper.devicemanager.controller.TransactionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BindingInfo extends BaseTransInfo implements Serializable {
    /**
     * Null until setAmount is called, and passed through unchanged as the swipe amount.
     */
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
        return "设备绑定";
    }

    @Override
    public String getTransTitle() {
        return "设备绑定";
    }

    @Override
    public String getRepayName() {
        return "设备绑定";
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
        // Read from the static merchant number on each call, so it shows whatever value that field
        // holds at the time.
        return "用户号:" + Parameters.merchantNo;
    }

    /**
     * Binding ignores validation responses; the JSON object is not read.
     */
    @Override
    public void unpackValidateResult(JSONObject jo) {
    }

    @Override
    public List<TransferInfoEntity2> getResultInfo() {
        // A fresh empty list on each call, so one caller's additions never reach another call.
        return new ArrayList<TransferInfoEntity2>();
    }

    @Override
    public List<TransferInfoEntity2> getConfirmInfo() {
        return new ArrayList<TransferInfoEntity2>();
    }

    @Override
    public List<TransferInfoEntity2> getBillInfo() {
        // Bill info reuses the result info, so it is also empty.
        return getResultInfo();
    }

    @Override
    public TransactionType getType() {
        return TransactionType.Collection;
    }
}
