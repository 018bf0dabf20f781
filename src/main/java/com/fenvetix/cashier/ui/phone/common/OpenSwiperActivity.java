/*
 * Asks the user to confirm binding a detected card swiper to the current user. On confirmation, a
 * worker thread calls the bind service and reports each outcome to defaultHandler as a message
 * code, which handleMessage turns into UI. Success shows a prompt, then after 2 s returns
 * RESULT_OK and finishes. Other outcomes show a toast, a SIM or network dialog, or finish. The
 * activity is passed as the dialogs' click listener, so their buttons also route to
 * onClick(DialogInterface, int).
 */
package com.fenvetix.cashier.ui.phone.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.service.CommonServiceManager;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.ui.custom.DialogCreator;
import com.fenvetix.cashier.util.Util;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 开通刷卡器
 */
public class OpenSwiperActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener{
	private Context context;
	private CustomDialog dialog2;
	/**
	 * Message codes exchanged between the worker thread and handleMessage.
	 */
	private final int DIALOG_CANCEL = 0;
	private final int DIALOG_SHOW = 1;
	private final int NEXT_STEP = 2;
	private final int ERROR_MSG = 3;
	private final int OPEN_SWIPER_DONE = 4;
	private final int MESSAGE_WHAT_NO_SIM = 5;
	private final int MESSAGE_WHAT_HANDLE_EXCEPTION = 6;
	/**
	 * Written on the worker thread and read by handleMessage for the ERROR_MSG toast.
	 */
	private String info = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog2 = DialogCreator.createFullContentDialog(this, "放弃", "继续",
				" 发现刷卡器，此刷卡器即将与用户绑定", this, this);  
		dialog2.show();
		
		context = OpenSwiperActivity.this;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// which -1 closes the dialog and finishes without binding. Only -2 starts the bind.
		case -1:{ // 不绑定刷卡器
			dialog.cancel();
			finish();
			break;
			}
		case -2: // 绑定刷卡器
			bindPsamCardToUser();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	private void bindPsamCardToUser(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 绑定刷卡器到当前用户
					defaultHandler.sendEmptyMessage(DIALOG_SHOW);
					String userName = Parameters.user.userName;
					String serNo = Parameters.swiperNo;
					String token = "";
					String imsi = Util.getIMSI();
					String cellPhoneMode = Util.Device.getPhoneModel();
					String mobileOS = Util.Device.getPhoneType();
					String manufacturer = Util.getPhonePhoneManuFacturer();
					ResultForService result = CommonServiceManager.getInstance().bindPsamCardToUser(userName, serNo, token,
							imsi, cellPhoneMode, mobileOS, manufacturer);
					
					String retCode = result.retCode;
					String retMsg = result.errMsg;
					info = retMsg;
					if (retCode.equals("0000")) {
						defaultHandler.sendEmptyMessage(OPEN_SWIPER_DONE);
					} else if("1026".equals(result.retCode) && "".equals(Util.getIMSI())) {
						defaultHandler.sendEmptyMessage(MESSAGE_WHAT_NO_SIM);
					} else {
						defaultHandler.sendEmptyMessage(ERROR_MSG);
					}

				} catch (Exception e) {
					// The exception goes through msg.obj so the handler can pick a message by its
					// type.
					Message msg = new Message();
					msg.what = MESSAGE_WHAT_HANDLE_EXCEPTION;
					msg.obj = e;
					defaultHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Hiding the progress dialog before the switch means any result message closes it.
		super.handleMessage(msg);
		hideProgressDialog();
		switch (msg.what) {
		case NEXT_STEP:
			if(dialog2!=null){
				if(dialog2.isShowing()){
					dialog2.cancel();
				}
			}
			setResult(RESULT_OK);
			finish();
			break;
		case ERROR_MSG:
			Util.toast(info);
			finish();
			break;
		case DIALOG_SHOW:
			showProgressDialog(null);
			break;
		case OPEN_SWIPER_DONE:
			if (dialog2 != null && dialog2.isShowing()) {
				dialog2.dismiss();
			}
			dialog2 = DialogCreator.createPromptDialog(this, true, "开通完成");
			dialog2.show();

			// NEXT_STEP fires 2 s later, so the "开通完成" prompt stays visible before the activity
			// finishes with RESULT_OK.
			defaultHandler.sendEmptyMessageDelayed(NEXT_STEP, 2*1000);
			break;
		case MESSAGE_WHAT_NO_SIM:
			DialogCreator.createFullContentDialog(this, "确定", null, "开通刷卡器需要与SIM卡绑定，请插入SIM卡", this, null).show();
			break;
			
		case MESSAGE_WHAT_HANDLE_EXCEPTION:
			Exception exception = (Exception) msg.obj;
			// SocketTimeoutException is not a SocketException, so it gets its own branch below.
			if (exception instanceof SocketException
					|| exception instanceof UnknownHostException
					|| exception instanceof ConnectTimeoutException) {
				DialogCreator.createFullContentDialog(this, "确定", null, "网络异常", this, null).show();
			} else if (exception instanceof SocketTimeoutException) {
				DialogCreator.createFullContentDialog(this, "确认", null, "网络超时", this, null).show();
			} else {
				Util.debug(exception);
				// context is set to this activity in onCreate. Unclassified exceptions are logged
				// and the screen is closed.
				if (context instanceof OpenSwiperActivity) {
					((Activity) context).finish();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
}
