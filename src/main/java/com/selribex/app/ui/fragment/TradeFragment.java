/*
 * Hosts the trade tabs: a tab layout over a view pager of four child pages (SwipFragment,
 * AlipayFragment, WechatFragment and CodeFragment), with the indicator color changing per page.
 * initView builds the pager once. On each loadDataAllTime the presenter fetches trade info, and
 * showTradeInfo posts the returned TradeBean on the default EventBus, where SwipFragment's
 * main-thread refresh picks it up. The other contract callbacks are left empty here.
 */
package com.selribex.app.ui.fragment;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

import butterknife.InjectView;

import com.flyco.tablayout.SlidingTabLayout;
import com.selribex.app.R;
import com.selribex.app.api.model.score.TicketSwipItem;
import com.selribex.app.api.model.trade.PreOrderBean;
import com.selribex.app.api.model.trade.TradeBean;
import com.selribex.app.contract.index.IndexTradeContract;
import com.selribex.app.presenter.index.IndexTradePresenter;
import com.selribex.app.ui.BaseFragment;
import com.selribex.app.ui.index.HomeActivity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TradeFragment extends BaseFragment<IndexTradePresenter> implements IndexTradeContract.View{

    @InjectView(R.id.tl_title)
    SlidingTabLayout tlTitle;
    @InjectView(R.id.vp_content)
    ViewPager vpContent;

    FragmentPagerItemAdapter adapter;

    @Override
    protected IndexTradePresenter getPresenter() {
        return new IndexTradePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade;
    }

    @Override
    protected void initView() {
        initViewPager();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void loadDataAllTime() {
        super.loadDataAllTime();
        // Runs after the base-class behaviour, so every such load asks for fresh trade info.
        mPresenter.getTradeInfo();
    }

    @Override
    public void orderSuccess(PreOrderBean preOrderBean) {

    }

    @Override
    public void showTradeInfo(TradeBean tradeBeanResp) {
        // The bean is not used here; it goes out as an event to subscribers such as SwipFragment.
        EventBus.getDefault().post(tradeBeanResp);
    }

    @Override
    public void getCodeSuccess(String orderNo) {

    }

    @Override
    public void getTicketsSuccess(ArrayList<TicketSwipItem> ticketSwipItems) {

    }

    public void initViewPager() {

        // Tab order fixes the positions that changeTitleText uses: 0 is SwipFragment, 1
        // AlipayFragment, 2 WechatFragment and 3 CodeFragment.
        adapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                .add("刷卡", SwipFragment.class)
                .add("支付宝",AlipayFragment.class)
                .add("微信", WechatFragment.class)
                .add("云闪付", CodeFragment.class)
                .create());

        // Each selected page recolors the indicator and closes the keyboard.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTitleText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpContent.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page within range of the current one, so
        // paging tears none of them down and SwipFragment stays able to receive events.
        vpContent.setOffscreenPageLimit(3);
        // The tab layout builds its tabs from the pager's adapter, so it is attached after
        // setAdapter.
        tlTitle.setViewPager(vpContent);
    }

    /**
     * Casts the host to HomeActivity to close the keyboard that SwipFragment's amount field opens,
     * so it does not stay up over another page; positions outside 0 to 3 leave the color
     * unchanged.
     */
    public void changeTitleText(int position) {
        ((HomeActivity)getActivity()).closeKeyBoard();
        switch (position) {
            case 0:
                tlTitle.setIndicatorColor(Color.parseColor("#3173E5"));
                break;
            case 1:
                tlTitle.setIndicatorColor(Color.parseColor("#1F96D1"));
                break;
            case 2:
                tlTitle.setIndicatorColor(Color.parseColor("#00A43A"));
                break;
            case 3:
                tlTitle.setIndicatorColor(Color.parseColor("#D32B30"));
                break;
        }
    }
}
