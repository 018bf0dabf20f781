package com.selribex.app.view.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.Random;

/**
 * 滑动验证码: the picture shows a jigsaw-shaped gap at a random place and a piece on the left; the
 * slider moves the piece (setCurrentSwipeValue), and matchCaptcha, on release, tells the callback
 * whether the piece sits on the gap (within a few pixels).
 */
public class SwipeCaptchaView extends AppCompatImageView {
    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView v);

        void matchFailed(SwipeCaptchaView v);
    }

    private final Random random = new Random();
    private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shape = new Path();
    private OnCaptchaMatchCallback callback;
    private int size;
    private int gapX, gapY;
    private int swipe;

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gapPaint.setColor(0x99000000);
        piecePaint.setColor(Color.WHITE);
        piecePaint.setStyle(Paint.Style.STROKE);
        piecePaint.setStrokeWidth(3);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createCaptcha();
    }

    /**
     * Puts the gap at a new random place in the right half and the piece back at the left.
     */
    public void createCaptcha() {
        size = Math.max(1, Math.min(getWidth(), getHeight()) / 4);
        int w = Math.max(getWidth(), 2 * size + 1);
        gapX = w / 2 + random.nextInt(Math.max(1, w / 2 - size));
        gapY = random.nextInt(Math.max(1, getHeight() - size));
        swipe = 0;
        shape.reset();
        shape.moveTo(0, 0);
        DrawHelperUtils.drawPartCircle(new PointF(size / 3f, 0), new PointF(size * 2 / 3f, 0), pathTo(shape, size / 3f, 0), true);
        shape.lineTo(size, 0);
        DrawHelperUtils.drawPartCircle(new PointF(size, size / 3f), new PointF(size, size * 2 / 3f), pathTo(shape, size, size / 3f), true);
        shape.lineTo(size, size);
        shape.lineTo(0, size);
        shape.close();
        invalidate();
    }

    private static Path pathTo(Path path, float x, float y) {
        path.lineTo(x, y);
        return path;
    }

    public int getMaxSwipeValue() {
        return Math.max(0, getWidth() - size);
    }

    public void setCurrentSwipeValue(int value) {
        swipe = value;
        invalidate();
    }

    public void matchCaptcha() {
        if (callback == null) {
            return;
        }
        if (Math.abs(swipe - gapX) < 10) {
            callback.matchSuccess(this);
        } else {
            callback.matchFailed(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(gapX, gapY);
        canvas.drawPath(shape, gapPaint);
        canvas.restore();
        canvas.save();
        canvas.translate(swipe, gapY);
        canvas.drawPath(shape, piecePaint);
        canvas.restore();
    }
}
