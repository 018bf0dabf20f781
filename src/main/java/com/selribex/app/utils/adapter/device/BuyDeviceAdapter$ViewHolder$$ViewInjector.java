/*
 * Fills the eight view fields of a BuyDeviceAdapter.ViewHolder from an inflated row and clears
 * them again. inject looks up each id in source through the finder and casts the view to the
 * field's type. The quoted field name is used only in the error raised when a view is absent or of
 * the wrong type. reset sets every field back to null, so the holder stops referencing those
 * views.
 */
package com.selribex.app.utils.adapter.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class BuyDeviceAdapter$ViewHolder$$ViewInjector<T extends BuyDeviceAdapter.ViewHolder> implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        // findRequiredView fails rather than returning null, so every one of these ids must exist
        // in the row layout this holder is used with, each on a view of the cast type.
        target.rlDevice = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_device, "field 'rlDevice'"), R.id.rl_device, "field 'rlDevice'");
        target.ivSelect = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'"), R.id.iv_select, "field 'ivSelect'");
        target.ivDevice = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_device, "field 'ivDevice'"), R.id.iv_device, "field 'ivDevice'");
        target.tvDevice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_device, "field 'tvDevice'"), R.id.tv_device, "field 'tvDevice'");
        target.tvAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'"), R.id.tv_amount, "field 'tvAmount'");
        target.tvNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'"), R.id.tv_number, "field 'tvNumber'");
        target.ivReduce = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_reduce, "field 'ivReduce'"), R.id.iv_reduce, "field 'ivReduce'");
        target.ivAdd = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'"), R.id.iv_add, "field 'ivAdd'");
    }

    @Override
    public void reset(T target)
    {
        target.rlDevice = null;
        target.ivSelect = null;
        target.ivDevice = null;
        target.tvDevice = null;
        target.tvAmount = null;
        target.tvNumber = null;
        target.ivReduce = null;
        target.ivAdd = null;
    }
}
