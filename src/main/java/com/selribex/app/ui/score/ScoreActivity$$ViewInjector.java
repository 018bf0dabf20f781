/*
 * Binds ScoreActivity's eight view fields and wires debounced taps on five views to its
 * onViewClicked. tv_tip and tv_select are both stored fields and tap targets, so one lookup serves
 * both roles. iv_back, tv_detail and tv_kaola only get listeners. reset clears the eight fields
 * and leaves the listeners on their views.
 */
package com.selribex.app.ui.score;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;
import com.liaoinstan.springview.widget.SpringView;

public class ScoreActivity$$ViewInjector<T extends ScoreActivity> implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
		target.tvScore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'"), R.id.tv_score, "field 'tvScore'");
		target.svRefresh = (SpringView) finder.castView((View) finder.findRequiredView(source, R.id.sv_refresh, "field 'svRefresh'"), R.id.sv_refresh, "field 'svRefresh'");
		target.tvType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_type, "field 'tvType'"), R.id.tv_type, "field 'tvType'");
		// This single local is reused for each view that needs a listener after it is looked up.
		View view;
		// The description names both the field and the method, so a missing tv_tip reports both
		// uses in the failure.
		view = (View) finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onViewClicked'");
		target.tvTip = (TextView) finder.castView(view, R.id.tv_tip, "field 'tvTip'");
		// Every listener here passes the tapped view through; onViewClicked then tells the targets
		// apart by view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onViewClicked'");
		target.tvSelect = (TextView) finder.castView(view, R.id.tv_select, "field 'tvSelect'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		// rvContent and llEmptyScore are the pair the activity switches between when the list has
		// data and when it is empty.
		target.rvContent = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'"), R.id.rv_content, "field 'rvContent'");
		target.llEmptyScore = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_empty_score, "field 'llEmptyScore'"), R.id.ll_empty_score, "field 'llEmptyScore'");
		// No field exists for these three views; only their listeners are attached.
		view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_detail, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.tv_kaola, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
	}

	/**
	 * Only the eight fields are cleared; listeners set on the views stay in place.
	 */
	@Override
	public void reset(T target) {
		target.tvTitle = null;
		target.tvScore = null;
		target.svRefresh = null;
		target.tvType = null;
		target.tvTip = null;
		target.tvSelect = null;
		target.rvContent = null;
		target.llEmptyScore = null;
	}
}
