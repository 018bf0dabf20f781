// Stand-in for the Meiqia customer-chat SDK's setup (com.meiqia.meiqiasdk.util), which no registry
// serves. Only the key is kept; no chat service is contacted.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

public class MQConfig {
    public static String appKey;

    public static void init(Context context, String key, Object onInitCallback) {
        appKey = key;
    }
}
