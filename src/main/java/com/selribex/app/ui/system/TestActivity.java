/*
 * Shows three ticket lists as tabs. initData registers one fragment per tab title on the custom
 * tab layout, then attaches that layout to the injected pager. The remaining lifecycle hooks are
 * empty, and no presenter is supplied.
 */
package com.selribex.app.ui.system;

import android.support.v4.view.ViewPager;

import butterknife.InjectView;

import com.selribex.app.R;
import com.selribex.app.base.IPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.fragment.ticket.TicketExpireFragment;
import com.selribex.app.ui.fragment.ticket.TicketNotUsedFragment;
import com.selribex.app.ui.fragment.ticket.TicketUsedFragment;
import com.selribex.app.view.TestTabLayout;

public class TestActivity extends BaseActivity {
    @InjectView(R.id.tl_content)
    TestTabLayout tlContent;
    @InjectView(R.id.vp_content)
    ViewPager vpContent;

    @Override
    protected void initData() {
        tlContent.addFragment("未使用", new TicketNotUsedFragment());
        tlContent.addFragment("已使用", new TicketUsedFragment());
        tlContent.addFragment("已过期", new TicketExpireFragment());
        // Runs after the three addFragment calls, so the tabs exist in the order unused, used,
        // expired when the pager is attached.
        tlContent.setupWithViewPager(vpContent, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }
}
