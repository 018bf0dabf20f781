/*
 * Connects BuyDeviceSuccessActivity to its layout. The title, result and tip text views are stored
 * in fields so the activity can rewrite them. The back icon, status link and back button each get
 * a debouncing listener that calls the target's shared onViewClicked. Those three clickable views
 * have no fields, so reset only nulls the text views.
 */
package com.selribex.app.ui.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

/**
 * ButterKnife 视图注入器：绑定 {@link BuyDeviceSuccessActivity} 的控件并注册防抖点击事件
 */
public class BuyDeviceSuccessActivity$$ViewInjector<T extends BuyDeviceSuccessActivity> implements ButterKnife.Injector<T>
{

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source)
	{
		target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");

		target.tvResult = finder.castView(finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'"), R.id.tv_result, "field 'tvResult'");

		target.tvTip = finder.castView(finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'"), R.id.tv_tip, "field 'tvTip'");

		// The three clickable views share one handler, which dispatches on the clicked view's id.
		View view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});

		view = finder.findRequiredView(source, R.id.tv_status, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});

		view = finder.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void reset(T target)
	{
		target.tvTitle = null;
		target.tvResult = null;
		target.tvTip = null;

	}
}
