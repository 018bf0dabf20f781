/*
 * Binds GoodSelectActivity's title text and poster pager from the layout, and routes taps on the
 * back, save and share views to its onViewClicked. Each tap goes through a debouncing listener.
 * reset later clears the two bound fields.
 */
package com.selribex.app.ui.score;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;
import com.selribex.app.view.HomeViewPage;

public class GoodSelectActivity$$ViewInjector<T extends com.selribex.app.ui.score.GoodSelectActivity> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from the source. The quoted description
        // names the field in that failure, and castView checks the view type against the field.
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.vpContent = (HomeViewPage) finder.castView((View) finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'"), R.id.vp_content, "field 'vpContent'");
        ((View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Only the two fields are nulled; the click listeners stay attached to their views.
     */
    public void reset(T target) {
        target.tvTitle = null;
        target.vpContent = null;
    }
}
