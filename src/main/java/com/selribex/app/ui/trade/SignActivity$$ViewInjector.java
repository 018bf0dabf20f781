/*
 * Binds SignActivity's amount text, the frame that hosts the drawing view, and the confirm button.
 * Clicks on the confirm, return, cancel and reset views all go to one onViewClicked handler, which
 * tells them apart by view id. If any id is missing from the layout, findRequiredView fails with
 * the given description.
 */
package com.selribex.app.ui.trade;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class SignActivity$$ViewInjector<T extends com.selribex.app.ui.trade.SignActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvAmount = finder.castView((View) finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'"), R.id.tv_amount, "field 'tvAmount'");
    target.flContent = finder.castView((View) finder.findRequiredView(source, R.id.fl_content, "field 'flContent'"), R.id.fl_content, "field 'flContent'");
    View view;
    // The confirm button is the only click target also kept in a field, so the activity can
    // disable it after saving.
    view = (View) finder.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onViewClicked'");
    target.btOk = finder.castView(view, R.id.bt_ok, "field 'btOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // Return, cancel and reset are looked up only to attach listeners, and get no fields.
    view = (View) finder.findRequiredView(source, R.id.ib_return, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bt_cancle, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.bt_reset, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the three bound fields; the listeners remain on their views.
   */
  @Override public void reset(T target) {
    target.tvAmount = null;
    target.flContent = null;
    target.btOk = null;
  }
}
