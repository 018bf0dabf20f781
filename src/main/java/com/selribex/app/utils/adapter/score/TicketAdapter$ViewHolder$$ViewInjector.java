/*
 * Binds each view field of the ticket-list row holder to the view with the matching id in the row
 * layout, and clears those fields again. inject and reset touch the same nine fields, so any field
 * added to the holder must be added to both methods.
 */
package com.selribex.app.utils.adapter.score;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class TicketAdapter$ViewHolder$$ViewInjector<T extends TicketAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each field is first found with findRequiredView, which throws an exception naming the field
   * when source has no view with that id. castView then converts the view to the field's declared
   * type; the quoted description only feeds those error messages.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_amount_rest, "field 'tvAmountRest'");
    target.tvAmountRest = finder.castView(view, R.id.tv_amount_rest, "field 'tvAmountRest'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.ll_ticket, "field 'llTicket'");
    target.llTicket = finder.castView(view, R.id.ll_ticket, "field 'llTicket'");
    view = finder.findRequiredView(source, R.id.iv_space, "field 'ivSpace'");
    target.ivSpace = finder.castView(view, R.id.iv_space, "field 'ivSpace'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.iv_bottom, "field 'ivBottom'");
    target.ivBottom = finder.castView(view, R.id.iv_bottom, "field 'ivBottom'");
  }

  /**
   * Sets every field filled by inject back to null so the holder no longer references its views.
   */
  @Override public void reset(T target) {
    target.tvAmount = null;
    target.tvAmountRest = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvStatus = null;
    target.llTicket = null;
    target.ivSpace = null;
    target.ivSelect = null;
    target.ivBottom = null;
  }
}
