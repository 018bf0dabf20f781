/*
 * Binds the rule title, the status text and the clickable LinearLayout of a RulesAdapter row to
 * its holder. inject needs all three ids in the row, and findRequiredView fails with the quoted
 * field name otherwise. reset nulls all three fields.
 */
package com.selribex.app.utils.adapter.policy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class RulesAdapter$ViewHolder$$ViewInjector<T extends RulesAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.tvRule = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rule, "field 'tvRule'"), R.id.tv_rule, "field 'tvRule'");
    target.tvRuleStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rule_status, "field 'tvRuleStatus'"), R.id.tv_rule_status, "field 'tvRuleStatus'");
    target.llRule = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_rule, "field 'llRule'"), R.id.ll_rule, "field 'llRule'");
  }

  public void reset(T target) {
    target.tvRule = null;
    target.tvRuleStatus = null;
    target.llRule = null;
  }
}
