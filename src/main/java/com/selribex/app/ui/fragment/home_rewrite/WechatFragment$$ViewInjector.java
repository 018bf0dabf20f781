/*
 * ButterKnife binder for WechatFragment. inject finds twelve views by id in the source and stores
 * them in the fragment's fields. For the amount field, the tip text, the confirm button and the
 * advert image, it also installs a click listener that forwards to onViewClicked. findRequiredView
 * fails when the layout lacks an id, so the layout must contain every one of the twelve. reset
 * nulls all twelve fields again.
 */
package com.selribex.app.ui.fragment.home_rewrite;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class WechatFragment$$ViewInjector<T extends WechatFragment> implements ButterKnife.Injector<T> {
    /**
     * target is final because the anonymous click listeners below capture it.
     */
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.llPos = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_pos, "field 'llPos'"), R.id.ll_pos, "field 'llPos'");
        target.tvPosTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pos_tip, "field 'tvPosTip'"), R.id.tv_pos_tip, "field 'tvPosTip'");
        target.tvPos = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pos, "field 'tvPos'"), R.id.tv_pos, "field 'tvPos'");
        target.tvFee = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fee, "field 'tvFee'"), R.id.tv_fee, "field 'tvFee'");
        target.tvLeast = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_least, "field 'tvLeast'"), R.id.tv_least, "field 'tvLeast'");
        // One local view is reused for each clickable id: it is looked up once, cast into the
        // field, then given its listener.
        View view = (View) finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount' and method 'onViewClicked'");
        target.tvAmount = (TextView) finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
        // DebouncingOnClickListener drops clicks that arrive before the main thread has finished
        // handling the previous one, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvCharge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_charge, "field 'tvCharge'"), R.id.tv_charge, "field 'tvCharge'");
        view = (View) finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onViewClicked'");
        target.tvTip = (TextView) finder.castView(view, R.id.tv_tip, "field 'tvTip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = (TextView) finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.tvBank = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'"), R.id.tv_bank, "field 'tvBank'");
        target.tvLimit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'"), R.id.tv_limit, "field 'tvLimit'");
        view = (View) finder.findRequiredView(source, R.id.iv_destoon_ad_place, "field 'ivdestoon_adplace' and method 'onViewClicked'");
        target.ivdestoon_adplace = (ImageView) finder.castView(view, R.id.iv_destoon_ad_place, "field 'ivdestoon_adplace'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Clears every bound field, the four clickable ones included; the click listeners stay set on
     * the views themselves.
     */
    public void reset(T target) {
        target.llPos = null;
        target.tvPosTip = null;
        target.tvPos = null;
        target.tvFee = null;
        target.tvLeast = null;
        target.tvAmount = null;
        target.tvCharge = null;
        target.tvTip = null;
        target.tvConfirm = null;
        target.tvBank = null;
        target.tvLimit = null;
        target.ivdestoon_adplace = null;
    }
}
