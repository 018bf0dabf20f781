// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves.
// Page statistics go nowhere: nothing is sent and nothing comes back.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
