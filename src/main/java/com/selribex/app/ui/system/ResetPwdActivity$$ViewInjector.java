/*
 * Binds ResetPwdActivity's title and two password fields to their layout views, and routes clicks
 * on the back arrow and the tv_go view to onViewClicked. inject must run after the layout is set,
 * and reset drops the field references afterwards.
 */
package com.selribex.app.ui.system;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class ResetPwdActivity$$ViewInjector<T extends ResetPwdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is not found, and castView
    // does the same if the view does not fit the field's type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.et_pwdAg, "field 'etPwdAg'");
    target.etPwdAg = finder.castView(view, R.id.et_pwdAg, "field 'etPwdAg'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a click that follows another too closely, before
    // onViewClicked applies its own antiShake check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_go, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the three view fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.etPwd = null;
    target.etPwdAg = null;
  }
}
