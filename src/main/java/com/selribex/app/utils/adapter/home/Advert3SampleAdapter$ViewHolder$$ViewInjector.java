/*
 * Binds the twelve view fields of Advert3SampleAdapter.ViewHolder, six for each of two product
 * cards told apart by the suffix 1. reset nulls the same fields. inject resolves each id from
 * source through the finder, which fails when an id is absent, and casts the result to the field's
 * declared type: ImageView, TextView or RelativeLayout. It runs from ButterKnife.inject in the
 * ViewHolder constructor, so every field is set before onBindViewHolder uses it.
 */
package com.selribex.app.utils.adapter.home;

import android.view.View;

import com.selribex.app.R;

public class Advert3SampleAdapter$ViewHolder$$ViewInjector<T extends com.selribex.app.utils.adapter.home.Advert3SampleAdapter.ViewHolder> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description appears in the error raised when this id is missing or its view
        // is not the field's type. Keep it in step with the field name.
        view = finder.findRequiredView(source, R.id.iv_content, "field 'ivContent'");
        target.ivContent = finder.castView(view, R.id.iv_content, "field 'ivContent'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_ex_amount, "field 'tvExAmount'");
        target.tvExAmount = finder.castView(view, R.id.tv_ex_amount, "field 'tvExAmount'");
        view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
        target.tvScore = finder.castView(view, R.id.tv_score, "field 'tvScore'");
        view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
        target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
        // The second card's views use separate ids ending in 1. The layout must contain both sets,
        // even though the adapter may later make the second card invisible.
        view = finder.findRequiredView(source, R.id.iv_content1, "field 'ivContent1'");
        target.ivContent1 = finder.castView(view, R.id.iv_content1, "field 'ivContent1'");
        view = finder.findRequiredView(source, R.id.tv_title1, "field 'tvTitle1'");
        target.tvTitle1 = finder.castView(view, R.id.tv_title1, "field 'tvTitle1'");
        view = finder.findRequiredView(source, R.id.tv_price1, "field 'tvPrice1'");
        target.tvPrice1 = finder.castView(view, R.id.tv_price1, "field 'tvPrice1'");
        view = finder.findRequiredView(source, R.id.tv_ex_amount1, "field 'tvExAmount1'");
        target.tvExAmount1 = finder.castView(view, R.id.tv_ex_amount1, "field 'tvExAmount1'");
        view = finder.findRequiredView(source, R.id.tv_score1, "field 'tvScore1'");
        target.tvScore1 = finder.castView(view, R.id.tv_score1, "field 'tvScore1'");
        view = finder.findRequiredView(source, R.id.rl_item1, "field 'rlItem1'");
        target.rlItem1 = finder.castView(view, R.id.rl_item1, "field 'rlItem1'");
    }

    @Override
    public void reset(T target) {
        // Clearing mirrors inject field for field, so the holder keeps no view references after
        // reset.
        target.ivContent = null;
        target.tvTitle = null;
        target.tvPrice = null;
        target.tvExAmount = null;
        target.tvScore = null;
        target.rlItem = null;
        target.ivContent1 = null;
        target.tvTitle1 = null;
        target.tvPrice1 = null;
        target.tvExAmount1 = null;
        target.tvScore1 = null;
        target.rlItem1 = null;
    }
}
