/*
 * Binds CardListActivity's title and list views by id and forwards back-button clicks to
 * target.onViewClicked through a debouncing listener. reset nulls both fields but leaves the
 * listener attached.
 */
package com.selribex.app.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;
import com.selribex.app.view.PullSeparateRecyclerView;

public class CardListActivity$$ViewInjector<T extends CardListActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"),
                R.id.tv_title, "field 'tvTitle'");
        target.rvContent = (PullSeparateRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_content,
                "field 'rvContent'"), R.id.rv_content, "field 'rvContent'");
        ((View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The back view is the only click binding here, so the activity's switch has a
                // single case.
                target.onViewClicked(p0);
            }
        });
    }

    @Override public void reset(T target) {
        target.tvTitle = null;
        target.rvContent = null;
    }
}
