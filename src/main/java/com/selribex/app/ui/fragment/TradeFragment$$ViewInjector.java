/*
 * Binds the trade fragment's tab layout and view pager by id into its tlTitle and vpContent
 * fields. inject fails if either view is missing from the layout, and reset nulls both fields.
 */
package com.selribex.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class TradeFragment$$ViewInjector<T extends com.selribex.app.ui.fragment.TradeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_title, "field 'tlTitle'");
    target.tlTitle = finder.castView(view, R.id.tl_title, "field 'tlTitle'");
    view = finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'");
    target.vpContent = finder.castView(view, R.id.vp_content, "field 'vpContent'");
  }

  @Override public void reset(T target) {
    target.tlTitle = null;
    target.vpContent = null;
  }
}
