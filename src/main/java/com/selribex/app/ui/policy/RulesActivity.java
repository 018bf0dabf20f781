/*
 * Shows a list of rule items fetched by a RulePresenter, switching between a RecyclerView and an
 * empty-state layout. loadDataAllTime asks the presenter for the rules, and the presenter answers
 * through getRulesSuccess, which builds the adapter once and refreshes it on later calls. The back
 * icon closes the screen through AppManager.
 */
package com.selribex.app.ui.policy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.policy.RuleItem;
import com.selribex.app.contract.policy.RuleContract;
import com.selribex.app.presenter.policy.RulePresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.adapter.policy.RulesAdapter;

import java.util.ArrayList;

public class RulesActivity extends BaseActivity<RulePresenter> implements RuleContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.ll_empty)
    LinearLayout llEmpty;
    @InjectView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * Created lazily on the first non-empty result so the RecyclerView is given an adapter only
     * once; later results reuse it.
     */
    private RulesAdapter ruleAdapter;

    @Override
    protected RulePresenter getPresenter() {
        return new RulePresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("用户协议管理");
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rules;
    }

    @Override
    public void loadDataAllTime() {
        super.loadDataAllTime();
        mPresenter.getRules();
    }

    @Override
    public void getRulesSuccess(ArrayList<RuleItem> list) {
        // Null and empty lists both make the empty layout visible, and this branch leaves any
        // earlier adapter and its rows in place.
        if (list != null && list.size() != 0) {
            llEmpty.setVisibility(View.GONE);
            if (ruleAdapter == null) {
                ruleAdapter = new RulesAdapter(this);
                ruleAdapter.setRules(list);
                rvContent.setAdapter(ruleAdapter);
            } else {
                ruleAdapter.setRules(list);
                ruleAdapter.notifyDataSetChanged();
            }
        } else {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        AppManager.getInstance().finishActivity();
    }
}
