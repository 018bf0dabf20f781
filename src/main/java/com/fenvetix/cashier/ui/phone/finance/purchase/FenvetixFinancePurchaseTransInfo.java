/*
 * Describes a finance purchase for the shared payment flow. It gives fixed names for the
 * transaction, the label and value rows for the confirm, bill and result screens, and the amount
 * to swipe. The rows are built from inherited fields such as sysref, productDesc and amount.
 */
package com.fenvetix.cashier.ui.phone.finance.purchase;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.bean.TransferInfoEntity;
import com.fenvetix.cashier.util.StringUtil;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FenvetixFinancePurchaseTransInfo extends PaymentForCallTransInfo {

    @Override
    public String getRepayName() {
        return "申购";
    }

    @Override
    public List<TransferInfoEntity> getBillInfo() {
        List<TransferInfoEntity> tf = new ArrayList<TransferInfoEntity>();

        tf.add(new TransferInfoEntity("交易流水号:", sysref));

        tf.add(new TransferInfoEntity("产品名称:", productDesc));
        tf.add(new TransferInfoEntity("付款卡号:", StringUtil.formatCardNumberN6S4N4(this.getPaymentCardNo())));
        // The time is read when the list is built, so each call, including each call through
        // getResultInfo, stamps the current time.
        tf.add(new TransferInfoEntity("交易时间:", Util.getNowTime()));
        tf.add(new TransferInfoEntity("刷卡金额:", Util.formatDisplayAmount(this.getAmount()), true));

        return tf;
    }

    @Override
    public String getTransTypeName() {
        return "购买";
    }

    @Override
    public String getTransTitle() {
        return "产品购买";
    }

    @Override
    public List<TransferInfoEntity> getResultInfo() {
        return this.getBillInfo();
    }

    @Override
    public String getSwipeAmount() {

        // Returns the stored amount string as is, with no formatting.
        return this.amount;
    }

    @Override
    public boolean isSignatureNeeded() {
        return false;
    }

    @Override
    public List<TransferInfoEntity> getConfirmInfo() {
        List<TransferInfoEntity> tf = new ArrayList<TransferInfoEntity>();

        // A null amount shows as empty text here, while getBillInfo passes the amount to
        // formatDisplayAmount without this check.
        tf.add(new TransferInfoEntity("购买金额", this
                .getAmount() == null ? "" : Util
                .formatDisplayAmount(this.getAmount()), true));
        tf.add(new TransferInfoEntity("产品名称", productDesc));

        return tf;
    }

}
