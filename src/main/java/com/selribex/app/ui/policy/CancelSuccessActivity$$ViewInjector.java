/*
 * Binds CancelSuccessActivity through Butter Knife: inject looks up the title, status and content
 * text views, stores them in the matching fields, and sends taps on the back icon and the next
 * text to onViewClicked. reset nulls those three fields so the activity stops holding the views.
 */
package com.selribex.app.ui.policy;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class CancelSuccessActivity$$ViewInjector<T extends com.selribex.app.ui.policy.CancelSuccessActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // tvStatus and tvContent are the views cancelFail rewrites, so both ids must exist in the
    // layout or injection fails.
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Back and next share one handler, and both end in cancelResult.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.tvStatus = null;
    target.tvContent = null;
  }
}
