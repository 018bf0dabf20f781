package com.selribex.app.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角图片 (Glide): corners of the given radius in pixels.
 */
public class RoundTransformation extends BitmapTransformation {
    private final int radius;

    public RoundTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return RoundView.round(toTransform, radius, 0);
    }

    @Override
    public String getId() {
        return "RoundTransformation(" + radius + ")";
    }
}
