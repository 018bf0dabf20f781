/*
 * Binds the home fragment's layout views to its fields and routes clicks on fifteen views to the
 * fragment's single onViewClicked handler. inject looks each view up by resource id in the source,
 * casts it and stores it on the target. For clickable views it also installs a debouncing listener
 * that forwards to the handler. reset nulls the eleven view fields again, so inject must run
 * before the fragment touches any of them. reset does not remove the click listeners from the
 * views.
 */
package com.selribex.app.ui.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;
import com.liaoinstan.springview.widget.SpringView;

/**
 * Generic over T so the same injector serves HomeFragment and any subclass; the fields it writes
 * have no access modifier on the fragment, which is why this class must sit in the same package.
 */
public class HomeFragment$$ViewInjector<T extends HomeFragment>
    implements ButterKnife.Injector<T> {
  /**
   * Finder abstracts where views come from, and source is the object it searches. findRequiredView
   * throws instead of returning null when an id is absent, and the description string names the
   * field or method in that failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each plain field binding looks the view up, then castView checks it against the field's
    // type, reporting the same id and description if the layout holds a different widget class.
    target.llHeader = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_header, "field 'llHeader'"), R.id.ll_header, "field 'llHeader'");
    target.rvAdvert = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_advert, "field 'rvAdvert'"), R.id.rv_advert, "field 'rvAdvert'");
    target.svRefresh = (SpringView) finder.castView((View) finder.findRequiredView(source, R.id.sv_refresh, "field 'svRefresh'"), R.id.sv_refresh, "field 'svRefresh'");
    target.appTopbar = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.app_topbar, "field 'appTopbar'"), R.id.app_topbar, "field 'appTopbar'");
    target.rlTitle1 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_title1, "field 'rlTitle1'"), R.id.rl_title1, "field 'rlTitle1'");
    target.rlTitle2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_title2, "field 'rlTitle2'"), R.id.rl_title2, "field 'rlTitle2'");
    target.toolbarLayout = (CollapsingToolbarLayout) finder.castView((View) finder.findRequiredView(source, R.id.toolbar_layout, "field 'toolbarLayout'"), R.id.toolbar_layout, "field 'toolbarLayout'");
    target.ivKaola = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_kaola, "field 'ivKaola'"), R.id.iv_kaola, "field 'ivKaola'");
    // One local is reused for every clickable view, and each block reassigns it before wiring, so
    // the field and the listener always refer to the same looked-up instance.
    View view;
    // The description names both the field and the handler, so a missing iv_floating view reports
    // both bindings that depend on it.
    view = (View) finder.findRequiredView(source, R.id.iv_floating, "field 'ivFloating' and method 'onViewClicked'");
    target.ivFloating = (ImageView) finder.castView(view, R.id.iv_floating, "field 'ivFloating'");
    // DebouncingOnClickListener suppresses clicks that land in quick succession, so a rapid double
    // tap reaches onViewClicked once; the fragment applies its own antiShake check on top of this.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // Every listener passes the clicked view itself, so onViewClicked tells the fifteen
        // sources apart only by view.getId().
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.iv_floating2, "field 'ivFloating2' and method 'onViewClicked'");
    target.ivFloating2 = (ImageView) finder.castView(view, R.id.iv_floating2, "field 'ivFloating2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.iv_floating3, "field 'ivFloating3' and method 'onViewClicked'");
    target.ivFloating3 = (ImageView) finder.castView(view, R.id.iv_floating3, "field 'ivFloating3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // From here on the views are click sources only: no field is assigned, so the fragment reaches
    // them solely through the handler argument.
    view = (View) finder.findRequiredView(source, R.id.iv_message, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.iv_kefu, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.ll_score, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.ll_trade, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.ll_park, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.iv_park, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.ll_bill, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.iv_trade, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.iv_bill, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.iv_score, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.iv_message_icon, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.iv_kefu_icon, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears exactly the eleven fields inject assigned, so the fragment stops holding those views;
   * the views keep their listeners, which still point at the target.
   */
  @Override public void reset(T target) {
    target.llHeader = null;
    target.rvAdvert = null;
    target.svRefresh = null;
    target.appTopbar = null;
    target.rlTitle1 = null;
    target.rlTitle2 = null;
    target.toolbarLayout = null;
    target.ivKaola = null;
    target.ivFloating = null;
    target.ivFloating2 = null;
    target.ivFloating3 = null;
  }
}
