/*
 * Binds CodeTradeActivity's title, payment-way label, QR container, QR image, amount, fee and card
 * views to their layout ids, and connects the back view to onViewClicked. If any id is missing,
 * findRequiredView fails with a description naming the field, so the layout must contain all of
 * them.
 */
package com.selribex.app.ui.trade;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class CodeTradeActivity$$ViewInjector<T extends com.selribex.app.ui.trade.CodeTradeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvWay = finder.castView((View) finder.findRequiredView(source, R.id.tv_way, "field 'tvWay'"), R.id.tv_way, "field 'tvWay'");
    target.llCode = finder.castView((View) finder.findRequiredView(source, R.id.ll_code, "field 'llCode'"), R.id.ll_code, "field 'llCode'");
    target.ivCode = finder.castView((View) finder.findRequiredView(source, R.id.iv_code, "field 'ivCode'"), R.id.iv_code, "field 'ivCode'");
    target.tvAmount = finder.castView((View) finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'"), R.id.tv_amount, "field 'tvAmount'");
    target.tvFee = finder.castView((View) finder.findRequiredView(source, R.id.tv_fee, "field 'tvFee'"), R.id.tv_fee, "field 'tvFee'");
    target.tvCard = finder.castView((View) finder.findRequiredView(source, R.id.tv_card, "field 'tvCard'"), R.id.tv_card, "field 'tvCard'");
    View view;
    // Back is the only clickable view here. Its handler takes no argument, so the clicked view p0
    // is not passed on.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Clears the seven fields bound in inject; the back view has no field to clear.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.tvWay = null;
    target.llCode = null;
    target.ivCode = null;
    target.tvAmount = null;
    target.tvFee = null;
    target.tvCard = null;
  }
}
