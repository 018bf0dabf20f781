/*
 * Binds TestActivity's two views by id: inject looks up the tab layout and the pager in source and
 * casts each into the target's field, and reset sets both fields back to null.
 */
package com.selribex.app.ui.system;

import android.view.View;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class TestActivity$$ViewInjector<T extends TestActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_content, "field 'tlContent'");
    target.tlContent = finder.castView(view, R.id.tl_content, "field 'tlContent'");
    view = finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'");
    target.vpContent = finder.castView(view, R.id.vp_content, "field 'vpContent'");
  }

  @Override
  public void reset(T target) {
    target.tlContent = null;
    target.vpContent = null;
  }
}
