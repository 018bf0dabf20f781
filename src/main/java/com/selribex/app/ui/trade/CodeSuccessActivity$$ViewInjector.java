/*
 * Binds CodeSuccessActivity's five text views and advert image to their layout ids, and sends
 * clicks on the advert and back views to the activity's single onViewClicked handler. reset clears
 * the bound fields again. findRequiredView fails with the given description string when an id is
 * missing from the layout, so every id used here must exist in the inflated layout.
 */
package com.selribex.app.ui.trade;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class CodeSuccessActivity$$ViewInjector<T extends com.selribex.app.ui.trade.CodeSuccessActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvAmount = finder.castView((View) finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'"), R.id.tv_amount, "field 'tvAmount'");
    target.tvFact = finder.castView((View) finder.findRequiredView(source, R.id.tv_fact, "field 'tvFact'"), R.id.tv_fact, "field 'tvFact'");
    target.tvDebit = finder.castView((View) finder.findRequiredView(source, R.id.tv_debit, "field 'tvDebit'"), R.id.tv_debit, "field 'tvDebit'");
    target.tvTel = finder.castView((View) finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel'"), R.id.tv_tel, "field 'tvTel'");
    View view;
    // The advert view is both stored in a field and given a listener, so one lookup serves both.
    view = (View) finder.findRequiredView(source, R.id.iv_advert, "field 'ivAdvert' and method 'onViewClicked'");
    target.ivAdvert = finder.castView(view, R.id.iv_advert, "field 'ivAdvert'");
    // ButterKnife's debouncing listener ignores repeated clicks that come in quick succession
    // before passing the click on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The back view is only wired for clicks and no field keeps it, so reset has nothing to clear
    // for it.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the six fields bound in inject are set to null; the click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.tvAmount = null;
    target.tvFact = null;
    target.tvDebit = null;
    target.tvTel = null;
    target.ivAdvert = null;
  }
}
