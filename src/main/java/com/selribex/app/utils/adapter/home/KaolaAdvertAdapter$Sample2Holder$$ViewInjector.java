/*
 * Fills the tvTitle, tvContentTitle and rvContent fields of Sample2Holder from their layout ids
 * through the finder, and reset nulls the same three fields.
 */
package com.selribex.app.utils.adapter.home;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class KaolaAdvertAdapter$Sample2Holder$$ViewInjector<T extends KaolaAdvertAdapter.Sample2Holder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent from source, and the quoted field name is the
    // description used in that failure.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvContentTitle = finder.castView(finder.findRequiredView(source, R.id.tv_content_title, "field 'tvContentTitle'"), R.id.tv_content_title, "field 'tvContentTitle'");
    target.rvContent = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'"), R.id.rv_content, "field 'rvContent'");
  }

  @Override
  public void reset(T target) {
    target.tvTitle = null;
    target.tvContentTitle = null;
    target.rvContent = null;
  }
}
