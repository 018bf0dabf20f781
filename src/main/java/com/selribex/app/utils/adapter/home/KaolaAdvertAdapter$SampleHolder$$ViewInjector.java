/*
 * Binds the seven view fields of SampleHolder from layout ids through the finder: the outer
 * container, plus two rows that each have an info text and a time text. reset clears every one of
 * them to null.
 */
package com.selribex.app.utils.adapter.home;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class KaolaAdvertAdapter$SampleHolder$$ViewInjector<T extends KaolaAdvertAdapter.SampleHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.llContent = finder.castView(finder.findRequiredView(source, R.id.ll_content, "field 'llContent'"), R.id.ll_content, "field 'llContent'");
    target.llItem1 = finder.castView(finder.findRequiredView(source, R.id.ll_item1, "field 'llItem1'"), R.id.ll_item1, "field 'llItem1'");
    // The first row's texts use the ids tv_info and tv_time with no suffix, while the second row
    // uses tv_info2 and tv_time2, so renaming either set of ids must keep these lookups matching.
    target.tvInfo1 = finder.castView(finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo1'"), R.id.tv_info, "field 'tvInfo1'");
    target.tvTime1 = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime1'"), R.id.tv_time, "field 'tvTime1'");
    target.llItem2 = finder.castView(finder.findRequiredView(source, R.id.ll_item2, "field 'llItem2'"), R.id.ll_item2, "field 'llItem2'");
    target.tvInfo2 = finder.castView(finder.findRequiredView(source, R.id.tv_info2, "field 'tvInfo2'"), R.id.tv_info2, "field 'tvInfo2'");
    target.tvTime2 = finder.castView(finder.findRequiredView(source, R.id.tv_time2, "field 'tvTime2'"), R.id.tv_time2, "field 'tvTime2'");
  }

  @Override
  public void reset(T target) {
    target.llContent = null;
    target.llItem1 = null;
    target.tvInfo1 = null;
    target.tvTime1 = null;
    target.llItem2 = null;
    target.tvInfo2 = null;
    target.tvTime2 = null;
  }
}
