package com.selribex.app.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * 圆角图片 (Picasso): corners of the given radius, inset by the margin (pixels).
 */
public class RoundView implements Transformation {
    private final int radius;
    private final int margin;

    public RoundView(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = round(source, radius, margin);
        if (output != source) {
            source.recycle();
        }
        return output;
    }

    static Bitmap round(Bitmap source, float radius, float margin) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(margin, margin, source.getWidth() - margin,
                source.getHeight() - margin), radius, radius, paint);
        return output;
    }

    @Override
    public String key() {
        return "round(" + radius + "," + margin + ")";
    }
}
