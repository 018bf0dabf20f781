/*
 * Describes a finance recharge for the shared payment flow. It gives fixed names for the
 * transaction, the label and value rows for the confirm, bill and result screens, and the amount
 * to swipe. The rows read inherited fields such as sysref, productName and amount.
 */
package com.fenvetix.cashier.ui.phone.finance.recharge;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.bean.TransferInfoEntity;
import com.fenvetix.cashier.util.StringUtil;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FenvetixFinanceRechargeTransInfo extends PaymentForCallTransInfo {

    @Override
    public String getRepayName() {

        return "充值";
    }

    @Override
    public List<TransferInfoEntity> getBillInfo() {

        List<TransferInfoEntity> tf = new ArrayList<TransferInfoEntity>();

        tf.add(new TransferInfoEntity("交易流水号:", sysref));

        // The recharge account row shows the inherited productName.
        tf.add(new TransferInfoEntity("充值账户", productName));
        tf.add(new TransferInfoEntity("付款卡号:", StringUtil.formatCardNumberN6S4N4(this.getPaymentCardNo())));
        // The time is taken when the list is built, so every call, including through
        // getResultInfo, gets the current time.
        tf.add(new TransferInfoEntity("交易时间:", Util.getNowTime()));
        tf.add(new TransferInfoEntity("刷卡金额:", Util.formatDisplayAmount(this.getAmount()), true));

        return tf;
    }

    @Override
    public String getTransTypeName() {
        return "充值";
    }

    @Override
    public String getTransTitle() {
        return "充值";
    }

    @Override
    public List<TransferInfoEntity> getResultInfo() {
        return this.getBillInfo();
    }

    @Override
    public String getSwipeAmount() {

        // Returns the stored amount string unformatted.
        return this.amount;
    }

    @Override
    public boolean isSignatureNeeded() {
        return false;
    }

    @Override
    public List<TransferInfoEntity> getConfirmInfo() {
        List<TransferInfoEntity> tf = new ArrayList<TransferInfoEntity>();

        // A null amount becomes empty text here, while getBillInfo hands the amount to
        // formatDisplayAmount without this check.
        tf.add(new TransferInfoEntity("充值金额", this
                .getAmount() == null ? "" : Util.formatDisplayAmount(this.getAmount()), true));
        tf.add(new TransferInfoEntity("充值账户", productName));

        return tf;
    }

}
