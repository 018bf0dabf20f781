/*
 * Binds TransInfoActivity's title, device image, and the name, price, amount, time, status,
 * courier company and waybill-number text views to the views with the same ids in the source.
 * Clicks on the back view are routed to onViewClicked. Each lookup is required, so a layout
 * lacking any of the nine ids stops inject with an error naming the field. reset nulls those nine
 * fields once the views are released.
 */
package com.selribex.app.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class TransInfoActivity$$ViewInjector<T extends com.selribex.app.ui.device.TransInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_device, "field 'ivDevice'");
    target.ivDevice = finder.castView(view, R.id.iv_device, "field 'ivDevice'");
    view = finder.findRequiredView(source, R.id.tv_device, "field 'tvDevice'");
    target.tvDevice = finder.castView(view, R.id.tv_device, "field 'tvDevice'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.tv_orderno, "field 'tvOrderno'");
    target.tvOrderno = finder.castView(view, R.id.tv_orderno, "field 'tvOrderno'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // The debounced listener forwards to the no-argument onViewClicked, so the activity is not
    // told which view was clicked; only the back view is wired here.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Clears field references only; the back view keeps its click listener.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.ivDevice = null;
    target.tvDevice = null;
    target.tvPrice = null;
    target.tvAmount = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvCompany = null;
    target.tvOrderno = null;
  }
}
