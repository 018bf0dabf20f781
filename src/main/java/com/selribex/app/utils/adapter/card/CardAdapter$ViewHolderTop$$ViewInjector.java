/*
 * Binds the six views of the top card holder. Each id is looked up in the inflated header layout,
 * cast to the field's type and stored, and reset nulls all six fields again. A header layout
 * lacking any of these ids fails here, when the holder is created, rather than later when the
 * adapter first touches that view.
 */
package com.selribex.app.utils.adapter.card;

import android.view.View;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class CardAdapter$ViewHolderTop$$ViewInjector<T extends CardAdapter.ViewHolderTop> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_card, "field 'llCard'");
    target.llCard = finder.castView(view, R.id.ll_card, "field 'llCard'");
    view = finder.findRequiredView(source, R.id.iv_bank, "field 'ivBank'");
    target.ivBank = finder.castView(view, R.id.iv_bank, "field 'ivBank'");
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
    target.tvBank = finder.castView(view, R.id.tv_bank, "field 'tvBank'");
    view = finder.findRequiredView(source, R.id.tv_card, "field 'tvCard'");
    target.tvCard = finder.castView(view, R.id.tv_card, "field 'tvCard'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    // rlAdd is the header area that the adapter wires to the add callback, so a layout without
    // rl_add fails here rather than at click time.
    view = finder.findRequiredView(source, R.id.rl_add, "field 'rlAdd'");
    target.rlAdd = finder.castView(view, R.id.rl_add, "field 'rlAdd'");
  }

  @Override public void reset(T target) {
    target.llCard = null;
    target.ivBank = null;
    target.tvBank = null;
    target.tvCard = null;
    target.tvName = null;
    target.rlAdd = null;
  }
}
