/*
 * Binds ivContent and ivContent1 of Sample3Holder to the ids iv_content and iv_content1, and reset
 * clears both back to null.
 */
package com.selribex.app.utils.adapter.home;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class KaolaAdvertAdapter$Sample3Holder$$ViewInjector<T extends KaolaAdvertAdapter.Sample3Holder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Both ids must exist in the inflated layout, because each lookup is a required one.
    target.ivContent = finder.castView(finder.findRequiredView(source, R.id.iv_content, "field 'ivContent'"), R.id.iv_content, "field 'ivContent'");
    target.ivContent1 = finder.castView(finder.findRequiredView(source, R.id.iv_content1, "field 'ivContent1'"), R.id.iv_content1, "field 'ivContent1'");
  }

  @Override
  public void reset(T target) {
    target.ivContent = null;
    target.ivContent1 = null;
  }
}
