/*
 * Shows one transaction's details before it is revoked. The transaction comes in as a
 * PaymentForCallTransInfo under the "trans_info" extra, and the merchant name comes from
 * Parameters.merchantInfo. The next button sends the transaction's swipe amount to
 * CollectionPaymentActivity.
 */
package com.fenvetix.cashier.ui.phone.revocation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.collection.CollectionPaymentActivity;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.util.Util;

/**
 * 撤销交易明细页面
 */
public class RevocationDetaiActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView merchant_name;
	private TextView order_no;
	private TextView order_time;
	private TextView money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up in initUI, so the layout must be set first.
		setContentView(this.getLayout("fenvetix_activity_tuikuan_detail"));
		initUI();
	}

	@Override
	protected void initUI() {
		super.initUI();
		navigationBar.setTitle("退款");
		// Back simply finishes this screen and returns to whatever launched it.
		navigationBar.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		BtnWithTopLine submit = (BtnWithTopLine) this.findViewById(this
				.getId("next"));
		submit.setBtnText("下一步");
		submit.setOnClickListener(this);
		merchant_name = (TextView) findViewById(getId("merchant_name"));
		order_no = (TextView) findViewById(getId("order_no"));
		order_time = (TextView) findViewById(getId("order_time"));
		money = (TextView) findViewById(getId("order_money"));
		// Runs only after the four TextViews are found, because it writes into them.
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 获取上一个页面传过来的数据
		PaymentForCallTransInfo transInfo=(PaymentForCallTransInfo) this.getIntent().getSerializableExtra(
				"trans_info");
		merchant_name.setText(Parameters.merchantInfo.getBusinessName());
		order_no.setText(transInfo.getOrderId());
		// The time and amount are shown through Util's formatters, not as raw strings.
		order_time.setText(Util.formatDate(transInfo.getTimeStamp()));
		money.setText(Util.formatAmount(transInfo.getAmount()));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// "next" goes on to the card, for the order's amount.
		if (v.getId() == this.getId("next"))
			CollectionPaymentActivity.start(this, ((PaymentForCallTransInfo) getIntent().getSerializableExtra("trans_info")).getSwipeAmount());
	}
}
