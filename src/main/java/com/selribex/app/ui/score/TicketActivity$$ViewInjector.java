/*
 * Binds TicketActivity's title, tab strip and pager. The back tap is routed through a debouncing
 * listener to a no-argument onViewClicked, since the target method takes no view. reset clears the
 * three fields.
 */
package com.selribex.app.ui.score;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;
import com.selribex.app.view.SlidingTabLayout;

public class TicketActivity$$ViewInjector<T extends com.selribex.app.ui.score.TicketActivity> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tlTitle = (SlidingTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tl_title, "field 'tlTitle'"), R.id.tl_title, "field 'tlTitle'");
        target.vpContent = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'"), R.id.vp_content, "field 'vpContent'");
        ((View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Only the three fields are cleared; the back listener stays attached.
     */
    public void reset(T target) {
        target.tvTitle = null;
        target.tlTitle = null;
        target.vpContent = null;
    }
}
