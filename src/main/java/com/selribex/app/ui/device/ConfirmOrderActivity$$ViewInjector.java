/*
 * Binds the confirm-order screen's views to the fields of a ConfirmOrderActivity and routes six
 * clickable views to its single onViewClicked handler. inject looks up each view by id in source,
 * casts it to the field's type and stores it, and attaches a debouncing click listener where the
 * view is clickable. reset later nulls every field inject set. inject needs a source whose view
 * tree already holds these ids, and reset runs once the views are no longer used, so the activity
 * keeps no references to a torn-down view tree.
 */
package com.selribex.app.ui.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class ConfirmOrderActivity$$ViewInjector<T extends com.selribex.app.ui.device.ConfirmOrderActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws if an id is missing from source, so a layout lacking any of these ids
   * fails here rather than leaving a null field; the quoted text only names the field or method in
   * that error message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    // rl_address and rl_empty both get a field and a listener; the activity shows one or the other
    // depending on whether an address was loaded, and both reach the same case in the handler.
    view = finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onViewClicked'");
    target.rlAddress = finder.castView(view, R.id.rl_address, "field 'rlAddress'");
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs, and the activity's
    // own antiShake check adds a second guard inside onViewClicked.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'rlEmpty' and method 'onViewClicked'");
    target.rlEmpty = finder.castView(view, R.id.rl_empty, "field 'rlEmpty'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_device, "field 'ivDevice'");
    target.ivDevice = finder.castView(view, R.id.iv_device, "field 'ivDevice'");
    view = finder.findRequiredView(source, R.id.tv_device, "field 'tvDevice'");
    target.tvDevice = finder.castView(view, R.id.tv_device, "field 'tvDevice'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.iv_select_alipay, "field 'ivSelectAlipay'");
    target.ivSelectAlipay = finder.castView(view, R.id.iv_select_alipay, "field 'ivSelectAlipay'");
    view = finder.findRequiredView(source, R.id.iv_select_wechat, "field 'ivSelectWechat'");
    target.ivSelectWechat = finder.castView(view, R.id.iv_select_wechat, "field 'ivSelectWechat'");
    // The two payment rows forward to onViewClicked, which swaps the ivSelect icons and records
    // the chosen pay type.
    view = finder.findRequiredView(source, R.id.rl_alipay, "field 'rlAlipay' and method 'onViewClicked'");
    target.rlAlipay = finder.castView(view, R.id.rl_alipay, "field 'rlAlipay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_wechat, "field 'rlWechat' and method 'onViewClicked'");
    target.rlWechat = finder.castView(view, R.id.rl_wechat, "field 'rlWechat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // tv_order is the submit button; its click runs the order request path in onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tvOrder' and method 'onViewClicked'");
    target.tvOrder = finder.castView(view, R.id.tv_order, "field 'tvOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // iv_back gets a listener but no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears the sixteen fields inject assigned; the listeners stay attached to the views, and their
   * closures still reference the target.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.rlAddress = null;
    target.rlEmpty = null;
    target.ivDevice = null;
    target.tvDevice = null;
    target.tvAmount = null;
    target.tvNumber = null;
    target.tvPrice = null;
    target.ivSelectAlipay = null;
    target.ivSelectWechat = null;
    target.rlAlipay = null;
    target.rlWechat = null;
    target.tvOrder = null;
  }
}
