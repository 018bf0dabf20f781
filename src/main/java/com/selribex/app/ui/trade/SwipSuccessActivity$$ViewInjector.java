/*
 * Wires the success screen's layout into SwipSuccessActivity: inject looks up each view by id in
 * source, casts it and stores it in the matching activity field, and attaches debouncing click
 * listeners that all call target.onViewClicked. Four ids get a listener: tv_tel and iv_advert are
 * stored as fields as well, while iv_back and tv_bill are only wired for clicks. reset later nulls
 * every field inject assigned but leaves the listeners on the views. The R.id values here and the
 * @InjectView and @OnClick ids in the activity must stay in step, because any id missing from the
 * layout makes ButterKnife's required lookup throw.
 */
package com.selribex.app.ui.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;
import com.selribex.app.view.ReboundScrollView;

/**
 * The generic bound lets inject write the package-private fields of SwipSuccessActivity or of any
 * subclass, since this class sits in the same package.
 */
public class SwipSuccessActivity$$ViewInjector<T extends SwipSuccessActivity> implements ButterKnife.Injector<T> {
    /**
     * Runs once per binding, and the Finder decides how source is searched for ids, so the same
     * code serves whatever container ButterKnife passes in.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each binding follows the same two steps: findRequiredView fails with the quoted
        // description if the id is absent, then castView fails with the same description if the
        // found view is not a TextView.
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'"), R.id.tv_amount, "field 'tvAmount'");
        target.tvFact = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fact, "field 'tvFact'"), R.id.tv_fact, "field 'tvFact'");
        target.tvTicket = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_ticket, "field 'tvTicket'"), R.id.tv_ticket, "field 'tvTicket'");
        target.rlTicket = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_ticket, "field 'rlTicket'"), R.id.rl_ticket, "field 'rlTicket'");
        target.tvScore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'"), R.id.tv_score, "field 'tvScore'");
        target.rlScore = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_score, "field 'rlScore'"), R.id.rl_score, "field 'rlScore'");
        target.tvDebit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_debit, "field 'tvDebit'"), R.id.tv_debit, "field 'tvDebit'");
        target.tvFee = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fee, "field 'tvFee'"), R.id.tv_fee, "field 'tvFee'");
        // A single local is reused for each view that needs both a field and a listener, so the
        // looked-up view is cast and also given its listener without a second lookup.
        View view;
        // The description names both the field and the click method, so a missing tv_tel reports
        // that both bindings are affected.
        view = (View) finder.findRequiredView(source, R.id.tv_tel, "field 'tvTel' and method 'onViewClicked'");
        target.tvTel = (TextView) finder.castView(view, R.id.tv_tel, "field 'tvTel'");
        // ButterKnife's debouncing listener drops rapid repeat clicks before doClick runs; the
        // activity also applies its own antiShake check inside onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // target is captured as a final parameter, so the listener keeps a reference to
                // this activity for as long as the view holds the listener.
                target.onViewClicked(view);
            }
        });
        target.tvMerchantId = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_merchantId, "field 'tvMerchantId'"), R.id.tv_merchantId, "field 'tvMerchantId'");
        target.tvMerchantName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_merchantName, "field 'tvMerchantName'"), R.id.tv_merchantName, "field 'tvMerchantName'");
        target.tvTermId = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_termId, "field 'tvTermId'"), R.id.tv_termId, "field 'tvTermId'");
        target.tvCardName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cardName, "field 'tvCardName'"), R.id.tv_cardName, "field 'tvCardName'");
        target.tvAcqBank = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_acqBank, "field 'tvAcqBank'"), R.id.tv_acqBank, "field 'tvAcqBank'");
        target.tvCardNo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cardNo, "field 'tvCardNo'"), R.id.tv_cardNo, "field 'tvCardNo'");
        target.tvTransTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_transTime, "field 'tvTransTime'"), R.id.tv_transTime, "field 'tvTransTime'");
        target.tvTransType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_transType, "field 'tvTransType'"), R.id.tv_transType, "field 'tvTransType'");
        target.tvReferNO = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_referNO, "field 'tvReferNO'"), R.id.tv_referNO, "field 'tvReferNO'");
        target.tvAcqCode = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_acqCode, "field 'tvAcqCode'"), R.id.tv_acqCode, "field 'tvAcqCode'");
        target.tvExpDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_expDate, "field 'tvExpDate'"), R.id.tv_expDate, "field 'tvExpDate'");
        target.tvBatchNo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_batchNo, "field 'tvBatchNo'"), R.id.tv_batchNo, "field 'tvBatchNo'");
        target.tvTermSN = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_termSN, "field 'tvTermSN'"), R.id.tv_termSN, "field 'tvTermSN'");
        target.tvAuthNo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_authNo, "field 'tvAuthNo'"), R.id.tv_authNo, "field 'tvAuthNo'");
        target.tvTransAmt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_transAmt, "field 'tvTransAmt'"), R.id.tv_transAmt, "field 'tvTransAmt'");
        target.tvSign = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'"), R.id.tv_sign, "field 'tvSign'");
        target.ivQm = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_qm, "field 'ivQm'"), R.id.iv_qm, "field 'ivQm'");
        // iv_advert is both stored and clickable, and the activity only acts on its click once an
        // advert URL has been set.
        view = (View) finder.findRequiredView(source, R.id.iv_advert, "field 'ivAdvert' and method 'onViewClicked'");
        target.ivAdvert = (ImageView) finder.castView(view, R.id.iv_advert, "field 'ivAdvert'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // scrollview is the view the activity later renders into the saved receipt image, so it
        // must enclose the receipt rows filled in createBitmap.
        target.scrollview = (ReboundScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'"), R.id.scrollview, "field 'scrollview'");
        // iv_back has no field, so only the click method is named in the failure text; a missing
        // id still throws because the lookup is required.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // tv_bill likewise has no field, and its click opens the saved receipt image in the
        // activity.
        view = (View) finder.findRequiredView(source, R.id.tv_bill, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Clears the view references so the target no longer holds the views through these fields; the
     * click listeners set in inject are not removed here.
     */
    @Override
    public void reset(T target) {
        target.tvTitle = null;
        target.tvAmount = null;
        target.tvFact = null;
        target.tvTicket = null;
        target.rlTicket = null;
        target.tvScore = null;
        target.rlScore = null;
        target.tvDebit = null;
        target.tvFee = null;
        target.tvTel = null;
        target.tvMerchantId = null;
        target.tvMerchantName = null;
        target.tvTermId = null;
        target.tvCardName = null;
        target.tvAcqBank = null;
        target.tvCardNo = null;
        target.tvTransTime = null;
        target.tvTransType = null;
        target.tvReferNO = null;
        target.tvAcqCode = null;
        target.tvExpDate = null;
        target.tvBatchNo = null;
        target.tvTermSN = null;
        target.tvAuthNo = null;
        target.tvTransAmt = null;
        target.tvSign = null;
        target.ivQm = null;
        target.ivAdvert = null;
        target.scrollview = null;
    }
}
