/*
 * Binds the bank-list layout's views into a BankListActivity's fields and sends clicks on the back
 * icon and the current-bank row to its onViewClicked. reset clears the bound fields. inject has to
 * run once the layout is in place, because every lookup is a required one.
 */
package com.selribex.app.ui.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class BankListActivity$$ViewInjector<T extends BankListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.tvTitle = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'"));
        // The bank row is looked up once and serves as both the llBank field and a click target,
        // so the one view carries both roles.
        view = (View) finder.findRequiredView(source, R.id.ll_bank, "field 'llBank' and method 'onViewClicked'");
        target.llBank = ((LinearLayout) finder.castView(view, R.id.ll_bank, "field 'llBank'"));
        // DebouncingOnClickListener filters out rapid repeated clicks before they reach
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvCurname = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_curname, "field 'tvCurname'"), R.id.tv_curname, "field 'tvCurname'"));
        target.rvContent = ((RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'"), R.id.rv_content, "field 'rvContent'"));
        ((View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Only the four fields are nulled. The back icon's listener stays set on its view.
     */
    @Override
    public void reset(T target) {
        target.tvTitle = null;
        target.llBank = null;
        target.tvCurname = null;
        target.rvContent = null;
    }
}
