/*
 * Shows a finance recharge order for confirmation and passes its amount on to card payment.
 * onCreate sets the layout and calls initUI, which binds the views and then calls initData.
 * initData fills the views from the PaymentForCallTransInfo in the "trans_info" extra and from
 * Parameters.merchantInfo. Next reads the extra again and starts CollectionPaymentActivity with
 * its swipe amount, and cancel calls usrCancel.
 */
package com.fenvetix.cashier.ui.phone.finance.recharge;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.collection.CollectionPaymentActivity;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.util.StringUtil;
import com.fenvetix.cashier.util.Util;

/**
 * Confirmation screen for a finance recharge. It shows the order in the "trans_info" extra, and
 * "next" goes on to the card payment of its amount.
 */
public class FenvetixFinanceRechargeConfirmActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView merchant_name;
    private TextView rechargeNo;
    private TextView order_time;
    private TextView money;
    private TextView userName;
    private TextView trans_card_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initUI, because its view lookups search this layout.
        setContentView(this.getLayout("fenvetix_activity_recharge_confirm"));
        this.initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();

        // super.initUI has run by this point, so the inherited navigationBar is titled after the
        // base setup.
        this.navigationBar.setTitle("理财充值");

        BtnWithTopLine btn = (BtnWithTopLine) this.findViewById(this
                .getId("next"));
        btn.setBtnText("下一步");
        btn.setOnClickListener(this);

        merchant_name = (TextView) this.findViewById(this.getId("merchant_name"));
        rechargeNo = (TextView) this.findViewById(this.getId("order_no"));
        order_time = (TextView) this.findViewById(this.getId("order_time"));
        money = (TextView) this.findViewById(this.getId("order_money"));
        // These two views are found by string name through a findViewById(String) overload instead
        // of getId.
        this.userName = (TextView) this.findViewById("user_name");
        this.trans_card_no = (TextView) this.findViewById("trans_card_no");

        this.initData();
    }

    private void initData() {

        // The extra must be present: a missing one leaves info null and the first getter throws.
        PaymentForCallTransInfo info = (PaymentForCallTransInfo) this
                .getIntent()
                .getSerializableExtra("trans_info");

        merchant_name.setText(Parameters.merchantInfo.getBusinessName());

        // The "order_no" view shows the product name on this screen, while the purchase screen
        // shows the order id there.
        rechargeNo.setText(info.getProductName());
        order_time.setText(Util.formatDate(info.getTimeStamp()));
        money.setText(Util.formatAmount(info.getAmount()));

        this.trans_card_no.setText(StringUtil.formatCardNumberN6S4N4(info.getTransCardNo()));
        this.userName.setText(info.getExMobileNum());
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == this.getId("next")) {
            if (Parameters.debug)
                Log.e(this.getClass().getName(), "start CollectionPaymentActivity");
            // getSwipeAmount is dispatched on the extra's runtime class, and
            // FenvetixFinanceRechargeTransInfo returns its raw amount.
            CollectionPaymentActivity.start(this, ((PaymentForCallTransInfo) getIntent().getSerializableExtra("trans_info")).getSwipeAmount());
        }
    }

    @Override
    protected void cancelClick() {
        // Cancel ends in the base class's usrCancel.
        this.usrCancel();
    }

}
