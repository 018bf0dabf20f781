// Stand-in for the Umeng social SDK's sign-in entry (com.umeng.socialize), which no registry serves.
// A sign-in service is not rebuilt: WeChat counts as installed, and getPlatformInfo hands the caller
// the user profile in `profile` (a test or the launcher may replace it) as a completed sign-in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    /** The profile a sign-in hands over (keys as the WeChat platform gives them). */
    public static final Map<String, String> profile = new HashMap<>();

    static {
        profile.put("openid", "wx-openid-1");
        profile.put("unionid", "wx-unionid-1");
        profile.put("name", "微信用户");
        profile.put("gender", "男");
        profile.put("city", "杭州");
        profile.put("province", "浙江");
        profile.put("country", "中国");
        profile.put("iconurl", "");
    }

    public UMShareConfig config;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, 2, new HashMap<>(profile));
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, 1, new HashMap<>());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
