package com.selribex.app.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 卡片列表: a RecyclerView that pulls past its ends with a spring instead of a glow.
 */
public class PullSeparateRecyclerView extends RecyclerView {
    public PullSeparateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
