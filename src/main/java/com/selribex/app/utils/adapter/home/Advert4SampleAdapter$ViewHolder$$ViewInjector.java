/*
 * Binds the five view fields of Advert4SampleAdapter.ViewHolder when the holder is constructed,
 * and clears them in reset. Each id is looked up as required through the finder, so a missing view
 * raises an error that names the field. Four of the five are then cast to their field's type.
 */
package com.selribex.app.utils.adapter.home;

import android.view.View;

import com.selribex.app.R;

public class Advert4SampleAdapter$ViewHolder$$ViewInjector<T extends com.selribex.app.utils.adapter.home.Advert4SampleAdapter.ViewHolder> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_content, "field 'ivContent'");
        target.ivContent = finder.castView(view, R.id.iv_content, "field 'ivContent'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.tv_go, "field 'tvGo'");
        target.tvGo = finder.castView(view, R.id.tv_go, "field 'tvGo'");
        // vSpace is declared as a plain View, so the found view is assigned directly with no cast.
        view = finder.findRequiredView(source, R.id.v_space, "field 'vSpace'");
        target.vSpace = view;
    }

    @Override
    public void reset(T target) {
        // Every field set in inject is nulled here, in the same order.
        target.ivContent = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvGo = null;
        target.vSpace = null;
    }
}
