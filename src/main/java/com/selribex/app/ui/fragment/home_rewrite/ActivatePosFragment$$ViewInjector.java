/*
 * Generated ButterKnife binder for ActivatePosFragment: inject looks up the required tv_activate
 * view, stores it in the fragment's field and routes its clicks to onViewClicked, while reset
 * clears that field again.
 */
package com.selribex.app.ui.fragment.home_rewrite;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class ActivatePosFragment$$ViewInjector<T extends com.selribex.app.ui.fragment.home_rewrite.ActivatePosFragment> implements ButterKnife.Injector<T> {
    public ActivatePosFragment$$ViewInjector() {
    }

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.tv_activate, "field 'tv_activate' and method 'onViewClicked'");
        target.tv_activate = (TextView)finder.castView(view, R.id.tv_activate, "field 'tv_activate'");
        // Wrapping the click in DebouncingOnClickListener filters rapid repeat taps before
        // onViewClicked runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.tv_activate = null;
    }
}
