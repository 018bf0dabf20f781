/*
 * Binds the activation screen's views to a ChargeFragment's fields and sends taps on the confirm
 * view to its no-argument onViewClicked. Each lookup is required, so a missing id or a wrong view
 * type makes inject fail.
 */
package com.selribex.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class ChargeFragment$$ViewInjector<T extends ChargeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // tv_amount and tv_charge are only fields here; no click on them reaches onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_charge, "field 'tvCharge'");
    target.tvCharge = finder.castView(view, R.id.tv_charge, "field 'tvCharge'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    // Confirm has no field, only the debounced listener, so reset leaves it alone.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Clears every field set by inject, dropping the fragment's view references.
   */
  @Override public void reset(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvAmount = null;
    target.tvCharge = null;
    target.tvCompany = null;
    target.tvTip = null;
  }
}
