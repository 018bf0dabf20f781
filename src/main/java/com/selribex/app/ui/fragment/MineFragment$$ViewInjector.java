/*
 * Binds MineFragment's view fields to the views found by id in source, and wires click handling
 * for the header and menu rows. inject looks up each id with findRequiredView, casts the result to
 * the field's declared type with castView, and stores it on target. Every click listener it
 * installs forwards the clicked view to target.onViewClicked, which branches on the view id. reset
 * nulls the same 25 view fields that inject assigns, so it pairs with an earlier inject on the
 * same target.
 */
package com.selribex.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

/**
 * T is bounded by MineFragment, whose view fields are package-private, so this class must stay in
 * the same package for the assignments below to compile.
 */
public class MineFragment$$ViewInjector<T extends com.selribex.app.ui.fragment.MineFragment> implements ButterKnife.Injector<T> {
    /**
     * The description strings passed to the finder name the field or method being bound, and
     * ButterKnife puts them in the error it raises when a required id is absent or has the wrong
     * type.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for each id that needs a listener, because the listener is set on the
        // found View itself rather than through a cast field.
        View view;
        // tv_name is both a field and a click target, so one lookup serves both and the
        // description names both uses.
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        // DebouncingOnClickListener drops rapid repeat clicks before doClick runs; onViewClicked
        // adds its own antiShake check on top of this.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // Views with no listener are found and cast in one expression; castView checks the view
        // against the field's type, here TextView, ImageView, LinearLayout or RecyclerView.
        target.tvPhone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'"), R.id.tv_phone, "field 'tvPhone'");
        target.tvNumber = finder.castView(finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'"), R.id.tv_number, "field 'tvNumber'");
        target.ivKaola = finder.castView(finder.findRequiredView(source, R.id.iv_kaola, "field 'ivKaola'"), R.id.iv_kaola, "field 'ivKaola'");
        target.ivRecord = finder.castView(finder.findRequiredView(source, R.id.iv_record, "field 'ivRecord'"), R.id.iv_record, "field 'ivRecord'");
        target.tvRecord = finder.castView(finder.findRequiredView(source, R.id.tv_record, "field 'tvRecord'"), R.id.tv_record, "field 'tvRecord'");
        target.tvRecordDesc = finder.castView(finder.findRequiredView(source, R.id.tv_record_desc, "field 'tvRecordDesc'"), R.id.tv_record_desc, "field 'tvRecordDesc'");
        target.ivScore = finder.castView(finder.findRequiredView(source, R.id.iv_score, "field 'ivScore'"), R.id.iv_score, "field 'ivScore'");
        target.tvScore = finder.castView(finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'"), R.id.tv_score, "field 'tvScore'");
        target.tvScoreDesc = finder.castView(finder.findRequiredView(source, R.id.tv_score_desc, "field 'tvScoreDesc'"), R.id.tv_score_desc, "field 'tvScoreDesc'");
        target.ivCard = finder.castView(finder.findRequiredView(source, R.id.iv_card, "field 'ivCard'"), R.id.iv_card, "field 'ivCard'");
        target.tvCard = finder.castView(finder.findRequiredView(source, R.id.tv_card, "field 'tvCard'"), R.id.tv_card, "field 'tvCard'");
        target.tvCardDesc = finder.castView(finder.findRequiredView(source, R.id.tv_card_desc, "field 'tvCardDesc'"), R.id.tv_card_desc, "field 'tvCardDesc'");
        target.ivDevice = finder.castView(finder.findRequiredView(source, R.id.iv_device, "field 'ivDevice'"), R.id.iv_device, "field 'ivDevice'");
        target.tvDevice = finder.castView(finder.findRequiredView(source, R.id.tv_device, "field 'tvDevice'"), R.id.tv_device, "field 'tvDevice'");
        target.tvDeviceDesc = finder.castView(finder.findRequiredView(source, R.id.tv_device_desc, "field 'tvDeviceDesc'"), R.id.tv_device_desc, "field 'tvDeviceDesc'");
        target.ivCustomer = finder.castView(finder.findRequiredView(source, R.id.iv_customer, "field 'ivCustomer'"), R.id.iv_customer, "field 'ivCustomer'");
        target.tvCustomer = finder.castView(finder.findRequiredView(source, R.id.tv_customer, "field 'tvCustomer'"), R.id.tv_customer, "field 'tvCustomer'");
        target.tvCustomerDesc = finder.castView(finder.findRequiredView(source, R.id.tv_customer_desc, "field 'tvCustomerDesc'"), R.id.tv_customer_desc, "field 'tvCustomerDesc'");
        target.ivKefu = finder.castView(finder.findRequiredView(source, R.id.iv_kefu, "field 'ivKefu'"), R.id.iv_kefu, "field 'ivKefu'");
        target.tvKefu = finder.castView(finder.findRequiredView(source, R.id.tv_kefu, "field 'tvKefu'"), R.id.tv_kefu, "field 'tvKefu'");
        target.tvKefuDesc = finder.castView(finder.findRequiredView(source, R.id.tv_kefu_desc, "field 'tvKefuDesc'"), R.id.tv_kefu_desc, "field 'tvKefuDesc'");
        // llKaola gets no listener here; showMineInfo sets its click handler at runtime, and only
        // when the banner is shown.
        target.llKaola = finder.castView(finder.findRequiredView(source, R.id.ll_kaola, "field 'llKaola'"), R.id.ll_kaola, "field 'llKaola'");
        target.llNormal = finder.castView(finder.findRequiredView(source, R.id.ll_normal, "field 'llNormal'"), R.id.ll_normal, "field 'llNormal'");
        // rvContent must be assigned before MineFragment.initView runs, since that method attaches
        // the adapter to it.
        target.rvContent = finder.castView(finder.findRequiredView(source, R.id.rv_content, "field 'rvContent'"), R.id.rv_content, "field 'rvContent'");
        // iv_setting and the rl_ rows have no field; only their clicks are bound, which is why the
        // description names just the method.
        view = finder.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.rl_record, "method 'onViewClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.rl_score, "method 'onViewClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.rl_card, "method 'onViewClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.rl_device, "method 'onViewClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.rl_customer, "method 'onViewClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
        // rl_kefu is the last click target; onViewClicked ignores it while no user params are
        // cached.
        view = finder.findRequiredView(source, R.id.rl_kefu, "method 'onViewClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View p0
                ) {
                    target.onViewClicked(p0);
                }
            });
    }

    /**
     * Clears every field inject assigned so the fragment no longer holds the views; the click
     * listeners stay on the views and still reference target.
     */
    @Override public void reset(T target) {
        target.tvName = null;
        target.tvPhone = null;
        target.tvNumber = null;
        target.ivKaola = null;
        target.ivRecord = null;
        target.tvRecord = null;
        target.tvRecordDesc = null;
        target.ivScore = null;
        target.tvScore = null;
        target.tvScoreDesc = null;
        target.ivCard = null;
        target.tvCard = null;
        target.tvCardDesc = null;
        target.ivDevice = null;
        target.tvDevice = null;
        target.tvDeviceDesc = null;
        target.ivCustomer = null;
        target.tvCustomer = null;
        target.tvCustomerDesc = null;
        target.ivKefu = null;
        target.tvKefu = null;
        target.tvKefuDesc = null;
        target.llKaola = null;
        target.llNormal = null;
        target.rvContent = null;
    }
}
