/*
 * Binds the views and click handlers of WxRegisterActivity. inject looks up each id in the source
 * hierarchy, stores iv_check and tv_rule into the activity's fields, and routes clicks on
 * iv_check, iv_kefu, tv_register, ll_to_login and tv_phone_register to the activity's single
 * onViewClicked method, which tells them apart by view id. reset clears the two stored fields
 * again.
 */
package com.selribex.app.ui.system;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class WxRegisterActivity$$ViewInjector<T extends com.selribex.app.ui.system.WxRegisterActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, and
    // castView fails the same way if the view does not match the field's type, so the layout must
    // keep every id used here.
    view = finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onViewClicked'");
    target.ivCheck = finder.castView(view, R.id.iv_check, "field 'ivCheck'");
    // DebouncingOnClickListener filters rapid repeated taps before handing the view to
    // onViewClicked.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.tv_rule, "field 'tvRule'");
    target.tvRule = finder.castView(view, R.id.tv_rule, "field 'tvRule'");
    // From here on the ids get only a click listener; no field of the activity holds these views.
    view = finder.findRequiredView(source, R.id.iv_kefu, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.ll_to_login, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.tv_phone_register, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      }
    );
  }

  @Override
  public void reset(T target) {
    // Only the two field references are dropped; the click listeners set in inject stay on the
    // views.
    target.ivCheck = null;
    target.tvRule = null;
  }
}
