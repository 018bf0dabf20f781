/*
 * Binds SetTouchIdActivity's title and on/off image to their views, and routes clicks on the back
 * arrow and on the rl_on_off view to onViewClicked.
 */
package com.selribex.app.ui.system;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class SetTouchIdActivity$$ViewInjector<T extends SetTouchIdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_on_off, "field 'ivonoff'");
    target.ivonoff = finder.castView(view, R.id.iv_on_off, "field 'ivonoff'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Clicks are taken from rl_on_off, not from ivonoff; ivonoff is only restyled to show the
    // current state.
    view = finder.findRequiredView(source, R.id.rl_on_off, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clears the two view fields; both click listeners remain attached.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.ivonoff = null;
  }
}
