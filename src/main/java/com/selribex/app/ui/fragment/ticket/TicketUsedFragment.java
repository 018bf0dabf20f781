/*
 * Shows a paged list of tickets that is always requested from TicketPresenter with the key "2".
 * initData fetches the first page directly, pull-to-refresh fetches it again, and pull-up asks for
 * the tickets after lastItemId. getTicketSuccess replaces the shown list, and
 * loadMoreTicketSuccess appends to it. After the first response, each refresh also writes the
 * has_use count, or "0" when the list is empty, into title slot 1 of the hosting TicketActivity.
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
import com.selribex.app.utils.adapter.score.TicketUsedAdapter;
import com.selribex.app.view.RefreshHeader;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;

public class TicketUsedFragment extends BaseFragment<TicketPresenter> implements TicketContract.View {

    @InjectView(R.id.rv_content)
    RecyclerView rvContent;
    @InjectView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @InjectView(R.id.sv_refresh)
    SpringView svRefresh;

    private ArrayList<TicketItem> mList;
    private TicketUsedAdapter mAdapter;

    private String lastItemId = "";//最后一个item,作为启动item
    /**
     * Is true until the first getTicketSuccess call. That call leaves the activity titles alone;
     * later calls update slot 1.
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
        rlEmpty.setVisibility(View.GONE);

        mAdapter = new TicketUsedAdapter(getActivity());
        rvContent.setAdapter(mAdapter);
        // The adapter is attached before this request, so the response handler can always call
        // setTickets on it.
        mPresenter.getTicketList("2");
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
                mPresenter.getTicketList("2");
            }

            @Override
            public void onLoadmore() {
                // Passes the id of the last ticket from the latest non-empty page as the point to
                // continue from.
                mPresenter.loadMoreTicket("2",lastItemId);
            }
        });
    }

    @Override
    public void getTicketSuccess(TicketBean bean) {
        // The animation is ended before the checks, so it stops whether the page has tickets or
        // not.
        svRefresh.onFinishFreshAndLoadDelay();
        if(bean==null || bean.getList()==null || bean.getList().size()==0){
            rvContent.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
            if(isFirst){
                isFirst = false;
            }else {
                ((TicketActivity)getActivity()).setTitles(1,"0");
            }
            return;
        }

        rvContent.setVisibility(View.VISIBLE);
        rlEmpty.setVisibility(View.GONE);

        // Later refreshes cast getActivity() to TicketActivity, so the fragment must be hosted
        // there.
        if(isFirst){
            isFirst = false;
        }else {
            ((TicketActivity)getActivity()).setTitles(1,bean.getHas_use());
        }

        mList = bean.getList();
        // For a page of 15 tickets, this stores the id of element 14 for the next onLoadmore.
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
        // mList is null if no refresh has filled it yet, and it is created here before appending.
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
