// Stand-in for the Umeng common SDK (com.umeng.commonsdk), which no registry serves.
// init only records the app key; no statistics service is contacted.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        appKey = key;
    }
}
