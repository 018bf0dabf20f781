package com.fenvetix.cashier.ui.phone.common;

import java.math.BigDecimal;

/**
 * 计算器的四则运算(十进制精确计算)，除法保留两位小数
 */
public class CalculatorArith {

    public static String add(String a, String b) {
        return new BigDecimal(a).add(new BigDecimal(b)).toPlainString();
    }

    public static String sub(String a, String b) {
        return new BigDecimal(a).subtract(new BigDecimal(b)).toPlainString();
    }

    public static String mul(String a, String b) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).toPlainString();
    }

    public static String div(String a, String b) {
        return new BigDecimal(a).divide(new BigDecimal(b), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
