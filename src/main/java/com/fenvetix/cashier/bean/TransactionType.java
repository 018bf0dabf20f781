package com.fenvetix.cashier.bean;

/**
 * 进行中的交易类型(ConstKey.transactionType)
 */
public enum TransactionType {
    DEFAULT,
    SHOUDAN,
    CANCLE_TRANSACTION,
    LEASE_TRADE
}
