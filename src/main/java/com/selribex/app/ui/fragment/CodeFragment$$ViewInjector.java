/*
 * Binds the views of a CodeFragment layout to its fields and routes three clicks to one handler.
 * inject looks up each view by id in source, casts it into the matching field on target, and
 * attaches a debouncing click listener to tv_amount, tv_tip and tv_confirm that forwards to
 * target.onViewClicked. reset drops the eight view references so the target stops holding its
 * views.
 */
package com.selribex.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class CodeFragment$$ViewInjector<T extends com.selribex.app.ui.fragment.CodeFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so every
        // listed id must exist in the layout.
        view = finder.findRequiredView(source, R.id.tv_pos_tip, "field 'tvPosTip'");
        target.tvPosTip = finder.castView(view, R.id.tv_pos_tip, "field 'tvPosTip'");
        view = finder.findRequiredView(source, R.id.tv_pos, "field 'tvPos'");
        target.tvPos = finder.castView(view, R.id.tv_pos, "field 'tvPos'");
        view = finder.findRequiredView(source, R.id.tv_fee, "field 'tvFee'");
        target.tvFee = finder.castView(view, R.id.tv_fee, "field 'tvFee'");
        view = finder.findRequiredView(source, R.id.tv_least, "field 'tvLeast'");
        target.tvLeast = finder.castView(view, R.id.tv_least, "field 'tvLeast'");
        // The same view is both the tvAmount field and a click target, so its listener is set
        // before view is reused for the next lookup.
        view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount' and method 'onViewClicked'");
        target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_charge, "field 'tvCharge'");
        target.tvCharge = finder.castView(view, R.id.tv_charge, "field 'tvCharge'");
        view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onViewClicked'");
        target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
        target.tvBank = finder.castView(view, R.id.tv_bank, "field 'tvBank'");
        // tv_confirm has no field; only its click is wired.
        view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Only field references are cleared; the click listeners stay on the views.
     */
    @Override public void reset(T target) {
        target.tvPosTip = null;
        target.tvPos = null;
        target.tvFee = null;
        target.tvLeast = null;
        target.tvAmount = null;
        target.tvCharge = null;
        target.tvTip = null;
        target.tvBank = null;
    }
}
