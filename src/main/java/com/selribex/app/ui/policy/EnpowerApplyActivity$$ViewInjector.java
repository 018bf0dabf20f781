/*
 * Binds EnpowerApplyActivity's views. inject looks up three required views by id and casts them
 * into the activity's fields. It also hooks the back icon and the next button to the activity's
 * onViewClicked. reset later clears those fields.
 */
package com.selribex.app.ui.policy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class EnpowerApplyActivity$$ViewInjector<T extends EnpowerApplyActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from the source, so the layout must contain
        // every id listed here. The quoted text only names the member in that error.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.ivName = finder.castView(finder.findRequiredView(source, R.id.iv_name, "field 'ivName'"), R.id.iv_name, "field 'ivName'");
        target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        // Clicks pass through ButterKnife's debouncing wrapper before reaching onViewClicked,
        // which then switches on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the fields are nulled; the click listeners stay attached to their views.
        target.tvTitle = null;
        target.ivName = null;
        target.tvName = null;
    }
}
