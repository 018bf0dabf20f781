package com.fenvetix.cashier.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvetix.cashier.common.Parameters;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 收银台通用工具：金额、卡号、日期的格式化与校验，提示，设备信息。
 */
public class Util {

    private static int series = 0;

    private Util() {
    }

    public static void log(String msg) {
        log(Parameters.TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (Parameters.debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(Exception e) {
        if (Parameters.debug) {
            Log.e(Parameters.TAG, "", e);
        }
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * null和"null"都视为空串
     */
    public static String trim(String s) {
        if (s == null || "null".equals(s)) {
            return "";
        }
        return s.trim();
    }

    /**
     * 去掉所有空白，null为空串
     */
    public static String formatString(String s) {
        if (s == null) {
            return "";
        }
        return s.replaceAll("\\s", "");
    }

    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 半角转全角
     */
    public static String ToQuanJiaoString(String s) {
        if (s == null) {
            return "";
        }
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    public static String addSpaceToStringFront(String s) {
        return "\u3000" + s;
    }

    public static String suffixSpaceToString(String s) {
        return s + "\u3000";
    }

    public static String addBrackets(String s) {
        return "(" + s + ")";
    }

    /**
     * 元转分，如"12.34"为"1234"
     */
    public static String yuan2Fen(String yuan) {
        return new BigDecimal(formatString(yuan).replace(",", "")).movePointRight(2)
                .setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 分转元，如"1234"为"12.34"
     */
    public static String fen2Yuan(String fen) {
        if (isEmpty(fen)) {
            return "0.00";
        }
        return new BigDecimal(formatString(fen)).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 两个以元为单位的金额相加
     */
    public static String addAmount(String a, String b) {
        BigDecimal sum = BigDecimal.ZERO;
        if (!isEmpty(a)) {
            sum = sum.add(new BigDecimal(formatString(a).replace(",", "")));
        }
        if (!isEmpty(b)) {
            sum = sum.add(new BigDecimal(formatString(b).replace(",", "")));
        }
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 金额保留两位小数并按千分位分隔，如"1234.5"为"1,234.50"
     */
    public static String formatAmount(String amount) {
        return formatAmount(amount, false);
    }

    /**
     * @param plain true时不加千分位
     */
    public static String formatAmount(String amount, boolean plain) {
        try {
            BigDecimal value = new BigDecimal(formatString(amount).replace(",", ""));
            return new DecimalFormat(plain ? "0.00" : "#,##0.00").format(value);
        } catch (Exception e) {
            return amount == null ? "" : amount;
        }
    }

    public static String formatDisplayAmount(String amount) {
        return formatAmount(amount) + "元";
    }

    /**
     * 金额非空且大于0
     */
    public static boolean isAmountVaild(String amount) {
        try {
            return new BigDecimal(formatString(amount).replace(",", "")).compareTo(BigDecimal.ZERO) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 卡号为13到19位数字且通过Luhn校验
     */
    public static boolean checkCreditCard(String cardNo) {
        String card = formatString(cardNo);
        if (!card.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = card.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = card.charAt(i) - '0';
            if (n % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    public static String formatCardNumberWithSpace(String cardNo) {
        String card = formatString(cardNo);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < card.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(card.charAt(i));
        }
        return sb.toString();
    }

    /**
     * 保留前6后4位，中间为*
     */
    public static String formatCardNumberWithStar(String cardNo) {
        return mask(formatString(cardNo), 6, 4, "*");
    }

    /**
     * 保留前4后4位，中间为四个star
     */
    public static String formatCardNumberWith4Star(String cardNo, String star) {
        String card = formatString(cardNo);
        if (card.length() <= 8) {
            return card;
        }
        return card.substring(0, 4) + star + star + star + star + card.substring(card.length() - 4);
    }

    public static String formatCompanyAccount(String account) {
        return mask(formatString(account), 4, 4, "*");
    }

    public static String formatBankWithBankCode(String bank) {
        return trim(bank);
    }

    public static String formatIDCardNum(String idCard) {
        return mask(formatString(idCard), 6, 4, "*");
    }

    public static String formatPhoneNo(String phone) {
        return mask(formatString(phone), 3, 4, "*");
    }

    public static String formatPhoneStart3End4(String phone) {
        return mask(formatString(phone), 3, 4, "*");
    }

    public static String formatEmailN1(String email) {
        if (email == null || email.indexOf('@') < 1) {
            return trim(email);
        }
        int at = email.indexOf('@');
        return mask(email.substring(0, at), 1, 0, "*") + email.substring(at);
    }

    /**
     * 只显示姓名最后一个字
     */
    public static String formatUserName(String name) {
        String n = trim(name);
        if (n.length() < 2) {
            return n;
        }
        return mask(n, 0, 1, "*");
    }

    private static String mask(String s, int head, int tail, String star) {
        if (s.length() <= head + tail) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            sb.append(star);
        }
        return sb.append(s.substring(s.length() - tail)).toString();
    }

    /**
     * "yyyyMMddHHmmss"格式的时间戳显示为"yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDate(String timeStamp) {
        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(formatString(timeStamp));
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
        } catch (Exception e) {
            return trim(timeStamp);
        }
    }

    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String dateForWallet() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    public static String timeFormat(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * 6位交易流水号
     */
    public static synchronized String createSeries() {
        series = series % 999999 + 1;
        return String.format(Locale.CHINA, "%06d", series);
    }

    public static String getAppVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return Parameters.AppVersionCode;
        }
    }

    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) Parameters.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            return trim(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI() {
        try {
            TelephonyManager tm = (TelephonyManager) Parameters.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            return trim(tm.getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhonePhoneManuFacturer() {
        return Build.MANUFACTURER;
    }

    public static void hideKeyboard(EditText editText) {
        hideKeyboard(editText, editText.getContext());
    }

    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 用户返回时回调商户：有处理callbackUrl的界面时把渠道号交给它
     */
    public static void interceptBackEvent(Activity activity, String channelNo, String callbackUrl) {
        if (isEmpty(callbackUrl)) {
            return;
        }
        Intent intent = new Intent(callbackUrl);
        if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            intent.putExtra("channelNo", channelNo);
            activity.startActivity(intent);
        }
    }

    public static void toast(final String msg) {
        show(msg, false);
    }

    public static void toastCenter(final String msg) {
        show(msg, true);
    }

    private static void show(final String msg, final boolean center) {
        final Context context = Parameters.context != null ? Parameters.context : Parameters.applicationContext;
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }

    /**
     * 手机型号信息
     */
    public static class Device {

        public static String getPhoneModel() {
            return Build.MODEL;
        }

        public static String getPhoneType() {
            return Build.BRAND;
        }
    }
}
