/*
 * Loading ring view that runs two 8-second linear phases. The first animator grows a grey arc
 * (linePoint) clockwise from the top. On its final frame it zeroes circlePoint, stops itself and
 * starts the second animator, which grows a light arc (circlePoint) in the background colour over
 * the grey one and zeroes linePoint when it completes. Each update invalidates the view. onDraw
 * paints the background ring, then the grey arc, then the light arc, so later arcs cover earlier
 * ones.
 */
package com.fenvetix.cashier.ui.component.SkLoading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class SKLoading extends View {
    private float linePoint = 0;    //线条长度进度
    private float circlePoint = 0;    //圆环长度进度
    private Context mContext;
    private ValueAnimator valueAnimator;
    private ValueAnimator valueAnimatorBack;
    private Canvas mCanvas;
    private float centerWidth;
    private float centerHeight;
    private boolean drawBg;
    //model
    private CircleModel circleModel;  //圆环
    private CircleModel lineModel;    //线条
    private CircleModel bgModel;    //阴影底纹

    public SKLoading(Context context) {
        this(context, null);
    }

    public SKLoading(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SKLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // linePoint stays 0 until animationOpen starts this animator, so before then only the
        // background ring is drawn.
        valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(8000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                linePoint = (float) animation.getAnimatedValue();
                invalidate();
                // The last frame of ofFloat(0, 1) delivers exactly 1, which is what lets this
                // equality trigger the hand-off.
                if (linePoint == 1) {
                    circlePoint = 0;
                    valueAnimator.cancel();
                    valueAnimatorBack.start();
                }
            }
        });
        valueAnimatorBack = ValueAnimator.ofFloat(0, 1);
        valueAnimatorBack.setInterpolator(new LinearInterpolator());
        valueAnimatorBack.setDuration(8000);
        valueAnimatorBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circlePoint = (float) animation.getAnimatedValue();
                invalidate();
                // Nothing here starts the first animator again; SKLoadingView replaces the whole
                // view on its own timer.
                if (circlePoint == 1) {
                    linePoint = 0;
                    valueAnimatorBack.cancel();
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before widening, so a width of 301 px gives a centre of 150.
        if (w != oldw) centerWidth = w / 2;
        if (h != oldh) centerHeight = h / 2;
        // The three models are created once, at the first size, because their rectangles depend on
        // it; later size changes only pass the new centre.
        if (circleModel == null) {
            circleModel = new CircleModel(mContext, centerWidth, centerHeight);
            lineModel = new CircleModel(mContext, centerWidth, centerHeight);
            bgModel = new CircleModel(mContext, centerWidth, centerHeight);
        } else {
            circleModel.setPosition(centerWidth, centerHeight);
            lineModel.setPosition(centerWidth, centerHeight);
            bgModel.setPosition(centerWidth, centerHeight);
        }
        // Colours are reapplied on every size change; the light arc uses the same colour as the
        // background ring.
        lineModel.setPaintColor(Color.parseColor("#e3e3e3"));
        circleModel.setPaintColor(Color.parseColor("#f8f8f8"));
        bgModel.setPaintColor(Color.parseColor("#f8f8f8"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mCanvas == null) this.mCanvas = canvas;

        // bgModel exists only after onSizeChanged. The canvas is cleared on every draw, so the
        // background ring is painted each time.
        if (bgModel != null) {
            bgModel.drawRing(canvas, 360);  //每次都画
            drawBg = true;
        }
        if (linePoint > 0 && lineModel != null) {
            lineModel.drawRing(canvas, linePoint);
        }
        if (circlePoint > 0 && circleModel != null) {
            circleModel.drawRing(canvas, circlePoint);
        }
    }

    /**
     * Starts the first phase; a call while it is already running does nothing.
     */
    public void animationOpen() {
        if (valueAnimator != null) {
            if (!valueAnimator.isRunning()) {
                valueAnimator.start();
            }
        }
    }
}
