/*
 * Binds the Alipay trade screen's views to the fields of an AlipayFragment and sends taps on the
 * amount, tip and confirm views to its single onViewClicked handler. inject must run after the
 * layout exists, because every lookup is required and ButterKnife fails when an id is missing or
 * the view has the wrong type. reset clears the fields again later.
 */
package com.selribex.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class AlipayFragment$$ViewInjector<T extends AlipayFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pos_tip, "field 'tvPosTip'");
    target.tvPosTip = finder.castView(view, R.id.tv_pos_tip, "field 'tvPosTip'");
    view = finder.findRequiredView(source, R.id.tv_pos, "field 'tvPos'");
    target.tvPos = finder.castView(view, R.id.tv_pos, "field 'tvPos'");
    view = finder.findRequiredView(source, R.id.tv_fee, "field 'tvFee'");
    target.tvFee = finder.castView(view, R.id.tv_fee, "field 'tvFee'");
    view = finder.findRequiredView(source, R.id.tv_least, "field 'tvLeast'");
    target.tvLeast = finder.castView(view, R.id.tv_least, "field 'tvLeast'");
    // The amount view is both a field and a click target, so one lookup serves both. The listener
    // is set on the same view reference before view is reassigned.
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount' and method 'onViewClicked'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_charge, "field 'tvCharge'");
    target.tvCharge = finder.castView(view, R.id.tv_charge, "field 'tvCharge'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onViewClicked'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
    target.tvBank = finder.castView(view, R.id.tv_bank, "field 'tvBank'");
    // The confirm view is only a click target and has no field, which is why reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls every field that inject filled, so the fragment drops its references to the views.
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
