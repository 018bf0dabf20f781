/*
 * Shows the order confirmation for one device purchase: the shipping address, the item with its
 * unit price, quantity and total, and a choice between two payment methods. It then submits the
 * order through the presenter. initData reads the BuyDeviceItem passed as the "buy_device_info"
 * extra and asks the presenter for the user's address. The presenter answers through
 * showUserAddress, getPayUrlSuccess or getFirstDeviceSuccess. address, data and payType are the
 * state shared between these callbacks and onViewClicked, and an order is only sent once both
 * address and data are non-null.
 */
package com.selribex.app.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.api.model.device.AddressBean;
import com.selribex.app.api.model.device.BuyDeviceItem;
import com.selribex.app.contract.device.ConfirmOrderContract;
import com.selribex.app.presenter.device.ConfirmOrderPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;

import java.math.BigDecimal;

public class ConfirmOrderActivity extends BaseActivity<ConfirmOrderPresenter> implements ConfirmOrderContract.View {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_phone)
    TextView tvPhone;
    @InjectView(R.id.tv_address)
    TextView tvAddress;
    @InjectView(R.id.rl_address)
    RelativeLayout rlAddress;
    @InjectView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @InjectView(R.id.iv_device)
    ImageView ivDevice;
    @InjectView(R.id.tv_device)
    TextView tvDevice;
    @InjectView(R.id.tv_amount)
    TextView tvAmount;
    @InjectView(R.id.tv_number)
    TextView tvNumber;
    @InjectView(R.id.tv_price)
    TextView tvPrice;
    @InjectView(R.id.iv_select_alipay)
    ImageView ivSelectAlipay;
    @InjectView(R.id.iv_select_wechat)
    ImageView ivSelectWechat;
    @InjectView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @InjectView(R.id.rl_wechat)
    RelativeLayout rlWechat;
    @InjectView(R.id.tv_order)
    TextView tvOrder;

    /**
     * Last address reported by the presenter, null when the user has none; it is also handed to
     * the address screen when that screen is opened.
     */
    private AddressBean address;
    /**
     * Item from the intent extras; it stays null if the extra is missing, and then the order
     * button does nothing.
     */
    private BuyDeviceItem data;
    // 0: free first device, 1: WeChat, 2: Alipay
    private int payType = 2;

    @Override
    protected ConfirmOrderPresenter getPresenter() {
        return new ConfirmOrderPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void initView() {
        tvTitle.setText("确认订单");
    }

    @Override
    protected void initData() {
        mPresenter.getUserAddress();

        // The address request above is sent before this check, so the address section still fills
        // in when the screen is opened without an item.
        if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("buy_device_info"))
            return;
        data = (BuyDeviceItem) getIntent().getExtras().getSerializable("buy_device_info");
        if (data == null)
            return;

        // tvAmount shows the unit price string as received, while tvPrice holds the computed
        // total.
        tvAmount.setText(data.getPrice());
        tvNumber.setText("x " + data.getNumber());
        // A first device is free: the total is fixed at zero, the payment rows are hidden with
        // INVISIBLE so the layout keeps their space, and payType becomes 0 so the order button
        // takes the free path. Otherwise the total is price times number rounded half-up to two
        // places, e.g. "10.50" with number 2 gives 21.0 and shows "¥ 21.00". A price that is not a
        // number makes parseDouble throw.
        if (data.isFirstDevice()) {
            tvPrice.setText("¥ 0.00");

            rlAlipay.setVisibility(View.INVISIBLE);
            rlWechat.setVisibility(View.INVISIBLE);
            payType = 0;
        } else
            tvPrice.setText("¥ " + new BigDecimal(Double.parseDouble(data.getPrice()) * data.getNumber()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }

    @Override
    protected void reloadData() {
        // Re-requests only the address; the item and total set in initData are left as they are.
        mPresenter.getUserAddress();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void showUserAddress(AddressBean address) {
        // Stored before the null check so onViewClicked sees a cleared address as well as a new
        // one.
        this.address = address;
        if (address == null) {
            rlAddress.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.VISIBLE);
        } else {
            rlAddress.setVisibility(View.VISIBLE);
            rlEmpty.setVisibility(View.GONE);

            tvName.setText(address.getName());
            // Masks the phone as its first three and last four characters around four asterisks,
            // so "13800001234" becomes "138****1234"; the mobile needs at least four characters,
            // or substring throws.
            tvPhone.setText(address.getMobile().substring(0, 3) + "****" + address.getMobile().substring(address.getMobile().length() - 4, address.getMobile().length()));
            // Province, city, area and street are joined with no separator between them.
            tvAddress.setText(address.getProv() + address.getCity() + address.getArea() + address.getAddress());
        }
    }

    @Override
    public void getPayUrlSuccess(String url) {
        Bundle bundle = new Bundle();
        // Forwards the total exactly as displayed, including the "¥ " prefix, along with the
        // payment code URL and payType converted to a string.
        bundle.putString("device_price", tvPrice.getText().toString());
        bundle.putString("code_url", url);
        bundle.putString("pay_type", payType+"");
        AppManager.getInstance().showActivity(CodeActivity.class, bundle);
    }

    @Override
    public void getFirstDeviceSuccess() {
        Bundle bundle = new Bundle();
        // The free path always reports a trade amount of "0" to the success screen.
        bundle.putString("trade_amount", "0");
        AppManager.getInstance().showActivity(BuyDeviceSuccessActivity.class, bundle);
    }

    @OnClick({R.id.iv_back, R.id.rl_address, R.id.rl_empty, R.id.rl_alipay, R.id.rl_wechat, R.id.tv_order})
    public void onViewClicked(View v) {
        // A click that antiShake.check() flags is ignored before any case runs.
        if (antiShake.check()) return;
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.rl_address:
            case R.id.rl_empty:
                Bundle bundle = new Bundle();
                // The current address, which may be null, is handed to the address screen.
                bundle.putSerializable("address", address);
                AppManager.getInstance().showActivity(UserAddressActivity.class, bundle);
                break;
            case R.id.rl_alipay:
                // Selecting a row marks its own icon selected and the other one unselected, and
                // sets payType to match.
                ivSelectAlipay.setImageResource(R.mipmap.icon_confirm_order_sel);
                ivSelectWechat.setImageResource(R.mipmap.icon_confirm_order_nor);
                payType = 2;
                break;
            case R.id.rl_wechat:
                ivSelectWechat.setImageResource(R.mipmap.icon_confirm_order_sel);
                ivSelectAlipay.setImageResource(R.mipmap.icon_confirm_order_nor);
                payType = 1;
                break;
            case R.id.tv_order:
                // An order needs an address first. Without an item nothing is sent; the pay type is not checked here.
                if (data == null)
                    return;
                if (address == null) {
                    showTip("请填写收货地址");
                    return;
                }
                // Both paid methods go through getAlipayUrl, with payType telling them apart; the
                // quantity is sent as a string.
                if (payType == 0)
                    mPresenter.getFirstDevice(data.getId(), data.getNumber() + "");
                else
                    mPresenter.getAlipayUrl(data.getId(), data.getNumber() + "", payType + "");
                break;
        }
    }
}
