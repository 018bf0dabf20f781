package com.selribex.app.utils.phone;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕适配: the screen size in pixels, the height of the status (title) bar, and the scaling that
 * makes a layout designed for a given width in dp fill the screen's width.
 */
public class ScreenConfig {
    public static int screenWidth;
    public static int screenHeight;
    public static int titleHeight;

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        titleHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Scales dp so that designWidthDp spans the screen's width (portrait screens).
     */
    public static void adaptScreen4VerticalSlide(Activity activity, int designWidthDp) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = (float) metrics.widthPixels / designWidthDp;
        float scaled = metrics.scaledDensity / metrics.density * density;
        metrics.density = density;
        metrics.scaledDensity = scaled;
        metrics.densityDpi = (int) (160 * density);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
