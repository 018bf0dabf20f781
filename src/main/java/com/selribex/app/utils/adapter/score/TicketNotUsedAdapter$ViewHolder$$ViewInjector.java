/*
 * Wires the eight view fields of the unused-ticket row holder, including the use action text, to
 * the views found by id in the row layout. reset nulls the same fields, so both methods must list
 * the same fields.
 */
package com.selribex.app.utils.adapter.score;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class TicketNotUsedAdapter$ViewHolder$$ViewInjector<T extends TicketNotUsedAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws, naming the field, when source lacks the id. castView then turns the
   * found view into the field's declared type.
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
    view = finder.findRequiredView(source, R.id.tv_use, "field 'tvUse'");
    target.tvUse = finder.castView(view, R.id.tv_use, "field 'tvUse'");
    view = finder.findRequiredView(source, R.id.tv_validate, "field 'tvValidate'");
    target.tvValidate = finder.castView(view, R.id.tv_validate, "field 'tvValidate'");
    view = finder.findRequiredView(source, R.id.iv_space, "field 'ivSpace'");
    target.ivSpace = finder.castView(view, R.id.iv_space, "field 'ivSpace'");
  }

  /**
   * Clears every field set by inject so the holder releases its views.
   */
  @Override public void reset(T target) {
    target.tvAmount = null;
    target.tvAmountRest = null;
    target.tvTitle = null;
    target.tvTip = null;
    target.tvContent = null;
    target.tvUse = null;
    target.tvValidate = null;
    target.ivSpace = null;
  }
}
