package com.selribex.app.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 海报翻页: a ViewPager whose neighbouring pages show at its sides (clipping off).
 */
public class HomeViewPage extends ViewPager {
    public HomeViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setOffscreenPageLimit(2);
    }
}
