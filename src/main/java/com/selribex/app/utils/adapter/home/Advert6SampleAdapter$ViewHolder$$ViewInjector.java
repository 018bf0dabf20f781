/*
 * Assigns the five views of an Advert6SampleAdapter row, looked up by id in the inflated item, to
 * the holder's fields, and nulls them again in reset.
 */
package com.selribex.app.utils.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class Advert6SampleAdapter$ViewHolder$$ViewInjector<T extends Advert6SampleAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required: a missing id ends inject with an error that names the field.
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvFrom = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_from, "field 'tvFrom'"), R.id.tv_from, "field 'tvFrom'");
        target.ivContent = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_content, "field 'ivContent'"), R.id.iv_content, "field 'ivContent'");
        target.rlItem = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'"), R.id.rl_item, "field 'rlItem'");
        // vSpace is stored as a plain View, so unlike the other four fields it gets no type check,
        // and a view of any type with id v_space is accepted.
        target.vSpace = (View) finder.findRequiredView(source, R.id.v_space, "field 'vSpace'");
    }

    @Override
    public void reset(T target) {
        target.tvTitle = null;
        target.tvFrom = null;
        target.ivContent = null;
        target.rlItem = null;
        target.vSpace = null;
    }
}
