/*
 * Binds the three tappable views of FingerprintLoginActivity's layout to its onViewClicked
 * handler. inject looks up each id with findRequiredView, which fails at injection time if the
 * layout lacks the view. Each click goes through a DebouncingOnClickListener, so a burst of taps
 * produces one handler call. reset has nothing to clear because no view is stored in a field.
 */
package com.selribex.app.ui.system;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class FingerprintLoginActivity$$ViewInjector<T extends FingerprintLoginActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_kefu, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_fingerprint, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_security_user, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
    }
}
