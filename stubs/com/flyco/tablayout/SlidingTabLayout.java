// Stand-in for FlycoTabLayout's SlidingTabLayout (com.flyco.tablayout), which no registry serves for the
// support library. The app's own com.selribex.app.view.SlidingTabLayout does the same work (a tab per
// page, the current one underlined), so this hands on to it and adds the indicator colour.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

public class SlidingTabLayout extends com.selribex.app.view.SlidingTabLayout {
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }
}
