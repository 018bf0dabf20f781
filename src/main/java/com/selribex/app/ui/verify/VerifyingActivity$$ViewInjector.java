/*
 * Binds the in-progress screen's title view into the activity and sends clicks on the back icon
 * and the go button to its one onViewClicked handler. Each view must exist in the source, or the
 * finder fails. reset nulls the title field.
 */
package com.selribex.app.ui.verify;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class VerifyingActivity$$ViewInjector<T extends VerifyingActivity> implements ButterKnife.Injector<T> {
  public VerifyingActivity$$ViewInjector() {
  }

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    View view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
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
    // tvTitle is the only field this injector sets, so it is the only one cleared.
    target.tvTitle = null;
  }
}
