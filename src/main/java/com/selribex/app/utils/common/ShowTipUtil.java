/*
 * Formats str with String.format and shows it as a toast on the current activity, using duration 1
 * (long) above 10 characters and 0 (short) otherwise.
 */
package com.selribex.app.utils.common;

import android.widget.Toast;

import com.selribex.app.utils.AppManager;

public class ShowTipUtil {
    public static void showTip(String str, Object... args) {
        int length = 0;
        String info = String.format(str, args);
        if (info.length() > 10) {
            length = 1;
        }
        Toast toast = Toast.makeText(AppManager.getInstance().getCurrent(), "", length);
        toast.setText(info);
        toast.show();
    }
}
