/*
 * Binds LimitDetailActivity's views. Seven required views are looked up by id and cast into the
 * activity's fields. Five clickable views (the back icon, the permission row, two expander rows
 * and the policy row) are wired to the activity's single onViewClicked handler. reset clears only
 * the seven fields.
 */
package com.selribex.app.ui.policy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.selribex.app.R;

public class LimitDetailActivity$$ViewInjector<T extends LimitDetailActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Each castView casts to the field's declared type, so the view found at each id must
        // match it, for example an ExpandableLinearLayout at R.id.expandableLayout.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvLimit = finder.castView(finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'"), R.id.tv_limit, "field 'tvLimit'");
        target.tvLimitTip = finder.castView(finder.findRequiredView(source, R.id.tv_limit_tip, "field 'tvLimitTip'"), R.id.tv_limit_tip, "field 'tvLimitTip'");
        target.ivImg = finder.castView(finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'"), R.id.iv_img, "field 'ivImg'");
        target.expandableLayout = finder.castView(finder.findRequiredView(source, R.id.expandableLayout, "field 'expandableLayout'"), R.id.expandableLayout, "field 'expandableLayout'");
        target.ivImgInfo = finder.castView(finder.findRequiredView(source, R.id.iv_img_info, "field 'ivImgInfo'"), R.id.iv_img_info, "field 'ivImgInfo'");
        target.expandableLayoutInfo = finder.castView(finder.findRequiredView(source, R.id.expandableLayout_info, "field 'expandableLayoutInfo'"), R.id.expandableLayout_info, "field 'expandableLayoutInfo'");
        // One local is reused for every listener target, because each view is needed only long
        // enough to attach its click listener.
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        // Clicks go through ButterKnife's debouncing wrapper, and onViewClicked tells the five
        // sources apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // ll_limit, ll_expand, ll_expand_info and ll_secret get listeners but no fields, so the
        // activity reaches them only through the view passed to onViewClicked.
        view = finder.findRequiredView(source, R.id.ll_limit, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_expand, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_expand_info, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_secret, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Fields are nulled while the listeners stay on the views, so the activity must not touch
        // these fields after reset.
        target.tvTitle = null;
        target.tvLimit = null;
        target.tvLimitTip = null;
        target.ivImg = null;
        target.expandableLayout = null;
        target.ivImgInfo = null;
        target.expandableLayoutInfo = null;
    }
}
