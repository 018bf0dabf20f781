package com.selribex.app.utils.common;

import android.app.Activity;
import android.content.Intent;

import com.selribex.app.ui.card.CaptureActivity;

/**
 * 银行卡扫描: opens the capture screen, which answers the caller with result code 1 and the
 * "cardinfo" it read (or 100 when the user picks a photo instead).
 */
public class CardScanUtil {
    public static final int REQUEST_SCAN = 0x1001;

    public static void doScan(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_SCAN);
    }

    /**
     * Drops the last captured card image.
     */
    public static void doDestory() {
        CaptureActivity.TakeBitmap = null;
    }
}
