/*
 * Binds CardActivity's six view fields to the views with matching ids in source, and sends clicks
 * on the back and change views to target.onViewClicked through debouncing listeners. The fields
 * stay null until inject runs and become null again after reset.
 */
package com.selribex.app.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class CardActivity$$ViewInjector<T extends CardActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, and castView checks that the found view fits the field's declared type.
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"),
                R.id.tv_title, "field 'tvTitle'");
        target.llCard = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_card, "field 'llCard'"),
                R.id.ll_card, "field 'llCard'");
        target.ivBank = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_bank, "field 'ivBank'"),
                R.id.iv_bank, "field 'ivBank'");
        target.tvBank = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'"),
                R.id.tv_bank, "field 'tvBank'");
        target.tvCard = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_card, "field 'tvCard'"),
                R.id.tv_card, "field 'tvCard'");
        target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"),
                R.id.tv_name, "field 'tvName'");
        ((View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both click bindings call the same target method, so CardActivity tells the back
                // and change views apart by view id.
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_change, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the fields are cleared here; the click listeners stay attached to their views.
     */
    @Override public void reset(T target) {
        target.tvTitle = null;
        target.llCard = null;
        target.ivBank = null;
        target.tvBank = null;
        target.tvCard = null;
        target.tvName = null;
    }
}
