/*
 * Reads two screen measurements in pixels: the default display's width, and the status bar height,
 * which is found by reflection.
 */
package com.fenvetix.cashier.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class UIUtils {
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		return metrics.widthPixels;
	}

	public static int getStatusHeight(Context context) {

		// The -1 survives only when the reflective lookup throws, so callers can tell a failed
		// lookup from a real height.
		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			// Reads the status_bar_height field as a resource id, then turns it into pixels
			// through the context's resources.
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}
}
