/*
 * Binds LimitsActivity's views. The title and four status labels are looked up by id and cast into
 * the activity's fields. The back icon and the location, device, camera and contact rows are wired
 * to the activity's onViewClicked. reset clears the five fields.
 */
package com.selribex.app.ui.policy;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class LimitsActivity$$ViewInjector<T extends LimitsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        // The four status labels are rewritten by the activity's loadDataAllTime, so every one of
        // these ids must exist in the source layout or findRequiredView fails.
        target.tvLocation = finder.castView(finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'"), R.id.tv_location, "field 'tvLocation'");
        target.tvDevice = finder.castView(finder.findRequiredView(source, R.id.tv_device, "field 'tvDevice'"), R.id.tv_device, "field 'tvDevice'");
        target.tvCamera = finder.castView(finder.findRequiredView(source, R.id.tv_camera, "field 'tvCamera'"), R.id.tv_camera, "field 'tvCamera'");
        target.tvContact = finder.castView(finder.findRequiredView(source, R.id.tv_contact, "field 'tvContact'"), R.id.tv_contact, "field 'tvContact'");
        // The rows themselves get no fields; onViewClicked identifies them only by view id.
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        // Each listener is ButterKnife's debouncing wrapper, which forwards the clicked view
        // unchanged to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_location, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_device, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_camera, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_contact, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the fields are cleared; the row listeners stay attached.
        target.tvTitle = null;
        target.tvLocation = null;
        target.tvDevice = null;
        target.tvCamera = null;
        target.tvContact = null;
    }
}
