/*
 * Binds the name text and the SwitchButton of an EnpowerAppAdapter row to its holder, failing
 * through findRequiredView if either id is missing from the layout; reset nulls both fields.
 */
package com.selribex.app.utils.adapter.policy;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selribex.app.R;
import com.suke.widget.SwitchButton;

public class EnpowerAppAdapter$ViewHolder$$ViewInjector<T extends EnpowerAppAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.svBtn = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.sv_btn, "field 'svBtn'"), R.id.sv_btn, "field 'svBtn'");
  }

  public void reset(T target) {
    target.tvName = null;
    target.svBtn = null;
  }
}
