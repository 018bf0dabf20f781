package com.selribex.app.utils.phone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 控件截图
 */
public class View2BitmapUtil {

    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
