/*
 * Lists the user's devices in a RecyclerView and links to buying a device or viewing device
 * records. initData sets the layout manager and adapter before asking the presenter for the list.
 * This order matters because the presenter's reply, showDeviceList, hands the list to
 * mDeviceAdapter, which must already exist. reloadData repeats the same request.
 */
package com.selribex.app.ui.device;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.device.DeviceBean;
import com.selribex.app.contract.device.DeviceListContract;
import com.selribex.app.presenter.device.DeviceListPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.ui.trade.SwipActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.adapter.device.DeviceAdapter;

import java.util.ArrayList;

public class DeviceListActivity extends BaseActivity<DeviceListPresenter> implements DeviceListContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * Created once in initData and reused for every list the presenter delivers.
     */
    protected DeviceAdapter mDeviceAdapter;

    @Override
    protected DeviceListPresenter getPresenter() {
        return new DeviceListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void initView() {
        tvTitle.setText("设备管理");
    }

    @Override
    protected void initData() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        mDeviceAdapter = new DeviceAdapter(this);
        rvContent.setAdapter(mDeviceAdapter);

        mPresenter.getDeviceList();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void reloadData() {
        mPresenter.getDeviceList();
    }

    @Override
    public void showDeviceList(ArrayList<DeviceBean> list) {
        // The listener is set again on each delivery and ignores position, so tapping any row
        // opens SwipActivity and then calls finishActivity, the same call the back button uses.
        mDeviceAdapter.setDeviceList(list);
        mDeviceAdapter.setOnItemClickListener(position -> {
            AppManager.getInstance().showActivity(SwipActivity.class, null);
            AppManager.getInstance().finishActivity();
        });
        // notifyDataSetChanged redraws every row, since the whole list was replaced.
        mDeviceAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back, R.id.tv_go, R.id.tv_right})
    public void onViewClicked(View v) {
        // Clicks flagged by antiShake.check() do nothing; the other cases open screens with no
        // extras.
        if (antiShake.check()) return;
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_go:
                AppManager.getInstance().showActivity(BuyDeviceActivity.class, null);
                break;
            case R.id.tv_right:
                AppManager.getInstance().showActivity(DeviceRecordActivity.class, null);
                break;
        }
    }
}
