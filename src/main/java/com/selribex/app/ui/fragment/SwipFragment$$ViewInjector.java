/*
 * Binds the swipe-trade fragment's views by id into its fields and routes taps to its one click
 * handler. inject looks up each required view in the source, casts it to the field's type and
 * stores it on the target. The amount field, tip text and confirm button also get a
 * DebouncingOnClickListener that forwards the tapped view to onViewClicked, which switches on the
 * view id. The confirm button gets only a listener and no field. reset nulls the twelve fields but
 * does not remove the listeners.
 */
package com.selribex.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class SwipFragment$$ViewInjector<T extends com.selribex.app.ui.fragment.SwipFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so every view
    // listed here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.tv_pos_tip, "field 'tvPosTip'");
    target.tvPosTip = finder.castView(view, R.id.tv_pos_tip, "field 'tvPosTip'");
    view = finder.findRequiredView(source, R.id.tv_pos, "field 'tvPos'");
    target.tvPos = finder.castView(view, R.id.tv_pos, "field 'tvPos'");
    view = finder.findRequiredView(source, R.id.tv_fee, "field 'tvFee'");
    target.tvFee = finder.castView(view, R.id.tv_fee, "field 'tvFee'");
    view = finder.findRequiredView(source, R.id.tv_least, "field 'tvLeast'");
    target.tvLeast = finder.castView(view, R.id.tv_least, "field 'tvLeast'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount' and method 'onViewClicked'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    // DebouncingOnClickListener suppresses repeated taps in quick succession before doClick
    // forwards the view to onViewClicked.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_charge, "field 'tvCharge'");
    target.tvCharge = finder.castView(view, R.id.tv_charge, "field 'tvCharge'");
    view = finder.findRequiredView(source, R.id.rl_score, "field 'rlScore'");
    target.rlScore = finder.castView(view, R.id.rl_score, "field 'rlScore'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_score, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.tv_rest, "field 'tvRest'");
    target.tvRest = finder.castView(view, R.id.tv_rest, "field 'tvRest'");
    view = finder.findRequiredView(source, R.id.sv_btn, "field 'svBtn'");
    target.svBtn = finder.castView(view, R.id.sv_btn, "field 'svBtn'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onViewClicked'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
    target.tvBank = finder.castView(view, R.id.tv_bank, "field 'tvBank'");
    // Only a listener is wired here, because the fragment keeps no field for the confirm button.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls each injected field so the fragment holds no view references; the click listeners stay
   * attached to the views.
   */
  @Override public void reset(T target) {
    target.tvPosTip = null;
    target.tvPos = null;
    target.tvFee = null;
    target.tvLeast = null;
    target.tvAmount = null;
    target.tvCharge = null;
    target.rlScore = null;
    target.tvScore = null;
    target.tvRest = null;
    target.svBtn = null;
    target.tvTip = null;
    target.tvBank = null;
  }
}
