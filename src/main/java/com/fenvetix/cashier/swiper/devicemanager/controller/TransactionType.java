package com.fenvetix.cashier.swiper.devicemanager.controller;

/**
 * 刷卡交易的类型，决定是否支持非接(QPBOC)
 */
public enum TransactionType {
    Collection(true);

    private final boolean supportQPBOC;

    TransactionType(boolean supportQPBOC) {
        this.supportQPBOC = supportQPBOC;
    }

    public boolean isSupportQPBOC() {
        return supportQPBOC;
    }
}
