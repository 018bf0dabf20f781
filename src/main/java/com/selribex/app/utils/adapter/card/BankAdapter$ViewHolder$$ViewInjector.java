/*
 * Binds the two views of a bank row holder. inject looks up each id in the inflated row and
 * assigns the cast view to the holder field, and reset clears both fields back to null.
 */
package com.selribex.app.utils.adapter.card;

import android.view.View;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class BankAdapter$ViewHolder$$ViewInjector<T extends BankAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_bank, "field 'llBank'");
    target.llBank = finder.castView(view, R.id.ll_bank, "field 'llBank'");
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
    target.tvBank = finder.castView(view, R.id.tv_bank, "field 'tvBank'");
  }

  @Override public void reset(T target) {
    target.llBank = null;
    target.tvBank = null;
  }
}
