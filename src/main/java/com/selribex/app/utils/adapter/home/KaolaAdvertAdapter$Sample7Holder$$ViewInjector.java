/*
 * Binds the five view fields of Sample7Holder from their layout ids: the two title texts, the
 * "more" container and its text, and the nested list. reset sets all five back to null.
 */
package com.selribex.app.utils.adapter.home;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class KaolaAdvertAdapter$Sample7Holder$$ViewInjector<T extends KaolaAdvertAdapter.Sample7Holder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvContentTitle = finder.castView(finder.findRequiredView(source, R.id.tv_content_title, "field 'tvContentTitle'"), R.id.tv_content_title, "field 'tvContentTitle'");
    // rlMore and tvMore are separate lookups because setSample7Data toggles the visibility of the
    // container but puts the click listener on tvMore.
    target.rlMore = finder.castView(finder.findRequiredView(source, R.id.rl_more, "field 'rlMore'"), R.id.rl_more, "field 'rlMore'");
    target.tvMore = finder.castView(finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'"), R.id.tv_more, "field 'tvMore'");
    target.rvContent = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'"), R.id.rv_content, "field 'rvContent'");
  }

  @Override
  public void reset(T target) {
    target.tvTitle = null;
    target.tvContentTitle = null;
    target.rlMore = null;
    target.tvMore = null;
    target.rvContent = null;
  }
}
