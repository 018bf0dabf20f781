/*
 * Shows one pending collection order: order number, time and amount from the "trans_info" extra,
 * and the merchant's settlement card number from Parameters. "Next" copies only the amount into a
 * new CollectionTransInfo. It sets the shared ConstKey.transactionType to SHOUDAN and then opens
 * CollectionPaymentActivity. Cancel is handed to usrCancel.
 */
package com.fenvetix.cashier.ui.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.bean.TransactionType;
import com.fenvetix.cashier.collection.CollectionPaymentActivity;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.swiper.bean.CollectionTransInfo;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.util.ConstKey;
import com.fenvetix.cashier.util.StringUtil;
import com.fenvetix.cashier.util.Util;
import com.fenvetix.shoukuanhy.R;

public class ShouKuanDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView order_no;
    private TextView order_time;
    private TextView money;
    private TextView cardNo;

    private PaymentForCallTransInfo paymentForCallTransInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("fenvetix_activity_shoukuan_detail"));
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        navigationBar.setTitle("收款");

        TextView next = (TextView) findViewById(getId("next"));
        next.setText("下一步");
        next.setOnClickListener(this);

        order_no = (TextView) findViewById(getId("order_no"));
        order_time = (TextView) findViewById(getId("order_time"));
        money = (TextView) findViewById(getId("order_money"));
        cardNo = (TextView) findViewById(getId("order_card_no"));

        // Runs after the view lookups because it writes into those views.
        initData();

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.fenvetix_main_color));
        }
    }

    private void initData() {
        // The extra must be a PaymentForCallTransInfo under "trans_info"; if it is absent, the
        // getOrderId call below throws.
        paymentForCallTransInfo = (PaymentForCallTransInfo) getIntent().getSerializableExtra("trans_info");
        // The card shown comes from the global merchant info, not from the order.
        cardNo.setText(StringUtil.formatCardNumberN6S4N4(Parameters.merchantInfo.getAccountNo()));
        order_no.setText(paymentForCallTransInfo.getOrderId());
        order_time.setText(Util.formatDate(paymentForCallTransInfo.getTimeStamp()));
        money.setText(Util.formatAmount(paymentForCallTransInfo.getAmount()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getId("next")) {
            Intent intent = new Intent(context, CollectionPaymentActivity.class);
            // Only the amount is carried forward; the order id and timestamp are not passed to the
            // next screen.
            CollectionTransInfo collectionTransInfo = new CollectionTransInfo();
            collectionTransInfo.setAmount(paymentForCallTransInfo.getAmount());
            intent.putExtra("trans_info", collectionTransInfo);
            // This static is set before startActivity, so the value is already in place when the
            // next screen starts.
            ConstKey.transactionType = TransactionType.SHOUDAN;
            startActivity(intent);
        }
    }

    @Override
    protected void cancelClick() {
        usrCancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
