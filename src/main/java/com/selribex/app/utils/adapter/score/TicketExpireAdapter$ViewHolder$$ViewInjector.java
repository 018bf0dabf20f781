/*
 * Connects the seven view fields of the expired-ticket row holder to the views with matching ids
 * in the row layout, and clears them again. inject and reset cover the same fields, so they must
 * change together.
 */
package com.selribex.app.utils.adapter.score;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class TicketExpireAdapter$ViewHolder$$ViewInjector<T extends TicketExpireAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * A missing id makes findRequiredView throw an exception that names the field from the quoted
   * text. castView then converts the found view to the field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_amount_rest, "field 'tvAmountRest'");
    target.tvAmountRest = finder.castView(view, R.id.tv_amount_rest, "field 'tvAmountRest'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_validate, "field 'tvValidate'");
    target.tvValidate = finder.castView(view, R.id.tv_validate, "field 'tvValidate'");
    view = finder.findRequiredView(source, R.id.iv_space, "field 'ivSpace'");
    target.ivSpace = finder.castView(view, R.id.iv_space, "field 'ivSpace'");
  }

  /**
   * Drops every view reference the holder received from inject.
   */
  @Override public void reset(T target) {
    target.tvAmount = null;
    target.tvAmountRest = null;
    target.tvTitle = null;
    target.tvTip = null;
    target.tvContent = null;
    target.tvValidate = null;
    target.ivSpace = null;
  }
}
