/*
 * Binds the payment-choice screen's title, amount, selection icons and two payment rows to
 * ChargeSelectActivity fields. Clicks on the two rows, the back icon and the confirm view all go
 * to its single onViewClicked. Every lookup is required, so a layout missing any of these ids
 * fails at inject time with the field or method named in the message. reset clears the six fields
 * and leaves the listeners on the views.
 */
package com.selribex.app.ui.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class ChargeSelectActivity$$ViewInjector<T extends ChargeSelectActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'"), R.id.tv_amount, "field 'tvAmount'");
        target.ivAlipay = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_alipay, "field 'ivAlipay'"), R.id.iv_alipay, "field 'ivAlipay'");
        target.ivWechat = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat'"), R.id.iv_wechat, "field 'ivWechat'");
        // The row view is held in a local so that one lookup serves both the field cast and the
        // listener.
        View rl_pay = (View) finder.findRequiredView(source, R.id.rl_alipay, "field 'rlAlipay' and method 'onViewClicked'");
        target.rlAlipay = (RelativeLayout) finder.castView(rl_pay, R.id.rl_alipay, "field 'rlAlipay'");
        rl_pay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // Reusing rl_pay for the WeChat row loses nothing, because the Alipay row's listener is
        // already set.
        rl_pay = (View) finder.findRequiredView(source, R.id.rl_wechat, "field 'rlWechat' and method 'onViewClicked'");
        target.rlWechat = (RelativeLayout) finder.castView(rl_pay, R.id.rl_wechat, "field 'rlWechat'");
        rl_pay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // back and ok are click targets only, with no fields, which is why reset leaves them out.
        View back = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_ok triggers the order request in onViewClicked, so without this listener no payment
        // could start.
        View ok = (View) finder.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
        ok.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.tvTitle = null;
        target.tvAmount = null;
        target.ivAlipay = null;
        target.ivWechat = null;
        target.rlAlipay = null;
        target.rlWechat = null;
    }
}
