/*
 * Looks up each view that an Advert5SampleAdapter row holder needs in the inflated row and assigns
 * it to the matching holder field, then clears those fields again in reset. inject must finish
 * before the adapter binds data, because onBindViewHolder reads all five fields without null
 * checks.
 */
package com.selribex.app.utils.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class Advert5SampleAdapter$ViewHolder$$ViewInjector<T extends Advert5SampleAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field name in its message when the id is absent,
        // and castView checks the view type, so a layout missing rl_sample5, tv_title, tv_content,
        // iv_content or tv_new stops holder creation.
        target.rlSample5 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_sample5, "field 'rlSample5'"), R.id.rl_sample5, "field 'rlSample5'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
        target.ivContent = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_content, "field 'ivContent'"), R.id.iv_content, "field 'ivContent'");
        target.tvNew = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_new, "field 'tvNew'"), R.id.tv_new, "field 'tvNew'");
    }

    @Override
    public void reset(T target) {
        // Nulling each field drops the holder's references to the row views; the holder must be
        // injected again before it can be bound.
        target.rlSample5 = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.ivContent = null;
        target.tvNew = null;
    }
}
