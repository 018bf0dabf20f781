package com.fenvetix.cashier.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话
 */
public class PhoneUtils {

    private static PhoneUtils instance;

    private PhoneUtils() {
    }

    public static synchronized PhoneUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new PhoneUtils();
        }
        return instance;
    }

    public void callPhone(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
