/*
 * Loads an HTML description for the category ID passed in the launching intent and shows it in a
 * WebView. initUI sets the title from that ID, then requestData starts a background thread that
 * calls getBusiDesc. The thread reports back only through message codes posted to defaultHandler,
 * and handleMessage acts on them on the UI thread. The fields code, info and content carry the
 * request key and the results from the worker thread to the handler.
 */
package com.fenvetix.cashier.ui.phone.remittance;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.service.CommonServiceManager;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaoXian_BusinessDetil_Activity extends BaseActivity {    
	/**
	 * Message codes posted by the worker thread and read in handleMessage. No message uses the
	 * value 2 in this class.
	 */
	private final int DIALOG_SHOW = 0;
	private final int DIALOG_CANCEL = 1;
	private final int DIALOG_FETCHBUSSINES_SUCCESS = 3;
	private final int ERROR_MSG = 4;
	private final int NULL_DATA = 5;
	private String code = "";
	private String info = "";
	private String content = "";
	private WebView contentText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout("fenvetix_activity_bxlc_business_info"));
		initUI();
	}
	@Override
	protected void initUI() {
		super.initUI();
		navigationBar.setTitle("保险条款");
		contentText = (WebView) findViewById(getId("id_business_content"));
		contentText.setBackgroundColor(Color.TRANSPARENT);
		contentText.getSettings().setDefaultTextEncodingName("utf-8");
		// categoryId is both the query key and the title selector. Three IDs get their own title,
		// and any other ID keeps the default set just above. A null ID is still passed to
		// getBusiDesc by requestData.
		code = getIntent().getStringExtra("categoryId");
		if (code != null) {
			if (code.equals("M50010_1"))
				navigationBar.setTitle("卡付通用户服务协议");
			if (code.equals("17L_1"))
				navigationBar.setTitle("同意卡付通收款服务协议");
			if (code.equals("M20021"))
				navigationBar.setTitle("卡付通用户服务协议");
		}
		requestData();
	}

	protected void requestData() {
		queryBaoXianInfo();
	}
	
	private void queryBaoXianInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// DIALOG_SHOW is posted before the network call so the progress dialog appears
				// while the call blocks.
				defaultHandler.sendEmptyMessage(DIALOG_SHOW);
				try {
					CommonServiceManager manager = CommonServiceManager.getInstance();
					ResultForService r = manager.getBusiDesc(code);
					if ("0000".equals(r.retCode)) {
						JSONArray data = (JSONArray) r.retData;
						// isNull(0) is true when the array is empty or its first element is JSON
						// null, and either case shows the no-description toast.
						if (data.isNull(0)) {
							defaultHandler.sendEmptyMessage(NULL_DATA);
						} else {
							// Each element overwrites content, so only the last aContent is shown.
							// With two entries, the second one wins.
							for (int i = 0; i < data.length(); i++) {
								JSONObject obj = data.getJSONObject(i);
								content = obj.getString("aContent");
							}
							defaultHandler.sendEmptyMessage(DIALOG_FETCHBUSSINES_SUCCESS);
						}
					} else {
						info = r.errMsg;
						defaultHandler.sendEmptyMessage(ERROR_MSG);
					}
				} catch (Exception e) {
					// Any exception, including a retData that is not a JSONArray, closes the
					// dialog path and ends the screen.
					defaultHandler.sendEmptyMessage(DIALOG_CANCEL);
					exceptionFilter(e);
					finish();
				}
			}
		}).start();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Every message hides the dialog first. DIALOG_SHOW then shows it again, and every other
		// code leaves it hidden.
		hideProgressDialog();
		switch (msg.what) {
		case DIALOG_SHOW:
			showProgressDialog(null);
			break;
		case DIALOG_CANCEL:
			break;
		case ERROR_MSG:
			Util.toast(info);
			finish();
			break;
		case DIALOG_FETCHBUSSINES_SUCCESS:
			if (content == null) {
				content = "";
			}
			// The HTML is loaded with no base URL, so the description's relative links have
			// nothing to resolve against.
			contentText.loadDataWithBaseURL(null, content, "text/html","utf-8", null);
			break;
		case NULL_DATA:
			Util.toast("无相关说明");
			break;
		default:
			break;
		}
		return true;
	}
}
