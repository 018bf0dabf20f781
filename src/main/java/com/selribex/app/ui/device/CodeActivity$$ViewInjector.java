/*
 * Connects CodeActivity to its layout. The title, amount, code image, code hint and background
 * container are stored in fields. Clicks on the back icon go to the target's no-argument
 * onViewClicked, so the clicked view is not passed on, and reset clears the five fields.
 */
package com.selribex.app.ui.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

/**
 * ButterKnife 视图注入器：绑定 {@link CodeActivity} 的控件并注册防抖点击事件
 */
public class CodeActivity$$ViewInjector<T extends CodeActivity> implements ButterKnife.Injector<T>
{

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source)
	{
		target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");

		target.tvAmount = finder.castView(finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'"), R.id.tv_amount, "field 'tvAmount'");

		target.ivCode = finder.castView(finder.findRequiredView(source, R.id.iv_code, "field 'ivCode'"), R.id.iv_code, "field 'ivCode'");

		target.tvCode = finder.castView(finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'"), R.id.tv_code, "field 'tvCode'");

		target.llCode = finder.castView(finder.findRequiredView(source, R.id.ll_code, "field 'llCode'"), R.id.ll_code, "field 'llCode'");

		// The back icon is the only clickable view bound here.
		View view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				// The handler takes no view, so p0 is dropped.
				target.onViewClicked();
			}
		});
	}

	@Override
	public void reset(T target)
	{
		target.tvTitle = null;
		target.tvAmount = null;
		target.ivCode = null;
		target.tvCode = null;
		target.llCode = null;

	}
}
