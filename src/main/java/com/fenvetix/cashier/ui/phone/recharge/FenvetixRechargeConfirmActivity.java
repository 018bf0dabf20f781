/*
 * Shows a recharge confirmation screen for the transaction passed in the intent under
 * "trans_info", displaying its product name and formatted amount. The button hands the
 * transaction's swipe amount to CollectionPaymentActivity, and both the toolbar back and the
 * system back go through usrCancel.
 */
package com.fenvetix.cashier.ui.phone.recharge;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.collection.CollectionPaymentActivity;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.util.Util;

public class FenvetixRechargeConfirmActivity extends BaseActivity {
	private PaymentForCallTransInfo merchantPayTransInfo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout("fenvetix_activity_merchant_recharge_confirm"));
		// This must be set before initUI runs, because every step there reads this object.
		merchantPayTransInfo = (PaymentForCallTransInfo) getIntent().getSerializableExtra("trans_info");
		initUI();
	}

	@Override
	protected void initUI() {
		TextView tvAmount = (TextView) findViewById(getId("amount"));
		TextView tvPrepaidCardNo = (TextView) findViewById(getId("tv_organization_value"));

		tvAmount.setText(merchantPayTransInfo.getProductName());
		// The amount string is only formatted for display here, while the button below forwards
		// getSwipeAmount instead.
		tvPrepaidCardNo.setText(Util.formatDisplayAmount(merchantPayTransInfo.getAmount()));

		BtnWithTopLine next = (BtnWithTopLine) findViewById(getId("next"));
		next.setBtnText("确定");
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the swipe amount is passed on to collection, not the transaction object
				// itself.
				CollectionPaymentActivity.start(FenvetixRechargeConfirmActivity.this, merchantPayTransInfo.getSwipeAmount());
			}
		});

		initNavigation();
		setTitle(merchantPayTransInfo.getTransTitle());
		showNavigationBack();
	}

	@Override
	protected void onNavigationBackPressed() {
		// The toolbar back and the system back share usrCancel, so either route ends in the same
		// cancel handling.
		usrCancel();
	}

	@Override
	public void onBackPressed() {
		usrCancel();
	}
}
