/*
 * Checks a service result for return code 00P4. If it matches, it shows a confirm dialog on the UI
 * thread and returns true.
 */
package com.fenvetix.cashier.net;

import android.app.Activity;

import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.ui.custom.DialogCreator;

public class UpgradeServiceManager {
	public static boolean needToUpgrade(final Activity ac, ResultForService rs) {

		if (!"00P4".equals(rs.retCode)) {
			return false;
		}

		ac.runOnUiThread(new Runnable() {

			@Override
			public void run() {
					DialogCreator.createConfirmDialog(ac, "立即申请", "你的转出卡张数超限，点击“立即申请”可增加您的可用银行卡数量").show();
			}
		});
		return true;
	}

}
