/*
 * Shows a pickable list of either banks or bank branches and hands the chosen item back to the
 * caller through setResult before finishing. initData picks the mode by whether the launching
 * Intent's extras contain "current_bank". If the key is there, it runs bank mode with an optional
 * current-bank row. If not, it runs branch mode. Both modes read their list from "bank_list" and
 * share one RecyclerView and adapter.
 */
package com.selribex.app.ui.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.card.BankBean;
import com.selribex.app.base.IPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.adapter.card.BankAdapter;
import com.selribex.app.utils.common.IntentConstants;

import java.io.Serializable;
import java.util.ArrayList;

public class BankListActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.ll_bank)
    LinearLayout llBank;
    @InjectView(R.id.tv_curname)
    TextView tvCurname;
    @InjectView(R.id.rv_content)
    RecyclerView rvContent;

    @Override
    protected void initView() {


    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void initData() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        BankAdapter adapter = new BankAdapter(this);
        // The key's presence, not its value, selects bank mode. A caller that puts "current_bank"
        // as null still gets bank mode, and the row below is hidden because bankBean is null.
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("current_bank")) {
            tvTitle.setText("选择银行");
            BankBean bankBean = (BankBean) getIntent().getExtras().getSerializable("current_bank");
            // The click lambda captures this same list, so the adapter's position indexes straight
            // into it. The adapter has to show the items in the list's order.
            ArrayList bankBeanList = (ArrayList) getIntent().getExtras().getSerializable("bank_list");
            adapter.setBankList(bankBeanList);
            // Bank picks return result code BANK_CODE and branch picks below return BRANCH_CODE. Both put the
            // chosen item under "current_bank", so the caller can only tell them apart by the
            // code.
            adapter.setOnItemClickListener(position -> {
                // The component set on the result Intent plays no part in delivering it, since the
                // caller receives it as result data. Only the extras matter.
                Intent result = new Intent(BankListActivity.this, AddCardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("current_bank", (Serializable) bankBeanList.get(position));
                result.putExtras(bundle);
                setResult(IntentConstants.BANK_CODE, result);
                AppManager.getInstance().finishActivity();
            });
            if (bankBean != null) {
                llBank.setVisibility(View.VISIBLE);
                tvCurname.setText(bankBean.getBankName());
            } else {
                llBank.setVisibility(View.GONE);
            }
        } else {
            // Branch mode never touches llBank, so the row keeps the visibility the layout gives
            // it.
            tvTitle.setText("银行网点选择");
            ArrayList bean = (ArrayList) getIntent().getExtras().getSerializable("bank_list");
            adapter.setBranchList(bean);
            adapter.setOnItemClickListener(position -> {
                Intent result = new Intent(this, AddCardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("current_bank", (Serializable) bean.get(position));
                result.putExtras(bundle);
                setResult(IntentConstants.BRANCH_CODE, result);
                AppManager.getInstance().finishActivity();
            });
        }
        // The adapter is attached only after its list and click listener are set, so its first
        // layout already has both.
        rvContent.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected IPresenter getPresenter() {
        // There is no presenter. All data comes from the Intent extras read in initData.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_list;
    }


    @OnClick({R.id.iv_back, R.id.ll_bank})
    public void onViewClicked(View view) {
        // When check() returns true the click is dropped. This guard sits on top of the injector's
        // debouncing.
        if (antiShake.check()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                // Back finishes without calling setResult. The caller then gets whatever result
                // was last set, or the default canceled result.
                AppManager.getInstance().finishActivity();
                break;
            case R.id.ll_bank:
                // Tapping the current-bank row returns code BANK_CODE with no data, unlike picking a
                // list item, which returns BANK_CODE with an Intent.
                setResult(IntentConstants.BANK_CODE, null);
                AppManager.getInstance().finishActivity();
                break;
        }
    }
}
