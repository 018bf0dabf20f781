/*
 * Binds WxLoginActivity's views and clicks: inject finds five views by id in source, stores three
 * of them in the target's fields, and gives all five a click listener that forwards the clicked
 * view to onViewClicked. The iv_kefu and ll_to_register views get only the listener, so reset
 * clears just the three stored fields.
 */
package com.selribex.app.ui.system;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class WxLoginActivity$$ViewInjector<T extends WxLoginActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    // ButterKnife's DebouncingOnClickListener drops clicks arriving in quick succession, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The variable view is reused for each lookup, so each listener is set right after its own
    // findRequiredView and before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.ll_pwd_login, "field 'llPwdLogin' and method 'onViewClicked'");
    target.llPwdLogin = finder.castView(view, R.id.ll_pwd_login, "field 'llPwdLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone_login, "field 'tvPhoneLogin' and method 'onViewClicked'");
    target.tvPhoneLogin = finder.castView(view, R.id.tv_phone_login, "field 'tvPhoneLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_kefu, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_to_register, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void reset(T target) {
    target.tvLogin = null;
    target.llPwdLogin = null;
    target.tvPhoneLogin = null;
  }
}
