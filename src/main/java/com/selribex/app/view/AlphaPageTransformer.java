package com.selribex.app.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页效果: pages beside the centre one are faded and shrunk.
 */
public class AlphaPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN = 0.8f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float factor = 1f - (1f - MIN) * distance;
        page.setAlpha(factor);
        page.setScaleX(factor);
        page.setScaleY(factor);
    }
}
