/*
 * Generated ButterKnife binder for AlipayFragment. inject looks up twelve required views from the
 * source and casts each into its field. Four of them (tv_amount, tv_confirm, tv_tip and
 * iv_destoon_ad_place) also get debounced click listeners that all call the same onViewClicked,
 * which tells them apart by view id. reset nulls the same twelve fields so the fragment keeps no
 * view references after unbinding.
 */
package com.selribex.app.ui.fragment.home_rewrite;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

public class AlipayFragment$$ViewInjector<T extends AlipayFragment> implements ButterKnife.Injector<T> {
    public AlipayFragment$$ViewInjector() {
    }

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error naming the field when the bound layout lacks the
        // id, and castView fails when the view is not of the cast type, so every id here must
        // exist with a matching view class.
        target.llPos = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_pos, "field 'llPos'"), R.id.ll_pos, "field 'llPos'");
        target.tvPosTip = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_pos_tip, "field 'tvPosTip'"), R.id.tv_pos_tip, "field 'tvPosTip'");
        target.tvPos = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_pos, "field 'tvPos'"), R.id.tv_pos, "field 'tvPos'");
        target.tvFee = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_fee, "field 'tvFee'"), R.id.tv_fee, "field 'tvFee'");
        target.tvLeast = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_least, "field 'tvLeast'"), R.id.tv_least, "field 'tvLeast'");
        // The description names both the field and the method, so a lookup failure reports both
        // uses of tv_amount.
        View view = (View)finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount' and method 'onViewClicked'");
        target.tvAmount = (TextView)finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
        // target is captured by the anonymous listener, which Java allows because it is
        // effectively final; each click reaches the fragment only through the debouncing wrapper.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCharge = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_charge, "field 'tvCharge'"), R.id.tv_charge, "field 'tvCharge'");
        View view2 = (View)finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = (TextView)finder.castView(view2, R.id.tv_confirm, "field 'tvConfirm'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view3 = (View)finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onViewClicked'");
        target.tvTip = (TextView)finder.castView(view3, R.id.tv_tip, "field 'tvTip'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvLimit = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'"), R.id.tv_limit, "field 'tvLimit'");
        // The ad image is clickable too; onViewClicked reads the fragment's alipay field for it.
        View view4 = (View)finder.findRequiredView(source, R.id.iv_destoon_ad_place, "field 'ivdestoon_adplace' and method 'onViewClicked'");
        target.ivdestoon_adplace = (ImageView)finder.castView(view4, R.id.iv_destoon_ad_place, "field 'ivdestoon_adplace'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBank = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'"), R.id.tv_bank, "field 'tvBank'");
    }

    /**
     * Nulls exactly the fields assigned in inject; a field added there needs a matching line here.
     */
    @Override
    public void reset(T target) {
        target.llPos = null;
        target.tvPosTip = null;
        target.tvPos = null;
        target.tvFee = null;
        target.tvLeast = null;
        target.tvAmount = null;
        target.tvCharge = null;
        target.tvConfirm = null;
        target.tvTip = null;
        target.tvLimit = null;
        target.ivdestoon_adplace = null;
        target.tvBank = null;
    }
}
