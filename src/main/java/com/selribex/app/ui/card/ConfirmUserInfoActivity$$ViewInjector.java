/*
 * Binds ConfirmUserInfoActivity's title, name and ID text views by id. Clicks on the back, next
 * and tip views go to target.onViewClicked, each through its own debouncing listener. reset clears
 * the three fields.
 */
package com.selribex.app.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class ConfirmUserInfoActivity$$ViewInjector<T extends ConfirmUserInfoActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"),
                R.id.tv_title, "field 'tvTitle'");
        target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"),
                R.id.tv_name, "field 'tvName'");
        target.tvId = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_id, "field 'tvId'"),
                R.id.tv_id, "field 'tvId'");
        ((View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Like the back binding above and the tip binding below, this passes the clicked
                // view on, so the activity branches on its id.
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_tip, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * The click listeners stay on the views after reset; only the field references are dropped.
     */
    @Override public void reset(T target) {
        target.tvTitle = null;
        target.tvName = null;
        target.tvId = null;
    }
}
