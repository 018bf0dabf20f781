/*
 * Shows the merchant details held in Parameters.merchantInfo as read-only fields, and a status
 * line chosen by Parameters.merchantState. Several values go through Util or StringUtil formatters
 * before display. onCreate loads the layout and calls initUI, which fills the fields and wires the
 * "modify" view. onResume then decides whether the navigation bar offers an edit action. Both that
 * action and the "modify" view forward this activity's own intent, flagged with
 * Modify_accountInfo, to CorrectMerchantInfoActivity.
 */
package com.fenvetix.cashier.ui.phone.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.ShoudanRegisterInfo;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.common.CorrectMerchantInfoActivity;
import com.fenvetix.cashier.util.StringUtil;
import com.fenvetix.cashier.util.Util;

import java.util.HashMap;
import java.util.Map;

public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Assigned in showMerchantInfo and read by setText, so it must be set before the first setText
	 * call.
	 */
	ShoudanRegisterInfo merchantInfo;
	Map<String, String> errField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout("fenvetix_activity_shoudan_account_info"));
		initUI();
	}

	@Override
	protected void initUI() {
		super.initUI();
		navigationBar.setTitle("商户信息");
		showMerchantInfo();

		TextView modifyButView = (TextView) findViewById(getId("modify"));
		modifyButView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Only state 3, or a true authState, offers the edit action. For example, state 1 with
		// authState false hides it.
		if (Parameters.merchantState == 2) {
			navigationBar.setActionBtnVisibility(View.INVISIBLE);
		} else if (Parameters.merchantState == 3
				|| Parameters.authState) {//审核失败或者商户认证不通过
			showModifyMrchInfoBtn();
		} else {
			navigationBar.setActionBtnVisibility(View.INVISIBLE);
		}
		super.onResume();
	}
	
	private void showModifyMrchInfoBtn() {
		navigationBar.setActionBtnVisibility(View.VISIBLE);
		navigationBar.setActionBtnText("修改");
		
		// The back listener is replaced only on this path; in other states the navigation bar
		// keeps whatever back listener it already had.
		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccountInfoActivity.this.finish();
			}
		};
		navigationBar.setOnBackClickListener(l);
		
		l = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getIntent() is this activity's own intent, so the flag is added to it and its
				// other extras travel on to CorrectMerchantInfoActivity; onClick does the same for
				// the "modify" view.
				Intent intent = getIntent();
				intent.putExtra("Modify_accountInfo", true);
				
				intent.setClass(AccountInfoActivity.this,CorrectMerchantInfoActivity.class);
				startActivity(intent);
			}
		};
		navigationBar.setOnActionClickListener(l);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getId("modify")) {
			Intent intent = getIntent();
			intent.putExtra("Modify_accountInfo", true);
			
			intent.setClass(this,CorrectMerchantInfoActivity.class);
			startActivity(intent);
		}
	}

	private void showMerchantInfo() {
		EditText tv_mrcName = (EditText) findViewById(getId("merchantName"));
		EditText tv_mid = (EditText) findViewById(getId("merchant_no"));
		EditText tv_mer_address = (EditText) findViewById(getId("merchantAddress"));
		EditText tv_brand = (EditText) findViewById(getId("personInCharge"));
		EditText tv_id = (EditText) findViewById(getId("idCardNo"));
		EditText tv_phone = (EditText) findViewById(getId("telephone"));
		EditText tv_email = (EditText) findViewById(getId("email"));
		EditText tv_bankName = (EditText) findViewById(getId("collectionBank"));
		EditText tv_bankCard = (EditText) findViewById(getId("collectionAccount"));
		EditText tv_bankUsrName = (EditText) findViewById(getId("collectionName"));

		// The tags must be set before the setText calls, because setText reads each field's tag as
		// the key it passes to merchantInfo.has. tv_mid gets no tag, so setText passes it a null
		// key.
		merchantInfo = Parameters.merchantInfo;
		errField = new HashMap<String, String>();
		tv_mrcName.setTag("10001");
		tv_mer_address.setTag("10002");
		tv_brand.setTag("10003");
		tv_id.setTag("10004");
		tv_phone.setTag("10005");
		tv_email.setTag("10006");
		tv_bankName.setTag("10007");
		tv_bankCard.setTag("10008");
		tv_bankUsrName.setTag("10009");

		setText(tv_mrcName, merchantInfo.getBusinessName());
		setText(tv_mid, merchantInfo.getBusinessNo());
		setText(tv_mer_address, merchantInfo.getMerchantAddress());
		setText(tv_brand, Util.formatUserName(merchantInfo.getRealName()));

		setText(tv_id, Util.formatIDCardNum(merchantInfo.getIdCardNo()));

		setText(tv_phone, Util.formatPhoneStart3End4(merchantInfo.getMobileNo()));

		setText(tv_email, Util.formatEmailN1(merchantInfo.getEmail()));

		setText(tv_bankName, merchantInfo.getBankName());

		// Any value other than "1", null included, takes the StringUtil card-number format
		// instead.
		if ("1".equals(merchantInfo.getAccountType())) {// 对公账户
			setText(tv_bankCard,
					Util.formatCompanyAccount(merchantInfo.getAccountNo()));
		} else {
			setText(tv_bankCard,
					StringUtil.formatCardNumberN6S4N4(merchantInfo
							.getAccountNo()));
		}
		setText(tv_bankUsrName, Util.formatUserName(merchantInfo.getAccountName()));

		TextView err = (TextView) findViewById(getId("merchant_info_error"));

		// Kept for any state outside 1 to 4, for example 0 or 5.
		String errorInfo = "很抱歉,您提交的资料未通过审核";
		switch (Parameters.merchantState) {

		case 2:
			errorInfo = "账户被冻结。";
			break;
		case 3:
			errorInfo = "很抱歉，您提交的资料有误，未能通过审核。请将标红的内容部分修改后重新提交审核。";
			break;
		case 1:
			errorInfo = "已开通商户，请等待审核。";
			break;
		case 4:
			errorInfo = "审核通过。";
			break;
		}
		err.setText(errorInfo);
	}

	private void setText(EditText v, String text) {
		// Removing the background and disabling focus and input makes each field plain display
		// text.
		v.setBackgroundResource(0);
		v.setSingleLine(true);
		v.setFocusable(false);
		v.setEnabled(false);
		v.setText(text);
		v.setSingleLine(false);

		// 如果此字段审核不通过
		String field = (String) v.getTag();

		// A field whose tag key merchantInfo.has reports is shown orange, any other black; the
		// colour is set on every call, so a refill follows the current merchantInfo.
		if (merchantInfo.has(field)) {

			v.setTextColor(getResources().getColor(getColor("fenvetix_orange")));
		} else {
			v.setTextColor(getResources().getColor(getColor("fenvetix_black")));
		}
	}

}
