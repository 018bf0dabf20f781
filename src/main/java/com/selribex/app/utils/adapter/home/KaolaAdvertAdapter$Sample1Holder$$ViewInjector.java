/*
 * Binds the banner field of Sample1Holder to the view with id bn_content through ButterKnife's
 * finder, casting it to the field's type, and reset sets the field back to null.
 */
package com.selribex.app.utils.adapter.home;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class KaolaAdvertAdapter$Sample1Holder$$ViewInjector<T extends KaolaAdvertAdapter.Sample1Holder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.banner = finder.castView(finder.findRequiredView(source, R.id.bn_content, "field 'banner'"), R.id.bn_content, "field 'banner'");
  }

  @Override
  public void reset(T target) {
    target.banner = null;
  }
}
