/*
 * Binds VerifyInfoActivity. The title, the three inputs and the two image views are found by id
 * and cast into fields, and iv_back and tv_confirm get debounced listeners calling onViewClicked.
 * castView casts to each field's declared type, so et_address must be a CustomEditText in the
 * layout, while et_name and et_id only need to be TextViews.
 */
package com.selribex.app.ui.verify;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class VerifyInfoActivity$$ViewInjector<T extends VerifyInfoActivity> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in field order and throw at the first missing id, leaving every later field
    // unset.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_id, "field 'etId'");
    target.etId = finder.castView(view, R.id.et_id, "field 'etId'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.iv_id, "field 'ivId'");
    target.ivId = finder.castView(view, R.id.iv_id, "field 'ivId'");
    view = finder.findRequiredView(source, R.id.iv_id_back, "field 'ivIdBack'");
    target.ivIdBack = finder.castView(view, R.id.iv_id_back, "field 'ivIdBack'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the six fields. The two listeners stay on their views and still capture the target.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.etName = null;
    target.etId = null;
    target.etAddress = null;
    target.ivId = null;
    target.ivIdBack = null;
  }
}
