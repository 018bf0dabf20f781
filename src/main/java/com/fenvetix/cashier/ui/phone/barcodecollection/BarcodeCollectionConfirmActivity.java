/*
 * Reuses the shared collection-detail screen under the scan-code title, and on the "next" button
 * forwards to CaptureActivity.
 */
package com.fenvetix.cashier.ui.phone.barcodecollection;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.ui.common.ShouKuanDetailActivity;

public class BarcodeCollectionConfirmActivity extends ShouKuanDetailActivity {

	protected void initUI() {
		super.initUI();
		this.navigationBar.setTitle("扫码收款");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getId("next")) {
			// Reusing the incoming intent carries all of its extras over to the capture screen.
			Intent intent = getIntent();
			intent.setClass(this, CaptureActivity.class);
			if (Parameters.debug){
				Log.e(this.getClass().getName(), "start CollectionPaymentActivity");
			}
			startActivity(intent);
		}
	}

}
