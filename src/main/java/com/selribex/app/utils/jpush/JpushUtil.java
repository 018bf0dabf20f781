package com.selribex.app.utils.jpush;

import android.content.Context;

import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;

/**
 * 推送别名: bill pushes go to the alias of the logged-in session while the user's billList switch is
 * on ("1"), and to no alias otherwise. The push SDK itself is not part of this build, so the alias
 * it would be given is kept under "jpush_alias".
 */
public class JpushUtil {

    public static void setAlise(Context context, String alias, String billList) {
        String value = "1".equals(billList) && !TextUtil.isEmpty(alias) ? alias : "";
        SharedPreferencesUtils.setParam(context, "jpush_alias", value);
    }
}
