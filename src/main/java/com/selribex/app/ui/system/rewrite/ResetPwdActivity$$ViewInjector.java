/*
 * Binds the change-password screen's views to the fields of ResetPwdActivity and sends clicks on
 * the confirm text and back icon to its onViewClicked. inject looks up each view by id in source
 * with findRequiredView, casts it with castView, and stores it in the matching field. The string
 * passed with each lookup names the field or method the view is needed for. reset nulls the same
 * fields afterwards, so the activity stops holding the views.
 */
package com.selribex.app.ui.system.rewrite;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;
import com.selribex.app.view.CustomEditText;

public class ResetPwdActivity$$ViewInjector<T extends ResetPwdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'etOldPwd'");
    target.etOldPwd = finder.castView(view, R.id.et_old_pwd, "field 'etOldPwd'");
    view = finder.findRequiredView(source, R.id.tb_old_pwd, "field 'tbOldPwd'");
    target.tbOldPwd = finder.castView(view, R.id.tb_old_pwd, "field 'tbOldPwd'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.tb_pwd, "field 'tbPwd'");
    target.tbPwd = finder.castView(view, R.id.tb_pwd, "field 'tbPwd'");
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.et_new_pwd, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.tb_new_pwd, "field 'tbNewPwd'");
    target.tbNewPwd = finder.castView(view, R.id.tb_new_pwd, "field 'tbNewPwd'");
    // tv_ok is needed both as a field and as a click source, so its listener is attached to this
    // same view object before the local variable is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
    // The debouncing listener forwards a click to onViewClicked, which tells the two buttons apart
    // by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    // The back icon is only looked up to attach the click handler; it has no field, which is why
    // reset leaves it alone.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.etOldPwd = null;
    target.tbOldPwd = null;
    target.etPwd = null;
    target.tbPwd = null;
    target.etNewPwd = null;
    target.tbNewPwd = null;
    target.tvOk = null;
  }
}
