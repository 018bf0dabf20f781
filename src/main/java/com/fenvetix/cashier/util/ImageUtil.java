package com.fenvetix.cashier.util;

import android.graphics.drawable.Drawable;

import com.fenvetix.cashier.common.Parameters;

import java.io.InputStream;

/**
 * 从assets读取图片(如银行图标)，没有时返回null
 */
public class ImageUtil {

    public static Drawable getDrawbleFromAssets(String name) {
        try {
            InputStream in = Parameters.applicationContext.getAssets().open(name);
            Drawable drawable = Drawable.createFromStream(in, name);
            in.close();
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }
}
