/*
 * Binds the charge screen's views into a ChargeFragment when ButterKnife injects it. inject looks
 * up four text views by id, casts them into the fragment's fields, and gives tv_confirm a
 * debounced listener that calls onViewClicked(). reset nulls those four fields.
 */
package com.selribex.app.ui.fragment.home_rewrite;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class ChargeFragment$$ViewInjector<T extends com.selribex.app.ui.fragment.home_rewrite.ChargeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_charge, "field 'tvCharge'");
    target.tvCharge = finder.castView(view, R.id.tv_charge, "field 'tvCharge'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.tv_show, "field 'tvShow'");
    target.tvShow = finder.castView(view, R.id.tv_show, "field 'tvShow'");
    // tv_confirm is looked up only to attach the listener and is kept in no field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the field references are dropped here; the click listener set in inject stays on the
   * view.
   */
  @Override public void reset(T target) {
    target.tvCharge = null;
    target.tvCompany = null;
    target.tvTip = null;
    target.tvShow = null;
  }
}
