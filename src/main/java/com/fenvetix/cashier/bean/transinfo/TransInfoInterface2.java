/*
 * Declares what a transaction-info object exposes so screens can read its swipe amount, titles,
 * names and entry lists for confirmation, result and bill views, and lets it fill itself from a
 * validation response JSON.
 */
package com.fenvetix.cashier.bean.transinfo;

import com.fenvetix.cashier.bean.TransferInfoEntity;

import java.util.List;

import org.json.JSONObject;

public interface TransInfoInterface2 {

    boolean isSignatureNeeded();

    boolean isSpecialBusiness();

    String getSwipeAmount();

    String getTransTitle();

    List<TransferInfoEntity> getResultInfo();

    List<TransferInfoEntity> getConfirmInfo();

    String getRepayName();

    String getTransTypeName();

    List<TransferInfoEntity> getBillInfo();

    void unpackValidateResult(JSONObject jsonObject);
}
