package com.fenvetix.cashier.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期字符串格式转换
 */
public class DateUtil {

    /**
     * 交易记录的时间(毫秒时间戳，同RecordDetailActivity.date)转为给定格式，无法解析时原样返回
     */
    public static String formatDateStr(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(date)));
        } catch (Exception e) {
            return date;
        }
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
