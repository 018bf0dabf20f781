/*
 * Shows the user's point balance and a paged history of point records that can be filtered.
 * initData attaches the adapter, schedules a refresh and builds the filter popup. A SpringView
 * refresh asks the presenter for the first page with the current filter and an empty cursor. A
 * load-more asks for the next page from lastId. The presenter answers through getScoreListSuccess,
 * which replaces the list, and loadMoreListSuccess, which appends. Both move lastId to the last
 * record's id. loadDataAllTime separately fetches the balance, and getScoreSuccess fills the score
 * text, the level link and the tip's visibility.
 */
package com.selribex.app.ui.score;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.mine.KaolaScoreBean;
import com.selribex.app.api.model.score.ScoreBean;
import com.selribex.app.api.retrofit.common.ApiConstants;
import com.selribex.app.contract.score.ScoreContract;
import com.selribex.app.presenter.score.ScorePresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.dialog.system.ScoreAttachPop;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.LocalData;
import com.selribex.app.utils.adapter.score.ScoreAdapter;
import com.selribex.app.view.RefreshHeader;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;

public class ScoreActivity extends BaseActivity<ScorePresenter> implements ScoreContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_score)
    TextView tvScore;
    @InjectView(R.id.sv_refresh)
    SpringView svRefresh;
    @InjectView(R.id.tv_type)
    TextView tvType;
    @InjectView(R.id.tv_tip)
    TextView tvTip;
    @InjectView(R.id.tv_select)
    TextView tvSelect;
    @InjectView(R.id.rv_content)
    RecyclerView rvContent;
    @InjectView(R.id.ll_empty_score)
    LinearLayout llEmptyScore;

    private XPopup.Builder builder;
    private ScoreAttachPop mDialog;
    private ScoreAdapter mAdapter;

    private ArrayList<ScoreBean> scores = new ArrayList<>();
    /**
     * Filter code sent with every list request: "0" for all, "1" for points gained, "2" for points
     * spent, as set by the popup callbacks.
     */
    private String currentSelect = "0";
    /**
     * Paging cursor taken from the last loaded record; it is empty before any data and after an
     * empty first page.
     */
    private String lastId = "";
    /**
     * Link opened by tv_tip; it stays empty until getScoreSuccess sets it.
     */
    private String scoreUrl = "";





    @Override
    protected ScorePresenter getPresenter() {
        return new ScorePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        // The base class flag isWhiteTitle is switched off as a side effect of supplying the
        // layout.
        isWhiteTitle = false;
        return R.layout.activity_score;
    }

    @Override
    protected void initView() {
        tvTitle.setText("考拉积分");
        tvTitle.setTextColor(Color.WHITE);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mAdapter = new ScoreAdapter(this);
        rvContent.setAdapter(mAdapter);
        // The refresh is delayed by 300 ms, so the listener set in initSpringView just below is
        // already present when it fires.
        svRefresh.callFreshDelay(300);
        initSpringView();

        // hasShadowBg(false) drops the dimmed background, and watchView ties the popup's position
        // to tvSelect.
        builder = new XPopup.Builder(this)
                .hasShadowBg(false)
                .watchView(tvSelect);
        // Each choice stores its filter code and label, then calls callFresh. That triggers
        // onRefresh, which reloads the first page with the new filter.
        mDialog = new ScoreAttachPop(this, new ScoreAttachPop.OnItemClickListener() {
            @Override
            public void clickAll() {
                currentSelect = "0";
                tvType.setText("全部");
                svRefresh.callFresh();
            }

            @Override
            public void clickGet() {
                currentSelect = "1";
                tvType.setText("积分获取");
                svRefresh.callFresh();
            }

            @Override
            public void clickCost() {
                currentSelect = "2";
                tvType.setText("积分消耗");
                svRefresh.callFresh();
            }
        });
    }

    @Override
    public void loadDataAllTime() {
        // The base class work runs first; then the balance and level data are requested on each
        // call.
        super.loadDataAllTime();
        mPresenter.getScore();
    }

    @Override
    protected void reloadData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_detail, R.id.tv_tip, R.id.tv_select,R.id.tv_kaola})
    public void onViewClicked(View view) {
        if (antiShake.check()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_detail: //积分 明细
                AppManager.getInstance().showWebActivity(ApiConstants.SCORE_INFO);
                break;
            case R.id.tv_kaola:
                AppManager.getInstance().showWebActivity(LocalData.getUserParams().getIntegralLink());
                break;
            case R.id.tv_tip: //积分等级
                AppManager.getInstance().showWebActivity(scoreUrl);
                break;
            case R.id.tv_select: //选择
                // Shows the filter popup prepared in initData, positioned against tvSelect.
                builder.asCustom(mDialog).show();
                break;
        }
    }


    /**
     * 获取首页数据
     */
    @Override
    public void getScoreListSuccess(ArrayList<ScoreBean> scores) {
        // The refresh and load animations end before either result branch runs.
        svRefresh.onFinishFreshAndLoadDelay();

        // A null or empty result swaps in the empty view and clears the held scores and lastId.
        if (scores == null || scores.size() == 0) {
            this.scores = new ArrayList<>();
            lastId = "";
            mAdapter.setScores(this.scores);
            mAdapter.notifyDataSetChanged();
            rvContent.setVisibility(View.GONE);
            llEmptyScore.setVisibility(View.VISIBLE);
            return;
        }
        rvContent.setVisibility(View.VISIBLE);
        llEmptyScore.setVisibility(View.GONE);

        this.scores = scores;
        // The cursor comes from the last record; with 20 records it reads
        // scores.get(19).getLastId().
        lastId = scores.get(scores.size() - 1).getLastId();
        mAdapter.setScores(this.scores);
        mAdapter.notifyDataSetChanged();
        // A fresh first page always starts at the top, even if the user had scrolled before
        // refreshing.
        rvContent.scrollToPosition(0);

    }

    /**
     * 加载 更多
     */
    @Override
    public void loadMoreListSuccess(ArrayList<ScoreBean> list) {
        // The animations end before the null check, so a null page still stops the spinner.
        svRefresh.onFinishFreshAndLoadDelay();
        // A null page changes nothing. An empty page appends nothing and keeps the previous
        // lastId.
        if (list == null) return;

        if (scores == null) {
            scores = new ArrayList<>();
        }

        for (ScoreBean bean : list) {
            scores.add(bean);
        }
        if (list.size() > 0) {
            lastId = list.get(list.size() - 1).getLastId();
        }

        mAdapter.setScores(scores);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取积分 等级 提示
     */
    @Override
    public void getScoreSuccess(KaolaScoreBean bean) {
        // The balance text is shown exactly as the bean supplies it.
        tvScore.setText(bean.getIntegral());
        scoreUrl = bean.getMarkLink();
        // A markStatus of "0" hides the level tip; any other value, including null, shows it.
        if ("0".equals(bean.getMarkStatus())) {
            tvTip.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.VISIBLE);
        }
    }


    public void initSpringView() {
        svRefresh.setHeader(new RefreshHeader());
        svRefresh.setFooter(new DefaultFooter(this));
        svRefresh.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always sends an empty cursor, so it restarts from the first page of
                // the current filter.
                mPresenter.getScoreList(currentSelect, "");
            }

            @Override
            public void onLoadmore() {
                // Load-more sends lastId, which advances only when a page returns records.
                mPresenter.loadMoreScoreLis(currentSelect, lastId);
            }
        });
    }
}
