/*
 * Fills the three view fields of a DeviceAdapter.ViewHolder by looking up each id in the row
 * through the finder and casting it, failing with the named field if a view is absent or of
 * another type; reset nulls the same three fields.
 */
package com.selribex.app.utils.adapter.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class DeviceAdapter$ViewHolder$$ViewInjector<T extends DeviceAdapter.ViewHolder> implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        target.llDevice = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_device, "field 'llDevice'"), R.id.ll_device, "field 'llDevice'");
        target.ivDevice = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_device, "field 'ivDevice'"), R.id.iv_device, "field 'ivDevice'");
        target.tvDevice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_device, "field 'tvDevice'"), R.id.tv_device, "field 'tvDevice'");
    }

    @Override
    public void reset(T target)
    {
        target.llDevice = null;
        target.ivDevice = null;
        target.tvDevice = null;
    }
}
