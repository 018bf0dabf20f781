/*
 * Binds SafetyActivity's title, WeChat binding, settings and phone labels and the password row
 * into its fields, then attaches one debounced click listener to each of eight views. Every
 * listener forwards the tapped view to the single onViewClicked(View), which branches on the view
 * id, so each id bound here needs a matching case there. reset nulls the five field references but
 * does not detach the listeners.
 */
package com.selribex.app.ui.policy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class SafetyActivity$$ViewInjector<T extends com.selribex.app.ui.policy.SafetyActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // Field names must match the target's exact spelling (tvset, tvbinding, tvphone, llpwd), since
    // they are assigned directly.
    view = finder.findRequiredView(source, R.id.tv_set, "field 'tvset'");
    target.tvset = finder.castView(view, R.id.tv_set, "field 'tvset'");
    view = finder.findRequiredView(source, R.id.tv_binding, "field 'tvbinding'");
    target.tvbinding = finder.castView(view, R.id.tv_binding, "field 'tvbinding'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvphone'");
    target.tvphone = finder.castView(view, R.id.tv_phone, "field 'tvphone'");
    view = finder.findRequiredView(source, R.id.ll_pwd, "field 'llpwd'");
    target.llpwd = finder.castView(view, R.id.ll_pwd, "field 'llpwd'");
    // Click-only views are looked up but not stored; the reused local view just carries each
    // listener.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further taps on any debounced view until the main thread
    // has handled the current one, so a quick double tap opens one screen, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Passing p0 lets the activity tell the eight sources apart by id.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pwd, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_limit, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_enpower, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // rl_pwd has its own case distinct from tv_pwd: tv_pwd always opens the password screen, while
    // rl_pwd chooses by the WeChat untie flag.
    view = finder.findRequiredView(source, R.id.rl_pwd, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_impower, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_biometrics, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the five stored fields are cleared; the click listeners still reference the target.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.tvset = null;
    target.tvbinding = null;
    target.tvphone = null;
    target.llpwd = null;
  }
}
