/*
 * Hosts three voucher lists (unused, used and expired) as fragments in a pager driven by a sliding
 * tab strip. initView builds the pager and binds the tabs. setTitles and setAllTitles let the
 * fragments show counts: they rewrite entries of the shared titles array as a fixed label plus a
 * count in brackets, then rebind the strip with those labels.
 */
package com.selribex.app.ui.score;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.base.IPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.fragment.ticket.TicketExpireFragment;
import com.selribex.app.ui.fragment.ticket.TicketNotUsedFragment;
import com.selribex.app.ui.fragment.ticket.TicketUsedFragment;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.view.SlidingTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class TicketActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tl_title)
    SlidingTabLayout tlTitle;
    @InjectView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * Index order must match the fragment order in initViewPager, because the strip labels tabs by
     * position from this array.
     */
    private String[] titles = {"未使用", "已使用", "已过期"};
    FragmentPagerItemAdapter adapter;



    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket;
    }

    @Override
    protected void initView() {
        tvTitle.setText("畅付积分券");

        initViewPager();
    }

    /**
     * 初始化 ViewPager 内容
     */
    public void initViewPager() {

        adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("未使用", TicketNotUsedFragment.class)
                .add("已使用", TicketUsedFragment.class)
                .add("已过期", TicketExpireFragment.class)
                .create());

        vpContent.setAdapter(adapter);
        //设置缓存离屏数
        vpContent.setOffscreenPageLimit(2);
        //设置vp
        tlTitle.setViewPager(vpContent);
    }

    /**
     * 设置数量
     */
    public void setTitles(int t, String str){
        // An empty count leaves all labels unchanged. Any t other than 0 or 1 relabels the expired
        // tab. For example, t=1 with "3" gives "已使用(3)". Each label is rebuilt from its fixed
        // prefix, so a later count replaces the old one instead of piling up.
        if (TextUtil.isEmpty(str)) return;

        if(t == 0){
            titles[0] = "未使用(" + str + ")";
        }else if(t == 1){
            titles[1] = "已使用(" + str + ")";
        }else{
            titles[2] = "已过期(" + str + ")";
        }

        // Rebinding the strip is what makes the new labels appear.
        tlTitle.setViewPager(vpContent, titles);

    }

    /**
     * Any empty argument keeps that tab's current label, and the strip is rebound once for all
     * three.
     */
    public void setAllTitles(String s1,String s2,String s3){
        if (!TextUtil.isEmpty(s1)){
            titles[0] = "未使用(" + s1 + ")";
        }
        if (!TextUtil.isEmpty(s2)){
            titles[1] = "已使用(" + s2 + ")";
        }
        if (!TextUtil.isEmpty(s3)){
            titles[2] = "已过期(" + s3 + ")";
        }

        tlTitle.setViewPager(vpContent, titles);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void reloadData() {

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // Closes the activity that AppManager reports as current.
        AppManager.getInstance().finishActivity();
    }
}
