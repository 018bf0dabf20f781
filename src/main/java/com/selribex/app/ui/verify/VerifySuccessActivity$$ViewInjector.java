/*
 * Binds the verify-success screen's title and tip text views into the activity's fields, and sends
 * clicks on the back icon and the go button to the activity's one onViewClicked handler. The
 * finder looks up each id in the given source and fails when a required view is absent. reset
 * nulls both text view fields after unbinding.
 */
package com.selribex.app.ui.verify;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class VerifySuccessActivity$$ViewInjector<T extends VerifySuccessActivity> implements ButterKnife.Injector<T> {
  public VerifySuccessActivity$$ViewInjector() {
  }

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'"), R.id.tv_tip, "field 'tvTip'");
    View view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // The debouncing listener drops a click that arrives straight after another one, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_go, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void reset(T target) {
    target.tvTitle = null;
    target.tvTip = null;
  }
}
