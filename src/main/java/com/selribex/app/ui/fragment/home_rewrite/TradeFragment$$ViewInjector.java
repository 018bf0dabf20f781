/*
 * ButterKnife binder for TradeFragment. inject looks up the tab strip, the pager and the animated
 * image by id in the given source and assigns them to the fragment's fields. reset clears those
 * same three fields.
 */
package com.selribex.app.ui.fragment.home_rewrite;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.selribex.app.R;

public class TradeFragment$$ViewInjector<T extends TradeFragment> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.tlTitle = (SlidingTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tl_title, "field 'tlTitle'"), R.id.tl_title, "field 'tlTitle'");
        target.vpContent = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'"), R.id.vp_content, "field 'vpContent'");
        target.ivAnim = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_anim, "field 'ivAnim'"), R.id.iv_anim, "field 'ivAnim'");
    }

    /**
     * Nulls the three fields so the fragment no longer holds the views; inject must run again
     * before they are used.
     */
    public void reset(T target) {
        target.tlTitle = null;
        target.vpContent = null;
        target.ivAnim = null;
    }
}
