package com.fenvetix.cashier.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvetix.cashier.common.Parameters;

/**
 * 收银台的本地设置(如force_qpboc)
 */
public class LklPreferences {

    private static LklPreferences instance;
    private final SharedPreferences preferences;

    private LklPreferences(Context context) {
        preferences = context.getSharedPreferences("fenvetix_cashier", Context.MODE_PRIVATE);
    }

    public static synchronized LklPreferences getInstance() {
        if (instance == null) {
            instance = new LklPreferences(Parameters.applicationContext);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
