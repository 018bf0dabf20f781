/*
 * Connects a DeviceRecordAdapter.ViewHolder to the eight views of its row layout and later
 * releases them. inject resolves each id against source with the finder and casts it to the
 * declared field type. A missing id, or a view of another class, ends in an error naming the
 * quoted field. reset assigns null to the same eight fields, which drops the holder's references
 * to the row's views.
 */
package com.selribex.app.utils.adapter.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class DeviceRecordAdapter$ViewHolder$$ViewInjector<T extends DeviceRecordAdapter.ViewHolder> implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        // Every id here is required, so a row layout used with this holder must contain all eight,
        // each on a view of the listed type.
        target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        target.tvStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'"), R.id.tv_status, "field 'tvStatus'");
        target.ivDevice = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_device, "field 'ivDevice'"), R.id.iv_device, "field 'ivDevice'");
        target.tvDevice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_device, "field 'tvDevice'"), R.id.tv_device, "field 'tvDevice'");
        target.tvAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'"), R.id.tv_amount, "field 'tvAmount'");
        target.tvNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'"), R.id.tv_number, "field 'tvNumber'");
        target.tvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
        target.tvGo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_go, "field 'tvGo'"), R.id.tv_go, "field 'tvGo'");
    }

    @Override
    public void reset(T target)
    {
        target.tvTime = null;
        target.tvStatus = null;
        target.ivDevice = null;
        target.tvDevice = null;
        target.tvAmount = null;
        target.tvNumber = null;
        target.tvPrice = null;
        target.tvGo = null;
    }
}
