/*
 * Binds EnpowerActivity through Butter Knife: inject stores the title, the empty-state layout and
 * the RecyclerView in their fields, casting each view explicitly, and attaches the back icon to
 * onViewClicked. reset nulls all three fields.
 */
package com.selribex.app.ui.policy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class EnpowerActivity$$ViewInjector<T extends com.selribex.app.ui.policy.EnpowerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llEmpty = (LinearLayout) finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
    // castView fails when the view under rv_content isn't a RecyclerView, so the layout and the
    // field type must agree.
    target.rvContent = (RecyclerView) finder.castView(view, R.id.rv_content, "field 'rvContent'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The handler takes no arguments, so the tapped view is not passed on.
          target.onViewClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.llEmpty = null;
    target.rvContent = null;
  }
}
