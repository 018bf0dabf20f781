/*
 * Binds the single rvContent field of Sample5Holder to the id rv_content, and reset clears it back
 * to null.
 */
package com.selribex.app.utils.adapter.home;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class KaolaAdvertAdapter$Sample5Holder$$ViewInjector<T extends KaolaAdvertAdapter.Sample5Holder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.rvContent = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'"), R.id.rv_content, "field 'rvContent'");
  }

  @Override
  public void reset(T target) {
    target.rvContent = null;
  }
}
