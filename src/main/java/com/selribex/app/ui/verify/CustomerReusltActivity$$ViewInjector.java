/*
 * Binds CustomerReusltActivity's annotated views at runtime. inject looks up each required view by
 * id in the source, casts it into the matching field, and routes taps on tv_go and iv_back to the
 * activity's onViewClicked. reset clears the fields again. A missing view makes findRequiredView
 * fail, and the quoted text names the field or method that needed it.
 */
package com.selribex.app.ui.verify;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class CustomerReusltActivity$$ViewInjector<T extends CustomerReusltActivity> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    // The same tv_go view both fills tvGo and receives the click listener, which is why its
    // description string names the field and the method.
    view = finder.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'onViewClicked'");
    target.tvGo = finder.castView(view, R.id.tv_go, "field 'tvGo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_back is looked up only for its listener, and no field holds it, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls each injected field so the activity no longer holds the views; the listeners set in
   * inject stay on the views.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.tvStatus = null;
    target.tvTip = null;
    target.tvGo = null;
  }
}
