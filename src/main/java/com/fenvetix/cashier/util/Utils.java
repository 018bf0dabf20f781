package com.fenvetix.cashier.util;

/**
 * 交易报文字段工具：流水号、交易时间、金额(分)
 */
public class Utils {

    private Utils() {
    }

    public static String createSeries() {
        return Util.createSeries();
    }

    /**
     * 交易时间 yyyyMMddHHmmss
     */
    public static String createTdtm() {
        return Util.dateForWallet();
    }

    public static String yuan2Fen(String yuan) {
        return Util.yuan2Fen(yuan);
    }
}
