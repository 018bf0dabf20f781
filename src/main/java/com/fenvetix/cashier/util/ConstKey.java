package com.fenvetix.cashier.util;

import com.fenvetix.cashier.bean.TransactionType;

/**
 * 进行中的交易类型，由发起交易的页面设置
 */
public class ConstKey {

    public static TransactionType transactionType = TransactionType.DEFAULT;
}
