/*
 * Lists device membership options from the presenter and lets the user pick one and a quantity
 * before ordering. initData creates a placeholder selection, attaches the adapter and requests the
 * list. showDeviceList then selects the first item, shows its price and installs a click listener
 * that moves the selection and recomputes the price. The order button passes the selected item to
 * ConfirmOrderActivity, and the header's right text opens DeviceRecordActivity.
 */
package com.selribex.app.ui.device;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.device.BuyDeviceBean;
import com.selribex.app.api.model.device.BuyDeviceItem;
import com.selribex.app.contract.device.BuyDeviceContract;
import com.selribex.app.presenter.device.BuyDevicePresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.adapter.device.BuyDeviceAdapter;
import com.selribex.app.utils.common.TextUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BuyDeviceActivity extends BaseActivity<BuyDevicePresenter> implements BuyDeviceContract.View {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_price)
    TextView tvPrice;
    @InjectView(R.id.rv_content)
    RecyclerView rvContent;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.tv_text)
    TextView tv_text;

    private BuyDeviceAdapter mBuyDeviceAdapter;
    /**
     * Holds the item passed on to the order screen, including the number set by the item click
     * listener.
     */
    private BuyDeviceItem selectItem;

    @Override
    protected BuyDevicePresenter getPresenter() {
        return new BuyDevicePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_device;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        tvTitle.setText("会员申请");
        tvRight.setText("申请记录");
        tv_text.setText("预交 99 元会员费，可申请成为示例支付专属会员。示例支付将根据您提供的信息进行资质审核、终端布放。若终端存在质量问题，可联系客服申请更换、维修。\n注：此页面缴纳费用为会员申请费，并非终端的激活服务费。");
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // A placeholder with no id until showDeviceList replaces it, so the order button's id
        // check blocks ordering before the list arrives.
        selectItem=new BuyDeviceItem();
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        mBuyDeviceAdapter = new BuyDeviceAdapter(this);
        rvContent.setAdapter(mBuyDeviceAdapter);
        mPresenter.getBuyDeviceList();
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void showDeviceList(BuyDeviceBean bean) {
        ArrayList<BuyDeviceItem> pos_list=bean.getPos_list();
        // When is_receive is "1", every item is flagged as a first device and the shown price is
        // forced to ¥ 0.00 regardless of selection.
        if ("1".equals(bean.getIs_receive())){
            for (BuyDeviceItem cycSuiItem:pos_list) {
                cycSuiItem.setFirstDevice(true);
            }
        }
        if (!pos_list.isEmpty()) {
            pos_list.get(0).setSelected(true);
            selectItem=pos_list.get(0);
            if ("1".equals(bean.getIs_receive())){
                tvPrice.setText("¥ 0.00");
            }else{
                // Shows the first item's price for a quantity of one, rounded half up to two
                // places; for example a price of "99.5" gives "¥ 99.50". A price string that does
                // not parse throws NumberFormatException.
                tvPrice.setText("¥ "+ new BigDecimal(Double.parseDouble(pos_list.get(0).getPrice())*1.0).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            }
        }
        mBuyDeviceAdapter.setDeviceList(pos_list);
        // The adapter reports the clicked position and chosen number. The list itself is the
        // model, so the selected flag is cleared on every item, set on the clicked one, and the
        // whole list is rebound.
        mBuyDeviceAdapter.setOnItemClickListener((position,number) -> {
            for (BuyDeviceItem cycSuiItem:pos_list) {
               cycSuiItem.setSelected(false);
            }
           pos_list.get(position).setSelected(true);
            pos_list.get(position).setNumber(number);
            mBuyDeviceAdapter.setDeviceList(pos_list);
            mBuyDeviceAdapter.notifyDataSetChanged();
            if ("1".equals(bean.getIs_receive())){
                tvPrice.setText("¥ 0.00");
            }else{
                    // The price is unit price times number; for example "49.9" with number 3 gives
                    // 149.70000000000002, shown as "¥ 149.70".
                    tvPrice.setText("¥ " + new BigDecimal(Double.parseDouble(pos_list.get(position).getPrice()) * number).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            }
            // Keeps the clicked item, with its number, for the order screen.
            selectItem=pos_list.get(position);
            selectItem.setNumber(number);
        });
        // Refreshes the list after the first-item selection and the initial setDeviceList.
        mBuyDeviceAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back, R.id.tv_order, R.id.tv_right})
    public void onViewClicked(View view) {
        if (antiShake.check()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.tv_order:
                // Stops ordering while selectItem is still the placeholder, or when an item
                // arrives without an id.
                if (TextUtil.isEmpty(selectItem.getId())){
                    showTip("系统异常，请重试");
                    return;
                }
                Bundle bundle=new Bundle();
                // The whole item, including number and selected flag, travels as a Serializable
                // extra.
                bundle.putSerializable("buy_device_info",selectItem);
                AppManager.getInstance().showActivity(ConfirmOrderActivity.class,bundle);
                break;
            case R.id.tv_right:
                // Opens the record screen on top of this one without finishing it.
                AppManager.getInstance().showActivity(DeviceRecordActivity.class,null);
                break;
        }
    }
}
