/*
 * Shows a toast unless a toast shown through this class is still within its display time; calls
 * made in that window are dropped, not queued.
 */
package com.selribex.app.utils.common;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Desc:Toast 处理
 */

public class ToastUtil {

    private static Toast toast;
    private static boolean isShow = true;

    /**
     * 显示Toast
     *
     * @param context 上下文
     * @param msg     Toast显示内容
     */
    public static void showToast(Context context, String msg) {
        if (isShow) {
            isShow = false;
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            int length;
            // Messages over 10 characters use duration 1 (long) and a 3500 ms gate; shorter ones
            // use 0 (short) and 2000 ms, matching the platform's long and short toast times.
            if (msg.length() > 10) {
                length = 1;
            } else {
                length = 0;
            }
            toast.setText(msg);
            toast.setDuration(length);
            toast.show();
            int time = length == 1 ? 3500 : 2000;
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(() -> isShow = true, time);
        }
    }
}
