/*
 * Binds the eight view fields of a TicketUsedAdapter.ViewHolder to the child views of source that
 * have the matching ids, and clears them again later. inject looks up each id with
 * findRequiredView and converts the result to the field's declared type with castView. reset sets
 * the same eight fields to null, so the holder no longer refers to those views.
 */
package com.selribex.app.utils.adapter.score;

import android.view.View;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class TicketUsedAdapter$ViewHolder$$ViewInjector<T extends TicketUsedAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted string names the field in the error ButterKnife raises if the id is missing
        // from the row layout or the view has the wrong type.
        view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
        target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
        view = finder.findRequiredView(source, R.id.tv_amount_rest, "field 'tvAmountRest'");
        target.tvAmountRest = finder.castView(view, R.id.tv_amount_rest, "field 'tvAmountRest'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
        target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.tv_use, "field 'tvUse'");
        target.tvUse = finder.castView(view, R.id.tv_use, "field 'tvUse'");
        view = finder.findRequiredView(source, R.id.tv_validate, "field 'tvValidate'");
        target.tvValidate = finder.castView(view, R.id.tv_validate, "field 'tvValidate'");
        // ivSpace is an ImageView, not a TextView; castView's generic return type takes care of
        // that difference.
        view = finder.findRequiredView(source, R.id.iv_space, "field 'ivSpace'");
        target.ivSpace = finder.castView(view, R.id.iv_space, "field 'ivSpace'");
    }

    /**
     * Clears exactly the fields that inject assigned.
     */
    @Override public void reset(T target) {
        target.tvAmount = null;
        target.tvAmountRest = null;
        target.tvTitle = null;
        target.tvTip = null;
        target.tvContent = null;
        target.tvUse = null;
        target.tvValidate = null;
        target.ivSpace = null;
    }
}
