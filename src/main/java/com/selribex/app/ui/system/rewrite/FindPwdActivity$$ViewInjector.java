/*
 * Binds FindPwdActivity's views: inject finds ten views by id and assigns them to the activity's
 * fields, and attaches a debouncing click listener to iv_delete, tv_getcode, tv_ok and iv_back
 * that forwards the clicked view to onViewClicked, where the view id selects the action. reset
 * sets the ten fields back to null.
 */
package com.selribex.app.ui.system.rewrite;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class FindPwdActivity$$ViewInjector<T extends com.selribex.app.ui.system.rewrite.FindPwdActivity> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its quoted description if the id is absent from source, and castView
    // fails the same way if the found view does not match the field's type, so the layout and the
    // field types must stay in step.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    // Clicks pass through DebouncingOnClickListener, which filters rapid repeats, before reaching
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
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
    target.tvGetcode = finder.castView(view, R.id.tv_getcode, "field 'tvGetcode'");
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
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    // The two ToggleButtons are only stored here; their checked-change listeners are set by the
    // activity in initListener.
    view = finder.findRequiredView(source, R.id.tb_pwd, "field 'tbPwd'");
    target.tbPwd = finder.castView(view, R.id.tb_pwd, "field 'tbPwd'");
    view = finder.findRequiredView(source, R.id.et_pwdAg, "field 'etPwdAg'");
    target.etPwdAg = finder.castView(view, R.id.et_pwdAg, "field 'etPwdAg'");
    view = finder.findRequiredView(source, R.id.tb_pwd_ag, "field 'tbPwdAg'");
    target.tbPwdAg = finder.castView(view, R.id.tb_pwd_ag, "field 'tbPwdAg'");
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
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
    // iv_back is looked up only for its click listener and is not stored on the activity.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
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
    // Only field references are dropped; the listeners attached in inject stay in place.
    target.tvTitle = null;
    target.etPhone = null;
    target.ivDelete = null;
    target.etCode = null;
    target.tvGetcode = null;
    target.etPwd = null;
    target.tbPwd = null;
    target.etPwdAg = null;
    target.tbPwdAg = null;
    target.tvOk = null;
  }
}
