// Stand-in for the Umeng social SDK's platform keys (com.umeng.socialize), which no registry serves.
// The keys are only kept; no WeChat, QQ or Weibo service is contacted.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    public static final Map<String, String[]> keys = new HashMap<>();

    public static void setWeixin(String id, String secret) {
        keys.put("WEIXIN", new String[]{id, secret});
    }

    public static void setQQZone(String id, String key) {
        keys.put("QQ", new String[]{id, key});
    }

    public static void setSinaWeibo(String id, String key, String url) {
        keys.put("SINA", new String[]{id, key, url});
    }
}
