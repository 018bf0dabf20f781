/*
 * Looks up the eight views of a MineAdapter row by id and assigns them to the holder fields; reset
 * nulls all eight. The adapter's bind step uses every one of these fields, so inject has to
 * succeed before any row is bound.
 */
package com.selribex.app.utils.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class MineAdapter$ViewHolder$$ViewInjector<T extends MineAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.ivItem = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_item, "field 'ivItem'"), R.id.iv_item, "field 'ivItem'");
        target.tvItem = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_item, "field 'tvItem'"), R.id.tv_item, "field 'tvItem'");
        target.tvDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'"), R.id.tv_desc, "field 'tvDesc'");
        target.tvDescRange = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_desc_range, "field 'tvDescRange'"), R.id.tv_desc_range, "field 'tvDescRange'");
        target.tvDescEnd = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_desc_end, "field 'tvDescEnd'"), R.id.tv_desc_end, "field 'tvDescEnd'");
        // vLine is kept as a plain View with no cast check, while vSpace is cast to LinearLayout.
        // The v_space view in the layout must therefore be a LinearLayout or a subclass of it.
        target.vLine = (View) finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
        target.vSpace = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.v_space, "field 'vSpace'"), R.id.v_space, "field 'vSpace'");
        target.llItem = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_item, "field 'llItem'"), R.id.ll_item, "field 'llItem'");
    }

    @Override
    public void reset(T target) {
        // Clearing the fields releases the row views held by the holder.
        target.ivItem = null;
        target.tvItem = null;
        target.tvDesc = null;
        target.tvDescRange = null;
        target.tvDescEnd = null;
        target.vLine = null;
        target.vSpace = null;
        target.llItem = null;
    }
}
