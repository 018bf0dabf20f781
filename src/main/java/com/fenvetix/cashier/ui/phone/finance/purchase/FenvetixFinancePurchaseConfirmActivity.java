/*
 * Shows a finance purchase order for confirmation and passes its amount on to the card payment
 * screen. onCreate sets the layout and calls initUI, which binds the views and then calls
 * initData. initData fills the views from the PaymentForCallTransInfo in the "trans_info" extra
 * and from Parameters.merchantInfo. Pressing next reads the same extra again and starts
 * CollectionPaymentActivity with its swipe amount, and cancel goes through usrCancel.
 */
package com.fenvetix.cashier.ui.phone.finance.purchase;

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
 * Confirmation screen for a finance purchase. It shows the order carried in the "trans_info"
 * extra, and "next" goes on to the card payment of its amount.
 */
public class FenvetixFinancePurchaseConfirmActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView merchant_name;
    private TextView userName;
    /**
     * Bound to the "order_no" view; initData writes the order id into it.
     */
    private TextView recharegeAccount;

    private TextView order_time;
    private TextView money;
    private TextView trans_card_no;
    private TextView product_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because every view lookup there searches this
        // layout.
        setContentView(this.getLayout("fenvetix_activity_finance_purchase"));
        this.initUI();
    }

    @Override
    protected void initUI() {
        // super.initUI runs first, and only then is the title set on the inherited navigationBar.
        super.initUI();

        this.navigationBar.setTitle("理财申购");

        BtnWithTopLine btn = (BtnWithTopLine) this.findViewById(this
                .getId("next"));
        btn.setBtnText("下一步");
        btn.setOnClickListener(this);

        merchant_name = (TextView) this.findViewById(this.getId("merchant_name"));

        // This view, trans_card_no and product_desc are looked up by string name through a
        // findViewById(String) overload instead of getId.
        userName = (TextView) this.findViewById("user_name");
        recharegeAccount = (TextView) this.findViewById(this.getId("order_no"));
        trans_card_no = (TextView) this.findViewById("trans_card_no");
        order_time = (TextView) this.findViewById(this.getId("order_time"));
        money = (TextView) this.findViewById(this.getId("order_money"));
        product_desc = (TextView) findViewById("product_desc");

        // initData comes last, so every field it writes to is already bound.
        this.initData();
    }

    private void initData() {

        // The extra must be present: without it info is null and the first getter call throws.
        PaymentForCallTransInfo info = (PaymentForCallTransInfo) this
                .getIntent()
                .getSerializableExtra("trans_info");

        // Parameters.merchantInfo must be set before this screen opens, or this line throws.
        merchant_name.setText(Parameters.merchantInfo.getBusinessName());

        recharegeAccount.setText(info.getOrderId());
        order_time.setText(Util.formatDate(info.getTimeStamp()));
        money.setText(Util.formatAmount(info.getAmount()));
        // The card number goes through StringUtil's N6S4N4 card format before it is shown.
        trans_card_no.setText(StringUtil.formatCardNumberN6S4N4(info.getTransCardNo()));

        userName.setText(info.getExMobileNum());

        product_desc.setText(info.getProductDesc());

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
            // The extra is read again here instead of being kept from initData. getSwipeAmount is
            // resolved on the extra's runtime class, and FenvetixFinancePurchaseTransInfo returns
            // its raw amount string.
            CollectionPaymentActivity.start(this, ((PaymentForCallTransInfo) getIntent().getSerializableExtra("trans_info")).getSwipeAmount());
        }
    }

    @Override
    protected void cancelClick() {
        // Cancel is routed to the base class's usrCancel.
        this.usrCancel();
    }

}
