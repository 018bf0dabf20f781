/*
 * Binds the scan-code trade screen into a CodeFragment when ButterKnife injects it. inject finds
 * twelve views by id and casts each into the matching fragment field. Four of them (tv_amount,
 * tv_tip, tv_confirm and iv_destoon_ad_place) also get a debounced listener that passes the
 * clicked view to onViewClicked(View). The fragment then picks the action by that view's id. reset
 * nulls all twelve fields.
 */
package com.selribex.app.ui.fragment.home_rewrite;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class CodeFragment$$ViewInjector<T extends com.selribex.app.ui.fragment.home_rewrite.CodeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_pos, "field 'llPos'");
    target.llPos = finder.castView(view, R.id.ll_pos, "field 'llPos'");
    view = finder.findRequiredView(source, R.id.tv_pos_tip, "field 'tvPosTip'");
    target.tvPosTip = finder.castView(view, R.id.tv_pos_tip, "field 'tvPosTip'");
    view = finder.findRequiredView(source, R.id.tv_pos, "field 'tvPos'");
    target.tvPos = finder.castView(view, R.id.tv_pos, "field 'tvPos'");
    view = finder.findRequiredView(source, R.id.tv_fee, "field 'tvFee'");
    target.tvFee = finder.castView(view, R.id.tv_fee, "field 'tvFee'");
    view = finder.findRequiredView(source, R.id.tv_least, "field 'tvLeast'");
    target.tvLeast = finder.castView(view, R.id.tv_least, "field 'tvLeast'");
    // This view is both stored in tvAmount and made clickable, so tapping the amount field reaches
    // the same onViewClicked switch as the buttons.
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount' and method 'onViewClicked'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        // Passing the clicked view on is what lets one onViewClicked method serve all four
        // clickable ids.
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_charge, "field 'tvCharge'");
    target.tvCharge = finder.castView(view, R.id.tv_charge, "field 'tvCharge'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onViewClicked'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
    target.tvBank = finder.castView(view, R.id.tv_bank, "field 'tvBank'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'");
    target.tvLimit = finder.castView(view, R.id.tv_limit, "field 'tvLimit'");
    // The field name ivdestoon_adplace must match the fragment's field exactly, because it is
    // assigned directly.
    view = finder.findRequiredView(source, R.id.iv_destoon_ad_place, "field 'ivdestoon_adplace' and method 'onViewClicked'");
    target.ivdestoon_adplace = finder.castView(view, R.id.iv_destoon_ad_place, "field 'ivdestoon_adplace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onViewClicked(view);
      }
    });
  }

  /**
   * Only the references are cleared. The listeners attached in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.llPos = null;
    target.tvPosTip = null;
    target.tvPos = null;
    target.tvFee = null;
    target.tvLeast = null;
    target.tvAmount = null;
    target.tvCharge = null;
    target.tvTip = null;
    target.tvConfirm = null;
    target.tvBank = null;
    target.tvLimit = null;
    target.ivdestoon_adplace = null;
  }
}
