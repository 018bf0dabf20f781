/*
 * Connects LoginActivity's layout to the activity. inject finds each required view by id, casts it
 * and stores it in the six annotated fields. It also sends clicks on six ids to onViewClicked
 * through debounced listeners. iv_delete and tv_login are both stored and clickable, while the
 * other four clickable views get a listener but no field. reset nulls exactly the six stored
 * fields, so the activity keeps no view references after unbinding.
 */
package com.selribex.app.ui.system;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;
import com.selribex.app.view.CustomEditText;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView casts to the field's type; the description string goes into the error raised
        // when the id is missing or the type does not match.
        target.etPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"), R.id.et_phone, "field 'etPhone'");
        // One lookup serves both the ivDelete field and its click listener.
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
        // setOnClickListener also marks tv_login clickable; the text watchers in LoginActivity
        // switch that flag afterwards as the fields change.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etPwd = finder.castView(finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'"), R.id.et_pwd, "field 'etPwd'");
        target.tbPwd = finder.castView(finder.findRequiredView(source, R.id.tb_pwd, "field 'tbPwd'"), R.id.tb_pwd, "field 'tbPwd'");
        target.llWxLogin = finder.castView(finder.findRequiredView(source, R.id.ll_wx_login, "field 'llWxLogin'"), R.id.ll_wx_login, "field 'llWxLogin'");
        // iv_kefu, tv_forget, tv_regist and img_wx_login are only wired for clicks; the activity
        // never reads them as views.
        view = finder.findRequiredView(source, R.id.iv_kefu, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_forget, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_regist, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_wx_login, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.etPhone = null;
        target.ivDelete = null;
        target.tvLogin = null;
        target.etPwd = null;
        target.tbPwd = null;
        target.llWxLogin = null;
    }
}
