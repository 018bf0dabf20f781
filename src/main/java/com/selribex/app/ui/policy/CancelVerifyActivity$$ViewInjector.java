/*
 * Binds CancelVerifyActivity through Butter Knife: inject fills five text fields, the title, name,
 * phone, ID number and registration-type views, then connects the back icon and the next text to
 * onViewClicked. reset nulls the five fields but leaves the click listeners on the views.
 */
package com.selribex.app.ui.policy;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class CancelVerifyActivity$$ViewInjector<T extends com.selribex.app.ui.policy.CancelVerifyActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without any one of these ids makes injection fail with
    // the quoted field name.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_idno, "field 'tvIdno'");
    target.tvIdno = finder.castView(view, R.id.tv_idno, "field 'tvIdno'");
    // The id and field keep the spelling userRegiater used by the activity; renaming the field on
    // one side only stops this line from compiling.
    view = finder.findRequiredView(source, R.id.tv_userRegiater, "field 'tvUserRegiater'");
    target.tvUserRegiater = finder.castView(view, R.id.tv_userRegiater, "field 'tvUserRegiater'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The next text and the back icon reach the same handler, which branches on the view id.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvIdno = null;
    target.tvUserRegiater = null;
  }
}
