package com.fennovo.apngdrawable;

import android.graphics.Bitmap;

import java.util.ArrayDeque;

/**
 * Frame bitmaps no longer shown, kept to draw later frames into instead of allocating new ones.
 */
public class ApngBitmapCache {
    private final ArrayDeque<Bitmap> pool = new ArrayDeque<>();

    public synchronized void reuseBitmap(Bitmap bitmap) {
        if (pool.size() < 2) {
            pool.push(bitmap);
        }
    }

    synchronized Bitmap obtain(int width, int height) {
        Bitmap bitmap = pool.poll();
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }
}
