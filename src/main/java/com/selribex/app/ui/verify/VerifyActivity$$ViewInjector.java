/*
 * Binds VerifyActivity's views. The title, the three status texts, the tv_go button and the three
 * ll_completed layouts are found by id and cast into fields. iv_back, rl_user, rl_customer,
 * rl_card and tv_go all get debounced listeners that forward to the single onViewClicked, which
 * tells them apart by view id. reset nulls the eight fields.
 */
package com.selribex.app.ui.verify;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class VerifyActivity$$ViewInjector<T extends VerifyActivity> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required and runs in source order, so a missing id throws here and leaves
    // every later field unset.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_user_status, "field 'tvUserStatus'");
    target.tvUserStatus = finder.castView(view, R.id.tv_user_status, "field 'tvUserStatus'");
    view = finder.findRequiredView(source, R.id.tv_customer_status, "field 'tvCustomerStatus'");
    target.tvCustomerStatus = finder.castView(view, R.id.tv_customer_status, "field 'tvCustomerStatus'");
    view = finder.findRequiredView(source, R.id.tv_card_status, "field 'tvCardStatus'");
    target.tvCardStatus = finder.castView(view, R.id.tv_card_status, "field 'tvCardStatus'");
    view = finder.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'onViewClicked'");
    target.tvGo = finder.castView(view, R.id.tv_go, "field 'tvGo'");
    // The debouncing listener filters rapid repeat taps before forwarding. onViewClicked then
    // applies its own antiShake check on top of it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_completed, "field 'llCompleted'");
    target.llCompleted = finder.castView(view, R.id.ll_completed, "field 'llCompleted'");
    view = finder.findRequiredView(source, R.id.ll_completed1, "field 'llCompleted1'");
    target.llCompleted1 = finder.castView(view, R.id.ll_completed1, "field 'llCompleted1'");
    view = finder.findRequiredView(source, R.id.ll_completed2, "field 'llCompleted2'");
    target.llCompleted2 = finder.castView(view, R.id.ll_completed2, "field 'llCompleted2'");
    // The three rl_ rows and iv_back are bound for clicks only and have no fields, so the activity
    // can only tell them apart by id inside onViewClicked.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_user, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_customer, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_card, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears only the fields; the five click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.tvUserStatus = null;
    target.tvCustomerStatus = null;
    target.tvCardStatus = null;
    target.tvGo = null;
    target.llCompleted = null;
    target.llCompleted1 = null;
    target.llCompleted2 = null;
  }
}
