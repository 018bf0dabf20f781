/*
 * Binds the eight views of a card row holder. inject looks up each id in the inflated row, casts
 * it to the holder field's type and stores it, so every field is set before binding code reads it,
 * and reset sets the same eight fields back to null. The ids and field names must stay in step
 * with the holder's InjectView annotations and the row layout, since a required lookup of an id
 * absent from the layout fails instead of leaving the field null.
 */
package com.selribex.app.utils.adapter.card;

import android.view.View;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class CardAdapter$ViewHolder$$ViewInjector<T extends CardAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_bank, "field 'rlBank'");
    target.rlBank = finder.castView(view, R.id.rl_bank, "field 'rlBank'");
    view = finder.findRequiredView(source, R.id.iv_bank, "field 'ivBank'");
    target.ivBank = finder.castView(view, R.id.iv_bank, "field 'ivBank'");
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
    target.tvBank = finder.castView(view, R.id.tv_bank, "field 'tvBank'");
    view = finder.findRequiredView(source, R.id.tv_card, "field 'tvCard'");
    target.tvCard = finder.castView(view, R.id.tv_card, "field 'tvCard'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.tv_main, "field 'tvMain'");
    target.tvMain = finder.castView(view, R.id.tv_main, "field 'tvMain'");
    view = finder.findRequiredView(source, R.id.tv_main_bottom, "field 'tvMainBottom'");
    target.tvMainBottom = finder.castView(view, R.id.tv_main_bottom, "field 'tvMainBottom'");
    // ivSpace is the spacer that the adapter shows only under the last card.
    view = finder.findRequiredView(source, R.id.iv_space, "field 'ivSpace'");
    target.ivSpace = finder.castView(view, R.id.iv_space, "field 'ivSpace'");
  }

  @Override public void reset(T target) {
    target.rlBank = null;
    target.ivBank = null;
    target.tvBank = null;
    target.tvCard = null;
    target.ivDelete = null;
    target.tvMain = null;
    target.tvMainBottom = null;
    target.ivSpace = null;
  }
}
