/*
 * Shows a paged list of tickets that is always requested from TicketPresenter with the key "1",
 * using pull-to-refresh to reload and pull-up to load the next page. Unlike the other ticket
 * fragments, it starts its first load by triggering the SpringView refresh, so every full reload
 * goes through onRefresh. Responses arrive in getTicketSuccess, which replaces the list, or
 * loadMoreTicketSuccess, which appends to it. Its first response fills all three titles of the
 * hosting TicketActivity. Later responses update only title slot 0.
 */
package com.selribex.app.ui.fragment.ticket;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.selribex.app.R;
import com.selribex.app.api.model.score.TicketBean;
import com.selribex.app.api.model.score.TicketItem;
import com.selribex.app.contract.score.TicketContract;
import com.selribex.app.presenter.score.TicketPresenter;
import com.selribex.app.ui.BaseFragment;
import com.selribex.app.ui.score.TicketActivity;
import com.selribex.app.utils.adapter.score.TicketNotUsedAdapter;
import com.selribex.app.view.RefreshHeader;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;

public class TicketNotUsedFragment extends BaseFragment<TicketPresenter> implements TicketContract.View {

    @InjectView(R.id.rv_content)
    RecyclerView rvContent;
    @InjectView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @InjectView(R.id.sv_refresh)
    SpringView svRefresh;

    private ArrayList<TicketItem> mList;
    private TicketNotUsedAdapter mAdapter;

    private String lastItemId = "";//最后一个item,作为启动item
    /**
     * Marks the first getTicketSuccess call, which sets all activity titles from the bean instead
     * of only slot 0.
     */
    private boolean isFirst = true;

    @Override
    protected TicketPresenter getPresenter() {
        return new TicketPresenter(this);
    }

    @Override
    protected void initView() {

        initSpringView();
    }

    @Override
    protected void initData() {

        // The refresh fires after a 300 ms delay and reaches the presenter through onRefresh. By
        // then, the adapter assigned on the next lines is already attached to the RecyclerView.
        svRefresh.callFreshDelay(300);

        mAdapter = new TicketNotUsedAdapter(getActivity());
        rvContent.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ticket;
    }

    public void initSpringView(){
        svRefresh.setHeader(new RefreshHeader());
        svRefresh.setFooter(new DefaultFooter(getActivity()));
        svRefresh.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getTicketList("1");
            }

            @Override
            public void onLoadmore() {
                // Sends the id of the last ticket shown so the next page starts after it.
                mPresenter.loadMoreTicket("1",lastItemId);
            }
        });
    }

    @Override
    public void getTicketSuccess(TicketBean bean) {
        // Stops the header and footer animation before any branch, so the spinner ends even for an
        // empty result.
        svRefresh.onFinishFreshAndLoadDelay();
        if(bean==null || bean.getList()==null || bean.getList().size()==0){
            rvContent.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
            if(isFirst){
                // A bean with an empty or null list can still carry the three counts, so the
                // titles are set from it. If the bean itself is null, the titles are left
                // untouched.
                if(bean!=null){
                    ((TicketActivity)getActivity()).setAllTitles(bean.getNo_use(),bean.getHas_use(),bean.getExpire());
                }
                // isFirst is cleared even when the first response is empty, so later empty
                // refreshes take the else branch and set slot 0 to "0".
                isFirst = false;
            }else {
                ((TicketActivity)getActivity()).setTitles(0,"0");
            }
            return;
        }
        rvContent.setVisibility(View.VISIBLE);
        rlEmpty.setVisibility(View.GONE);
        // The first non-empty response passes the no_use, has_use and expire counts to
        // setAllTitles. This requires getActivity() to be a TicketActivity.
        if(isFirst){
            ((TicketActivity)getActivity()).setAllTitles(bean.getNo_use(),bean.getHas_use(),bean.getExpire());
            isFirst = false;
        }else {
            ((TicketActivity)getActivity()).setTitles(0,bean.getNo_use());
        }

        mList = bean.getList();
        // For a page of 20 tickets, lastItemId becomes the id of element 19.
        lastItemId = bean.getList().get(bean.getList().size()-1).getId();

        mAdapter.setTickets(mList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreTicketSuccess(TicketBean bean) {
        svRefresh.onFinishFreshAndLoadDelay();
        if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
            showTip("没有更多积分券啦");
            return;
        }

        rvContent.setVisibility(View.VISIBLE);
        rlEmpty.setVisibility(View.GONE);
        // Guards a load-more response that arrives before any page has set mList.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        for (TicketItem item : bean.getList()) {
            mList.add(item);
        }
        lastItemId = bean.getList().get(bean.getList().size()-1).getId();

        mAdapter.setTickets(mList);
        mAdapter.notifyDataSetChanged();
    }
}
