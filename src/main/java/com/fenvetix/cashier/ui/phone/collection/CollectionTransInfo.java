package com.fenvetix.cashier.ui.phone.collection;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.bean.TransferInfoEntity;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.util.StringUtil;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款(刷卡收款、订单收款、设备绑定和用户业务)的交易信息
 */
public class CollectionTransInfo extends PaymentForCallTransInfo {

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
        return this.amount;
    }

    @Override
    public List<TransferInfoEntity> getConfirmInfo() {
        List<TransferInfoEntity> l = new ArrayList<TransferInfoEntity>();
        l.add(new TransferInfoEntity("商户名称:", Parameters.merchantName));
        l.add(new TransferInfoEntity("收款金额:", Util.formatDisplayAmount(this.getAmount()), true));
        return l;
    }

    @Override
    public List<TransferInfoEntity> getResultInfo() {
        return getBillInfo();
    }

    @Override
    public List<TransferInfoEntity> getBillInfo() {
        List<TransferInfoEntity> l = new ArrayList<TransferInfoEntity>();
        l.add(new TransferInfoEntity("商户名称:", Parameters.merchantName));
        l.add(new TransferInfoEntity("收款金额:", Util.formatDisplayAmount(this.getAmount()), true));
        l.add(new TransferInfoEntity("付款卡:", StringUtil.formatCardNumberN6S4N4(getPaymentCardNo())));
        l.add(new TransferInfoEntity("交易时间:", Util.getNowTime()));
        return l;
    }
}
