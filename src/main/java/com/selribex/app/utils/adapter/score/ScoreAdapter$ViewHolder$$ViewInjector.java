/*
 * Binds the title, time and score texts of a ScoreAdapter row to its holder fields. Each id is
 * looked up with findRequiredView, which fails naming the quoted field if the row lacks that id.
 * reset sets all three fields back to null.
 */
package com.selribex.app.utils.adapter.score;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class ScoreAdapter$ViewHolder$$ViewInjector<T extends ScoreAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.tvScore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'"), R.id.tv_score, "field 'tvScore'");
  }

  public void reset(T target) {
    target.tvTitle = null;
    target.tvTime = null;
    target.tvScore = null;
  }
}
