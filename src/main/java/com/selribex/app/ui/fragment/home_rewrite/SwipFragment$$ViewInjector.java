/*
 * Binds the fragment's view fields to views found in a source by resource id, and routes clicks on
 * six of those views to the fragment's single onViewClicked handler. inject looks up each view
 * through the finder and casts it to the declared field type. Views that also take clicks are
 * looked up once into a shared local, assigned, and then given a debouncing listener. reset clears
 * every field that inject set, so the fragment holds no view references after its views are
 * released.
 */
package com.selribex.app.ui.fragment.home_rewrite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;

/**
 * Bound to SwipFragment or a subclass, so it can write the fragment's package-private view fields
 * and call its onViewClicked method directly.
 */
public class SwipFragment$$ViewInjector<T extends SwipFragment> implements ButterKnife.Injector<T> {
    /**
     * Each lookup uses findRequiredView, which fails with the given description if the id is
     * absent from the source, so every listed view must exist in the inflated layout. castView
     * then checks the view against the field type and names the field in any error.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.llPos = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_pos, "field 'llPos'"), R.id.ll_pos, "field 'llPos'");
        target.tvPosTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pos_tip, "field 'tvPosTip'"), R.id.tv_pos_tip, "field 'tvPosTip'");
        target.tvPos = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pos, "field 'tvPos'"), R.id.tv_pos, "field 'tvPos'");
        target.tvFee = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fee, "field 'tvFee'"), R.id.tv_fee, "field 'tvFee'");
        target.tvLeast = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_least, "field 'tvLeast'"), R.id.tv_least, "field 'tvLeast'");
        // One lookup serves both the field and the click binding, so the description names both
        // the field and onViewClicked for the error message.
        View view = (View) finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount' and method 'onViewClicked'");
        target.tvAmount = (TextView) finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
        // The debouncing listener drops rapid repeat clicks before forwarding to doClick. The
        // fragment also runs its own antiShake check inside onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCharge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_charge, "field 'tvCharge'"), R.id.tv_charge, "field 'tvCharge'");
        target.rlScore = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_score, "field 'rlScore'"), R.id.rl_score, "field 'rlScore'");
        target.llTicket = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_ticket, "field 'llTicket'"), R.id.ll_ticket, "field 'llTicket'");
        target.tvRest = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rest, "field 'tvRest'"), R.id.tv_rest, "field 'tvRest'");
        target.tvTicket = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ticket, "field 'tvTicket'"), R.id.tv_ticket, "field 'tvTicket'");
        // The ticket-change label follows the same pattern: it is assigned to its field and its
        // clicks are forwarded to onViewClicked.
        view = (View) finder.findRequiredView(source, R.id.tv_ticket_change, "field 'tvTicketChange' and method 'onViewClicked'");
        target.tvTicketChange = (TextView) finder.castView(view, R.id.tv_ticket_change, "field 'tvTicketChange'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cbScore = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_score, "field 'cbScore'"), R.id.cb_score, "field 'cbScore'");
        view = (View) finder.findRequiredView(source, R.id.iv_over, "field 'ivOver' and method 'onViewClicked'");
        target.ivOver = (ImageView) finder.castView(view, R.id.iv_over, "field 'ivOver'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvScore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'"), R.id.tv_score, "field 'tvScore'");
        view = (View) finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip' and method 'onViewClicked'");
        target.tvTip = (TextView) finder.castView(view, R.id.tv_tip, "field 'tvTip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = (TextView) finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvBank = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'"), R.id.tv_bank, "field 'tvBank'");
        target.tvLimit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'"), R.id.tv_limit, "field 'tvLimit'");
        // The field name keeps its odd spelling here and in reset. It must match the declaration
        // in SwipFragment exactly, or the assignment will not resolve.
        view = (View) finder.findRequiredView(source, R.id.iv_destoon_ad_place, "field 'ivdestoon_adplace' and method 'onViewClicked'");
        target.ivdestoon_adplace = (ImageView) finder.castView(view, R.id.iv_destoon_ad_place, "field 'ivdestoon_adplace'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Nulls the same 20 fields that inject assigned, in the same order. Click listeners stay on
     * the views themselves and are not removed here.
     */
    public void reset(T target) {
        target.llPos = null;
        target.tvPosTip = null;
        target.tvPos = null;
        target.tvFee = null;
        target.tvLeast = null;
        target.tvAmount = null;
        target.tvCharge = null;
        target.rlScore = null;
        target.llTicket = null;
        target.tvRest = null;
        target.tvTicket = null;
        target.tvTicketChange = null;
        target.cbScore = null;
        target.ivOver = null;
        target.tvScore = null;
        target.tvTip = null;
        target.tvConfirm = null;
        target.tvBank = null;
        target.tvLimit = null;
        target.ivdestoon_adplace = null;
    }
}
