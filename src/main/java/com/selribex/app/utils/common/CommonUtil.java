package com.selribex.app.utils.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selribex.app.R;
import com.selribex.app.api.model.verify.UserParams;
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.selribex.app.ui.BaseApplication;
import com.selribex.app.utils.AppManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 通用工具类
 */
public class CommonUtil {

    /**
     * 当前时间戳（秒）
     */
    public static int getSecondTimestamp() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * 当前版本名
     */
    public static String getCurrVersionName() {
        try {
            BaseApplication app = BaseApplication.getINSTANCE();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 密码为8-14位，不能是纯数字
     */
    public static boolean isMatchPwd(String pwd) {
        return pwd != null && pwd.matches("[\\x21-\\x7e]{8,14}") && !pwd.matches("\\d+");
    }

    /**
     * 姓名脱敏：只留最后一个字，如 "张三丰" 显示为 "**丰"
     */
    public static String hideName(String name) {
        if (TextUtil.isEmpty(name)) {
            return "";
        }
        return String.join("", Collections.nCopies(name.length() - 1, "*")) + name.substring(name.length() - 1);
    }

    /**
     * 身份证脱敏：留前三位和后四位
     */
    public static String hideIdNum(String idNum) {
        if (TextUtil.isEmpty(idNum) || idNum.length() < 8) {
            return idNum;
        }
        return idNum.substring(0, 3) + String.join("", Collections.nCopies(idNum.length() - 7, "*"))
                + idNum.substring(idNum.length() - 4);
    }

    /**
     * 银行卡背景和银行图标：index 0 is the card background, index 1 the bank icon, by the bank's mark.
     */
    public static ArrayList<Integer> backImgResource(String bankMark) {
        ArrayList<Integer> list = new ArrayList<>();
        String mark = bankMark == null ? "" : bankMark.toUpperCase();
        switch (mark) {
            case "ICBC":
            case "BOC":
            case "CMB":
            case "CITIC":
                list.add(R.mipmap.bg_card_red);
                break;
            case "CCB":
            case "BOCOM":
            case "SPDB":
                list.add(R.mipmap.bg_card_blue);
                break;
            case "ABC":
            case "PSBC":
            case "CMBC":
                list.add(R.mipmap.bg_card_green);
                break;
            default:
                list.add(R.mipmap.bg_card_gray);
                break;
        }
        list.add(R.mipmap.icon_bank);
        return list;
    }

    /**
     * 生成二维码图片
     */
    public static Bitmap getQRcode(String content) {
        int size = 480;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.MARGIN, 1));
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 打开应用的系统设置页（手动开启权限）
     */
    public static void toSelfSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * 联系客服：客服页带上用户的编号和商户号
     */
    public static void startKefu(Activity activity, UserParams userParams) {
        String url = ApiConstants.URL_CUSTOMER;
        if (userParams != null) {
            url += "?agentId=" + userParams.getUserNo() + "&merchantNo=" + userParams.getMerchantNo()
                    + "&agentName=" + userParams.getName();
        }
        AppManager.getInstance().showWebActivity(url);
    }
}
