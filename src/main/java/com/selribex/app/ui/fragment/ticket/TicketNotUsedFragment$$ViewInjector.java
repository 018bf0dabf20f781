/*
 * Fills the three view fields of TicketNotUsedFragment using Butter Knife. inject looks up and
 * casts each view by id, and reset sets the same fields back to null.
 */
package com.selribex.app.ui.fragment.ticket;

import android.view.View;

import butterknife.ButterKnife;

import com.selribex.app.R;

public class TicketNotUsedFragment$$ViewInjector<T extends com.selribex.app.ui.fragment.ticket.TicketNotUsedFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup requires its id in the inflated layout. A layout missing one of rv_content,
        // rl_empty or sv_refresh fails at that line rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'");
        target.rvContent = finder.castView(view, R.id.rv_content, "field 'rvContent'");
        view = finder.findRequiredView(source, R.id.rl_empty, "field 'rlEmpty'");
        target.rlEmpty = finder.castView(view, R.id.rl_empty, "field 'rlEmpty'");
        view = finder.findRequiredView(source, R.id.sv_refresh, "field 'svRefresh'");
        target.svRefresh = finder.castView(view, R.id.sv_refresh, "field 'svRefresh'");
    }

    @Override public void reset(T target) {
        // After reset, the fragment holds no references to the views.
        target.rvContent = null;
        target.rlEmpty = null;
        target.svRefresh = null;
    }
}
