package com.fenvetix.cashier.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期字符串格式转换
 */
public class DateUtil {

    /**
     * 服务器时间"yyyyMMddHHmmss"转为给定格式，无法解析时原样返回
     */
    public static String formatDateStr(String date, String pattern) {
        return formatDateStrToPattern(date, "yyyyMMddHHmmss", pattern);
    }

    public static String formatDateStrToPattern(String date, String fromPattern, String toPattern) {
        try {
            Date d = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
        } catch (Exception e) {
            return date;
        }
    }
}
