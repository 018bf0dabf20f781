/*
 * Binds RegistActivity's layout views to its fields and sends their clicks to its one
 * onViewClicked handler. inject looks up each id through the ButterKnife Finder against source,
 * casts the view to the field's type and stores it on target. For tappable ids it also attaches a
 * DebouncingOnClickListener that passes the view on to target.onViewClicked. reset sets the same
 * twelve fields back to null. The text given with each lookup names the field or method that needs
 * the view, and findRequiredView uses it in the error it raises when the id is absent.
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

public class RegistActivity$$ViewInjector<T extends RegistActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.etPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"), R.id.et_phone, "field 'etPhone'");
        target.etCode = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'etCode'"), R.id.et_code, "field 'etCode'");
        // One local holds each view that needs both a field and a listener. The same looked-up
        // view is cast into the field and then given its click listener.
        View view;
        view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
        target.tvGetcode = finder.castView(view, R.id.tv_getcode, "field 'tvGetcode'");
        // The debouncing listener ignores further clicks until the main thread has run its
        // re-enable step. That enabled flag is shared by all such listeners, so a click on one
        // blocks the others too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etPwd = finder.castView(finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'"), R.id.et_pwd, "field 'etPwd'");
        target.etPwdAg = finder.castView(finder.findRequiredView(source, R.id.et_pwdAg, "field 'etPwdAg'"), R.id.et_pwdAg, "field 'etPwdAg'");
        view = finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onViewClicked'");
        target.ivCheck = finder.castView(view, R.id.iv_check, "field 'ivCheck'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onViewClicked'");
        target.tvRegist = finder.castView(view, R.id.tv_regist, "field 'tvRegist'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'onViewClicked'");
        target.tvRule = finder.castView(view, R.id.tv_rule, "field 'tvRule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tbPwd = finder.castView(finder.findRequiredView(source, R.id.tb_pwd, "field 'tbPwd'"), R.id.tb_pwd, "field 'tbPwd'");
        target.tbPwdAg = finder.castView(finder.findRequiredView(source, R.id.tb_pwd_ag, "field 'tbPwdAg'"), R.id.tb_pwd_ag, "field 'tbPwdAg'");
        target.llWxRegister = finder.castView(finder.findRequiredView(source, R.id.ll_wx_register, "field 'llWxRegister'"), R.id.ll_wx_register, "field 'llWxRegister'");
        // iv_close, tv_login and img_wx_login get listeners only. The activity keeps no field for
        // them, so reset has nothing to clear for these ids.
        view = finder.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_wx_login, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.etPhone = null;
        target.etCode = null;
        target.tvGetcode = null;
        target.etPwd = null;
        target.etPwdAg = null;
        target.ivCheck = null;
        target.ivDelete = null;
        target.tvRegist = null;
        target.tvRule = null;
        target.tbPwd = null;
        target.tbPwdAg = null;
        target.llWxRegister = null;
    }
}
