/*
 * Binds MessageActivity's title, list and SpringView fields by view id through ButterKnife's
 * Finder, failing if any view is missing, and routes clicks on the back view to onViewClicked.
 */
package com.selribex.app.ui.message;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class MessageActivity$$ViewInjector<T extends MessageActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.rvContent = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'"), R.id.rv_content, "field 'rvContent'");
    target.svContent = finder.castView(finder.findRequiredView(source, R.id.sv_content, "field 'svContent'"), R.id.sv_content, "field 'svContent'");
    // The back view is looked up only to attach its listener; the debouncing listener drops rapid
    // repeat clicks, so onViewClicked does not run twice for one tap.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Clears the three fields only; the back view keeps its click listener.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.rvContent = null;
    target.svContent = null;
  }
}
