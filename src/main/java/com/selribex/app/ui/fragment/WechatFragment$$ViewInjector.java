/*
 * Binds the eight TextView fields of a WechatFragment to views looked up by id in the source, and
 * routes clicks on the amount, tip and confirm views to its onViewClicked method. reset clears
 * those fields again. Each lookup uses findRequiredView, so a layout missing any of the nine ids
 * fails during inject instead of leaving a null field.
 */
package com.selribex.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class WechatFragment$$ViewInjector<T extends WechatFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string sent with each lookup only names the field or method in ButterKnife's
    // error message when the view is absent.
    view = finder.findRequiredView(source, R.id.tv_pos_tip, "field 'tvPosTip'");
    target.tvPosTip = finder.castView(view, R.id.tv_pos_tip, "field 'tvPosTip'");
    view = finder.findRequiredView(source, R.id.tv_pos, "field 'tvPos'");
    target.tvPos = finder.castView(view, R.id.tv_pos, "field 'tvPos'");
    view = finder.findRequiredView(source, R.id.tv_fee, "field 'tvFee'");
    target.tvFee = finder.castView(view, R.id.tv_fee, "field 'tvFee'");
    view = finder.findRequiredView(source, R.id.tv_least, "field 'tvLeast'");
    target.tvLeast = finder.castView(view, R.id.tv_least, "field 'tvLeast'");
    // tv_amount has both a field binding and a click binding, so the same view is cast into the
    // field and then given a listener.
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount' and method 'onViewClicked'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    // DebouncingOnClickListener drops clicks that arrive right after one has been handled. The
    // fragment's own antiShake check runs on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_charge, "field 'tvCharge'");
    target.tvCharge = finder.castView(view, R.id.tv_charge, "field 'tvCharge'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onViewClicked'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
    target.tvBank = finder.castView(view, R.id.tv_bank, "field 'tvBank'");
    // tv_confirm has only a click binding, so no field is assigned here and reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Listeners set during inject stay on the views; only the fragment's references are dropped.
   */
  @Override public void reset(T target) {
    target.tvPosTip = null;
    target.tvPos = null;
    target.tvFee = null;
    target.tvLeast = null;
    target.tvAmount = null;
    target.tvCharge = null;
    target.tvTip = null;
    target.tvBank = null;
  }
}
