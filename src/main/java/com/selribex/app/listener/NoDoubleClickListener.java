/*
 * Passes a click on to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME milliseconds have
 * passed since the last click that was let through. Clicks that are dropped do not restart the
 * interval.
 */
package com.selribex.app.listener;

import android.view.View;

import java.util.Calendar;

/**
 * 采用抽象类, 防止抖动
 * 对事件是否可以发生[自控]
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    /**
     * Starts at 0, so the first click always passes, because the current epoch time is far above
     * 1000.
     */
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;// 免疫时间

    /**
     * 两次点击间隔超过 MIN_CLICK_DELAY_TIME 才响应
     *
     * @param v 控件对象onClick
     */
    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The comparison is strict. If a click is accepted at t=5000, later clicks at 5600 and
        // 6000 are dropped, and a click at 6001 runs.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
