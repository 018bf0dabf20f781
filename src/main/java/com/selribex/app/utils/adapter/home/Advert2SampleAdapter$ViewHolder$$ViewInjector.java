/*
 * Binds the eight view fields of Advert2SampleAdapter.ViewHolder to their layout views, and clears
 * them again in reset. inject looks up each id in source through the finder and casts the result
 * to the field's type. It covers two parallel cards, one with unsuffixed ids and one with ids
 * ending in 1. It is reached when the ViewHolder constructor calls ButterKnife.inject with its
 * item view.
 */
package com.selribex.app.utils.adapter.home;

import android.view.View;

import com.selribex.app.R;

public class Advert2SampleAdapter$ViewHolder$$ViewInjector<T extends com.selribex.app.utils.adapter.home.Advert2SampleAdapter.ViewHolder> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each field is assigned right after its own lookup.
        View view;
        // Each lookup is required. A missing id, or a view of the wrong type in castView, raises
        // an error whose message carries the quoted field description.
        view = finder.findRequiredView(source, R.id.iv_content, "field 'ivContent'");
        target.ivContent = finder.castView(view, R.id.iv_content, "field 'ivContent'");
        view = finder.findRequiredView(source, R.id.tv_content_title, "field 'tvContentTitle'");
        target.tvContentTitle = finder.castView(view, R.id.tv_content_title, "field 'tvContentTitle'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
        target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
        view = finder.findRequiredView(source, R.id.iv_content1, "field 'ivContent1'");
        target.ivContent1 = finder.castView(view, R.id.iv_content1, "field 'ivContent1'");
        view = finder.findRequiredView(source, R.id.tv_content_title1, "field 'tvContentTitle1'");
        target.tvContentTitle1 = finder.castView(view, R.id.tv_content_title1, "field 'tvContentTitle1'");
        view = finder.findRequiredView(source, R.id.tv_content1, "field 'tvContent1'");
        target.tvContent1 = finder.castView(view, R.id.tv_content1, "field 'tvContent1'");
        view = finder.findRequiredView(source, R.id.ll_item1, "field 'llItem1'");
        target.llItem1 = finder.castView(view, R.id.ll_item1, "field 'llItem1'");
    }

    @Override
    public void reset(T target) {
        // The clearing follows inject field for field. Any field added there needs a matching null
        // here so the holder drops all its view references.
        target.ivContent = null;
        target.tvContentTitle = null;
        target.tvContent = null;
        target.llItem = null;
        target.ivContent1 = null;
        target.tvContentTitle1 = null;
        target.tvContent1 = null;
        target.llItem1 = null;
    }
}
