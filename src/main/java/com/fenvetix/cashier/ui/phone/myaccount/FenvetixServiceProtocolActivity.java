/*
 * Shows a service agreement page in a WebView, with agree and disagree buttons. Agreeing, or a new
 * intent arriving, forwards this activity's intent to the registration, info-correction or
 * password screen chosen by fenvetixPayment's business code. Disagreeing, or the base cancel
 * action, calls usrCancel.
 */
package com.fenvetix.cashier.ui.phone.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.common.CorrectMerchantInfoActivity;
import com.fenvetix.cashier.ui.common.MerchantRegisterActivity;
import com.fenvetix.cashier.ui.core.BusinessCode;
import com.fenvetix.cashier.util.Util;

public class FenvetixServiceProtocolActivity extends BaseActivity implements
		View.OnClickListener {

	private WebView webView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayout("fenvetix_activity_serviceprotocol"));
		initUI();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A newly delivered intent skips the agreement and forwards at once. Without setIntent,
		// getIntent() in stepToNext still returns the intent that first started this activity.
		stepToNext();
	}

	@Override
	protected void initUI() {
		super.initUI();
		
		TextView agreeBtn = (TextView) findViewById(getId("agree"));
		agreeBtn.setText("同意");
		agreeBtn.setOnClickListener(this);

		TextView agreeNorBtn = (TextView) findViewById(getId("agree_nor"));
		agreeNorBtn.setText("不同意");
		agreeNorBtn.setOnClickListener(this);
		
		navigationBar.setTitle("拉卡拉考拉快收");

		webView = (WebView) findViewById(getId("webview_serviceprotocol"));
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setJavaScriptEnabled(true);
		// Returning true after loadUrl keeps link navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl("https://service.example/kaolaApi/index/protocol");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getId("agree")) {
			stepToNext();
		} else if (v.getId() == getId("agree_nor")) {//不同意协议
			usrCancel();
		}
	}

	private void stepToNext() {
		BusinessCode busCode = fenvetixPayment.getBusinessCode();
		Intent intent = getIntent();
		// An unlisted code starts nothing: debug builds throw, and others toast a prompt to
		// contact support and return.
		switch (busCode) {
		case MERCHANT_REGISTER:
			intent.setClass(this, MerchantRegisterActivity.class);
			break;

		case CORRECT_MERCHANT_INFO:
			intent.setClass(this, CorrectMerchantInfoActivity.class);
			break;
		case SET_PASSWORD:
			intent.setClass(this, BindPhoneNumActivity.class);
			break;
		default:
			if (Parameters.debug) {
				throw new RuntimeException("未知的businessCode");
			} else {
				Util.toast("请联系客服");
			}
			return;

		}
		startActivity(intent);
	}	
	
	@Override
	protected void cancelClick() {
		usrCancel();
	}
}
