/*
 * Hosts the loading animation and restarts it on a fixed cycle. A Handler runs a loop that
 * discards the current child, adds a fresh 300 dp square SKLoading, and starts it. The loop then
 * reposts itself after 16000 ms, the length of the child's two 8000 ms phases. The loop is posted
 * at construction, reset on attach and removed on detach.
 */
package com.fenvetix.cashier.ui.component.SkLoading;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SKLoadingView extends RelativeLayout {
    private Context mContext;
    private int defaultW;
    private int defaultH;
    /**
     * Bound to the looper of the thread that constructs the view.
     */
    private Handler mHandler = new Handler();
    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            createLoadView();
            mHandler.postDelayed(this, 16000);
        }
    };

    public SKLoadingView(Context context) {
        this(context, null);
    }

    public SKLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SKLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        defaultW = DensityUtil.dip2px(mContext, 300);
        defaultH = DensityUtil.dip2px(mContext, 300);
        mHandler.postDelayed(mLoopRunnable, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a single pending loop when the constructor's post has not yet run.
        mHandler.removeCallbacks(mLoopRunnable);
        mHandler.postDelayed(mLoopRunnable, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mLoopRunnable);
        super.onDetachedFromWindow();
    }

    private void createLoadView() {
        removeAllViews();
        SKLoading skLoading = new SKLoading(mContext);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = defaultW;
        lp.height = defaultH;
        skLoading.setLayoutParams(lp);
        this.addView(skLoading);
        skLoading.animationOpen();
    }
}
