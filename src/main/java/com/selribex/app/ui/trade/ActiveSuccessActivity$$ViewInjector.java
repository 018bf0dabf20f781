/*
 * Binds the views of the activation-success receipt screen to the fields of ActiveSuccessActivity,
 * and sends its four clickable views to the one onViewClicked handler. reset clears those fields
 * again. inject must run after the activity's layout is set, because every lookup goes through
 * findRequiredView, which fails when an id is absent. castView then checks the found view against
 * the field's type. The description string passed with each id names the field or method in the
 * error ButterKnife raises when a lookup or cast fails.
 */
package com.selribex.app.ui.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selribex.app.R;
import com.selribex.app.view.ReboundScrollView;

/**
 * Generic over T, so the same injector also serves subclasses of ActiveSuccessActivity.
 * ButterKnife locates it by the $$ViewInjector suffix on the class name.
 */
public class ActiveSuccessActivity$$ViewInjector<T extends ActiveSuccessActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        // iv_banner is both a field and a click target, so the found View is kept in a local: one
        // lookup serves the cast for the field and the listener. The description names both uses
        // for the error text.
        View view = (View) finder.findRequiredView(source, R.id.iv_banner, "field 'ivBanner' and method 'onViewClicked'");
        target.ivBanner = (ImageView) finder.castView(view, R.id.iv_banner, "field 'ivBanner'");
        // DebouncingOnClickListener ignores clicks that arrive before its queued re-enable runs on
        // the main thread, so a rapid double tap calls onViewClicked once. The handler then
        // switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The local is reused for iv_active. The banner's listener is already attached, so
        // reassigning the variable loses nothing.
        view = (View) finder.findRequiredView(source, R.id.iv_active, "field 'ivActive' and method 'onViewClicked'");
        target.ivActive = (ImageView) finder.castView(view, R.id.iv_active, "field 'ivActive'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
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
        // scrollview is the view later passed to the receipt capture in uploadBitmap, so it must
        // be bound here before that runs.
        target.scrollview = (ReboundScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'"), R.id.scrollview, "field 'scrollview'");

        // iv_back and tv_back get listeners but no fields, so reset has nothing to clear for them.
        // Both lead to the same home navigation in onViewClicked.
        View back = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View ok = (View) finder.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
        ok.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Clearing every injected field drops the activity's view references. Any access after
        // reset gets null, while the listeners stay on the views.
        target.tvTitle = null;
        target.ivBanner = null;
        target.ivActive = null;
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
        target.scrollview = null;
    }
}
