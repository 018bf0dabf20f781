/*
 * Connects BindDeviceActivity to its layout. inject looks up the title and device text views by id
 * and stores them in the target's fields. It then routes clicks on the back icon and the bind
 * button to the target's single onViewClicked handler, and reset clears the two view fields.
 */
package com.selribex.app.ui.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

/**
 * ButterKnife 视图注入器：绑定 {@link BindDeviceActivity} 的控件并注册防抖点击事件
 */
public class BindDeviceActivity$$ViewInjector<T extends BindDeviceActivity> implements ButterKnife.Injector<T>
{

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source)
	{
		// findRequiredView fails with the quoted description when the id is absent from the bound
		// layout, so each id used here must exist there.
		target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");

		target.tvDevice = finder.castView(finder.findRequiredView(source, R.id.tv_device, "field 'tvDevice'"), R.id.tv_device, "field 'tvDevice'");

		View view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
		// Both listeners call the same handler, which tells the two buttons apart by view id.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});

		view = finder.findRequiredView(source, R.id.tv_bind, "method 'onViewClicked'");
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
		// Only the fields are nulled; the click listeners set in inject are left on their views.
		target.tvTitle = null;
		target.tvDevice = null;

	}
}
