/*
 * Binds SignImgActivity's title and signature-image views by id and sends back-button clicks to
 * its onViewClicked; ButterKnife calls inject once the layout exists and reset to drop the stored
 * view references.
 */
package com.selribex.app.ui.trade;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class SignImgActivity$$ViewInjector<T extends com.selribex.app.ui.trade.SignImgActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_sign, "field 'ivSign'");
    target.ivSign = finder.castView(view, R.id.iv_sign, "field 'ivSign'");
    // The back view is looked up only so a click handler can be attached; it is never stored on
    // the target.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.ivSign = null;
  }
}
