/*
 * Connects BuyDeviceActivity to its layout. The title, list, price and note views are stored in
 * fields, and tv_right serves both as a field and as a click source. The right text, back icon and
 * order button all forward to the target's one onViewClicked, which switches on the view id, and
 * reset nulls the five fields.
 */
package com.selribex.app.ui.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

/**
 * ButterKnife 视图注入器：绑定 {@link BuyDeviceActivity} 的控件并注册防抖点击事件
 */
public class BuyDeviceActivity$$ViewInjector<T extends BuyDeviceActivity> implements ButterKnife.Injector<T>
{

	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source)
	{
		// tvRight 既是注入字段，也注册了点击事件
		View view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
		// castView reuses the view already found, so tv_right is looked up once for both the field
		// and the listener.
		target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});

		target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");

		target.rvContent = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'"), R.id.rv_content, "field 'rvContent'");

		target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");

		target.tv_text = finder.castView(finder.findRequiredView(source, R.id.tv_text, "field 'tv_text'"), R.id.tv_text, "field 'tv_text'");

		// The local view is reused for each click-only lookup, since these ids have no field.
		view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked(p0);
			}
		});

		view = finder.findRequiredView(source, R.id.tv_order, "method 'onViewClicked'");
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
		// Only fields are cleared; listeners stay on their views.
		target.tvRight = null;
		target.tvTitle = null;
		target.rvContent = null;
		target.tvPrice = null;
		target.tv_text = null;

	}
}
