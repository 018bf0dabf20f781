/*
 * Shows the authorization management list ("授权管理") from EnpowerPresenter. loadDataAllTime requests
 * the list, and getEnpowerAppSuccess either shows the empty view or fills the RecyclerView through
 * EnpowerAppAdapter. Tapping a row sends that app's name to enpowerApp and removes the row locally
 * at once, without waiting for enpowerAppSuccess.
 */
package com.selribex.app.ui.policy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.policy.EnpowerAppBean;
import com.selribex.app.contract.policy.EnpowerContract;
import com.selribex.app.presenter.policy.EnpowerPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.adapter.policy.EnpowerAppAdapter;

import java.util.ArrayList;

public class EnpowerActivity extends BaseActivity<EnpowerPresenter> implements EnpowerContract.View {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.ll_empty)
    LinearLayout llEmpty;
    @InjectView(R.id.rv_content)
    RecyclerView rvContent;

    private EnpowerAppAdapter enpowerAdapter;
    /**
     * The list last received; the row listener reads this field, not a captured list, so after a
     * refresh it works on the new list.
     */
    private ArrayList<EnpowerAppBean> mApps;

    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected EnpowerPresenter getPresenter() {
        return new EnpowerPresenter(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("授权管理");
    }

    @Override
    public void loadDataAllTime() {
        // Runs the base hook first, then fetches the list each time this hook is called; initData
        // loads nothing.
        super.loadDataAllTime();
        mPresenter.getEnpowerApp();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enpower_app;
    }

    @Override
    public void getEnpowerAppSuccess(ArrayList<EnpowerAppBean> list) {
        // A null or empty result shows the empty view and returns without touching the adapter.
        if (list == null) {
            llEmpty.setVisibility(View.VISIBLE);
            return;
        }
        if (list == null || list.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            return;
        }
        llEmpty.setVisibility(View.GONE);
        // Stored so the row listener can look up and remove items by position.
        mApps = list;
        // The adapter and its listener are built once; later results only replace its data and
        // redraw.
        if (enpowerAdapter != null) {
            enpowerAdapter.setApps(list);
            enpowerAdapter.notifyDataSetChanged();
        } else {
            enpowerAdapter = new EnpowerAppAdapter(this);
            enpowerAdapter.setApps(list);
            enpowerAdapter.setmListener(position -> {
                // The app name is read before the row is removed, because after removal the
                // position points at the next item. For example, with three rows, tapping position
                // 1 sends row 1's name with "2" and leaves two rows.
                mPresenter.enpowerApp(mApps.get(position).getApp_name(), "2");
                mApps.remove(position);
                enpowerAdapter.setApps(mApps);
                enpowerAdapter.notifyDataSetChanged();
                // Removing the last row also shows the empty view.
                if (mApps.size() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            });
            rvContent.setAdapter(enpowerAdapter);
        }

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        AppManager.getInstance().finishActivity();
    }

    @Override
    public void enpowerAppSuccess() {

    }
}
