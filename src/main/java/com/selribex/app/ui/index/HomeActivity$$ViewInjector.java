/*
 * Binds HomeActivity's bottom bar and keyboard container into the target's fields by view id
 * through ButterKnife's Finder, failing if either view is missing, and clears both fields on
 * reset.
 */
package com.selribex.app.ui.index;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class HomeActivity$$ViewInjector<T extends HomeActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.bbContent = finder.castView(finder.findRequiredView(source, R.id.bb_content, "field 'bbContent'"), R.id.bb_content, "field 'bbContent'");
    target.llKeyboard = finder.castView(finder.findRequiredView(source, R.id.ll_keyboard, "field 'llKeyboard'"), R.id.ll_keyboard, "field 'llKeyboard'");
  }

  @Override public void reset(T target) {
    target.bbContent = null;
    target.llKeyboard = null;
  }
}
