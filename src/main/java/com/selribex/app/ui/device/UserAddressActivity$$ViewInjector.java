/*
 * Binds UserAddressActivity's title, name, phone and street inputs and the region text to the
 * views with the same ids in the source. It attaches one debounced click listener to each of the
 * back, region-row and confirm views. All three listeners call the same onViewClicked(View),
 * passing the clicked view so the activity can branch on its id. reset nulls the five bound fields
 * but leaves the listeners attached.
 */
package com.selribex.app.ui.device;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;
import com.selribex.app.view.CustomEditText;

public class UserAddressActivity$$ViewInjector<T extends com.selribex.app.ui.device.UserAddressActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          // Passing clickedView lets the single handler in the activity tell the three sources
          // apart. The local view variable is reassigned after each attachment, so the listener
          // relies on its own argument.
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_city, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.etName = null;
    target.etPhone = null;
    target.tvCity = null;
    target.etAddress = null;
  }
}
