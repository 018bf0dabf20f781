package com.fenvetix.cashier.util;

/**
 * 卡号、手机号的显示格式
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * 卡号显示前6位和后4位，中间四个*，如"622202 **** 1234"
     */
    public static String formatCardNumberN6S4N4(String cardNo) {
        String card = removeTrim(cardNo);
        if (card.length() <= 10) {
            return card;
        }
        return card.substring(0, 6) + " **** " + card.substring(card.length() - 4);
    }

    /**
     * 手机号显示为"138 **** 0000"
     */
    public static String formatPhoneN3S4N4(String phone) {
        String p = removeTrim(phone);
        if (p.length() != 11) {
            return p;
        }
        return p.substring(0, 3) + " **** " + p.substring(7);
    }

    /**
     * 去掉所有空白
     */
    public static String removeTrim(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }
}
