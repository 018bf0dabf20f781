package com.fennovo.apngdrawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Plays an APNG: ApngRenderTask decodes the frames one after another off the main thread; this
 * draws the current one over its bounds. A plain PNG shows as a still picture.
 */
public class ApngDrawable extends Drawable implements Animatable {
    int currentFrame = -1;
    Bitmap frameBp;
    final ApngBitmapCache bitmapCache = new ApngBitmapCache();
    ScheduledExecutorService excutor;
    final Handler invalidationHandler = new Handler(Looper.getMainLooper(), msg -> {
        invalidateSelf();
        return true;
    });
    private final ApngFrameDecode decode;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean running;
    private int plays;

    public ApngDrawable(byte[] png) {
        decode = new ApngFrameDecode(png, bitmapCache);
        frameBp = decode.createFrameBitmap(0);
        currentFrame = 0;
    }

    /** numPlays 0 repeats for ever; otherwise the animation stops after that many plays. */
    boolean needRepeat() {
        plays++;
        return decode.numPlays == 0 || plays < decode.numPlays;
    }

    @Override
    public void start() {
        if (running || decode.frameCount < 2) {
            return;
        }
        running = true;
        excutor = Executors.newSingleThreadScheduledExecutor();
        excutor.execute(new ApngRenderTask(this, decode));
    }

    @Override
    public void stop() {
        running = false;
        if (excutor != null) {
            excutor.shutdownNow();
            excutor = null;
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frameBp != null) {
            canvas.drawBitmap(frameBp, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return frameBp == null ? -1 : frameBp.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frameBp == null ? -1 : frameBp.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
