/*
 * Draws one stroked ring arc centred in a view, starting at twelve o'clock and sweeping clockwise
 * by a fraction of a full turn. The constructor takes the centre, derives a stroke width of 10 dp
 * and an inset square from it, then builds the paint. Callers recolour or restyle that paint
 * before calling drawRing on each frame.
 */
package com.fenvetix.cashier.ui.component.SkLoading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Xfermode;

public class CircleModel {
    private RectF rectF;
    private int ringColor = Color.parseColor("#000000");
    private float currentSweep;
    private float cmX;
    private float cmY;
    private Paint mPaint;  //画笔区域
    private float gap;      //画笔大小
    private Context mContext;

    /**
     * @param context  上下文
     * @param cmX      中心点x轴
     * @param cmY      中心点y轴
     */
    public CircleModel(Context context, float cmX, float cmY) {
        this.mContext = context;
        this.cmX = cmX;
        this.cmY = cmY;
        initialRes();

        //画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ringColor);                           // color
        mPaint.setStyle(Paint.Style.STROKE);                  // 画笔为空心
        mPaint.setStrokeWidth(gap);        // 画笔宽度

    }

    /**
     * 初始化参数
     */
    private void initialRes() {
        gap = DensityUtil.dip2px(mContext, 10);
        // The rectangle spans twice the centre, inset by two stroke widths on every side; e.g.
        // centre (150,150) with a 10 px gap gives (20,20)-(280,280), so the 10 px stroke stays
        // inside the view.
        rectF = new RectF();
        rectF.set(0 + gap * 2,
                0 + gap * 2,
                cmX * 2 - gap * 2,
                cmY * 2 - gap * 2);
    }

    /**
     * @param canvas       画布
     * @param currentSweep 百分比 0-1
     */
    public void drawRing(Canvas canvas, float currentSweep) {
        // The fraction becomes degrees, so 0.25 gives 90; the start angle of -90 puts the arc's
        // origin at the top.
        this.currentSweep = currentSweep * 360;
        canvas.drawArc(rectF, -90, this.currentSweep, false, mPaint);         // 画RectF所标识的扇形
    }

    public void setPosition(float cmX, float cmY) {
        this.cmX = cmX;
        this.cmY = cmY;
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
    }

    public void setStrokeWidth(int strokeWidth) {
        mPaint.setStrokeWidth(strokeWidth);
    }

    public void setXfermode(Xfermode xfermode) {
        mPaint.setXfermode(xfermode);
    }

}
