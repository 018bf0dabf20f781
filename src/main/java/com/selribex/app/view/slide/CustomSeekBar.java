/*
 * A SeekBar that can restrict where a press may start. With interception on, a press counts only
 * if it lands on the thumb or within 50 pixels to either side of it. Later events of the gesture
 * go to the normal SeekBar handling.
 */
package com.selribex.app.view.slide;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class CustomSeekBar extends SeekBar {

    private Rect mRect;
    private boolean mInterceptClick = false;

    public CustomSeekBar(Context context) {
        super(context);
    }



    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);            
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        boolean ret = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Thumb bounds are refreshed on each press so the hit area follows the thumb's
                // current position.
                mRect = this.getThumb().getBounds();
                if(mInterceptClick){
                    // The press is not passed to super here, so a tap away from the thumb cannot
                    // move the bar.
                    ret = interceptAction(x,y);
                    break;
                }
                ret = super.onTouchEvent(event);
                break;
            default:
                ret = super.onTouchEvent(event);
                break;
        }


        return ret;
    }


    private boolean interceptAction(float x, float y){
        if(mRect == null) return true;
        // Widens the area only horizontally: thumb bounds with left 100 and right 140 accept x
        // from 50 to 190.
        Rect rect = new Rect(mRect.left-50,mRect.top,mRect.right+50,mRect.bottom);
        if(rect.contains((int)x,(int)y)){
            return true;
        }
        return false;
    }

    public void interceptAction(boolean interceptClick){
        mInterceptClick = interceptClick;
    }
}
