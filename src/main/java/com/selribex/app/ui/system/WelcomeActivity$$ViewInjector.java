/*
 * Binds WelcomeActivity's single image view: inject finds the view with id iv_welcome in source
 * and casts it into ivWelcome, and reset sets that field back to null.
 */
package com.selribex.app.ui.system;

import android.view.View;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class WelcomeActivity$$ViewInjector<T extends WelcomeActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_welcome, "field 'ivWelcome'");
    target.ivWelcome = finder.castView(view, R.id.iv_welcome, "field 'ivWelcome'");
  }

  @Override
  public void reset(T target) {
    target.ivWelcome = null;
  }
}
