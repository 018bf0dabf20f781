/*
 * Lets the user rename or delete one saved recharge phone number and reports the outcome to the
 * calling screen. initUI fills the screen from the intent extras phone, name and position. The
 * navigation action button opens a delete confirmation, and the guide button runs confirm. Both
 * network calls run on a new thread and post a what code to defaultHandler, which handleMessage
 * turns into a toast or into setResult plus finish. A server retCode other than "0000" is reported
 * with the server's errMsg, while a thrown exception gets a fixed message.
 */
package com.fenvetix.cashier.ui.phone.mobilecharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.service.CommonServiceManager;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.util.Util;

/**
 * 编辑常用手机号码
 */
public class RechargeEditHistoryDataActivity extends BaseActivity implements
		View.OnClickListener {
	private final int DELETE_TAG = 1;//删除
	private final int CONFIRM_TAG = 2;//确定
	/**
	 * Codes posted from the worker threads to defaultHandler. MESSAGE_WHAT_RESULT_ERROR is shared
	 * by update and delete and carries the server's errMsg string in obj.
	 */
	private final int MESSAGE_WHAT_UPDATE_OK = 3;//修改备注成功
	private final int MESSAGE_WHAT_UPDATE_ERROR = 4;// 修改备注失败
	private final int MESSAGE_WHAT_DELETE_OK = 5;//删除成功
	private final int MESSAGE_WHAT_DELETE_ERROR = 6;//删除失败
	private final int MESSAGE_WHAT_RESULT_ERROR = 7;// 接口调用成功，返回错误码
	
	private EditText nameAlias;
	private TextView phoneNumber;//手机号码
	/**
	 * Alias as received from the caller; confirm compares the edited text against it to decide
	 * whether a server update is needed.
	 */
	private String name = "";
	/**
	 * Row index from the caller, returned unchanged in every RESULT_OK intent so the caller can
	 * find the edited or deleted entry.
	 */
	private String position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(super.getLayout("fenvetix_activity_mobile_recharge_edit_history_data"));
		initUI();
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		initNavigation();
		showNavigationBack();
		
		position = getIntent().getStringExtra("position");
		
		TextView titleLabel;
		TextView titleValue;
		View layout;
		Button button;
		
		layout = findViewById(getId("id_edit_history_include2"));
		titleLabel = (TextView) findViewById(getId("id_combination_label_value_label"));
		titleValue = (TextView) layout.findViewById(getId("id_combinatiion_text_edit_text"));
		
		navigationBar.setActionBtnText("删除");
		navigationBar.setTitle("编辑手机号码信息");
		navigationBar.setActionBtnVisibility(View.VISIBLE);
		navigationBar.setOnActionClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDeleteDialog();
			}
		});
		
		titleLabel.setText(Util.suffixSpaceToString("手机号码"));
		titleValue.setText(Util.suffixSpaceToString("无法获取号码，请输入"));
		
		String phone = getIntent().getStringExtra("phone");
		name = getIntent().getStringExtra("name");
		position = getIntent().getStringExtra("position");//把来时的位置带回去
		
		phoneNumber = (TextView) findViewById(getId("id_combination_label_value_value"));
		phoneNumber.setText(phone);
		
		nameAlias = (EditText) findViewById(getId("id_combination_text_edit_edit"));
		nameAlias.setInputType(InputType.TYPE_CLASS_TEXT);
		nameAlias.setGravity(android.view.Gravity.CENTER_VERTICAL);
		// LengthFilter caps the alias at 20 characters, so longer typed or pasted text is cut to
		// 20.
		int LENGTH_MAX = 20;
		InputFilter[] filters = { new InputFilter.LengthFilter(LENGTH_MAX)};
		nameAlias.setFilters(filters);
		nameAlias.setText(name);
		// Places the cursor after the prefilled alias so typing appends to it.
		nameAlias.setSelection(name.length());
		
		layout = findViewById(getId("id_xykhk1_edit_history_include4"));
		button = (Button) layout.findViewById(getId("id_common_guide_button"));
		button.setText("确定");
		button.setOnClickListener(this);
		button.setTag(CONFIRM_TAG);
	}
	
	//确认删除充值号码
	public void showConfirmDeleteDialog() {
		final CustomDialog customDialog = new CustomDialog(this);
		customDialog.setTitle("提示");
		customDialog.setMessage("确认删除该充值号码？");
		// Only the positive button starts a deletion; cancel just closes the dialog.
		customDialog.setPositiveButton(deleteListener);
		customDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}

	private DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			deleteThisRecord();
			// deleteThisRecord returns as soon as its thread is started, so this dialog closes
			// while the request is still running and the progress dialog covers the wait.
			dialog.dismiss();
		}
	};
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if( id == getId("id_common_guide_button") ){
			confirm();
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Each branch hides the progress dialog shown before the request. Only the two OK cases
		// set a result and close; the error cases keep the screen open so the user can try again.
		if (msg.what == MESSAGE_WHAT_UPDATE_OK) {
			hideProgressDialog();
			
			Intent data = new Intent();
			data.putExtra("isdelete", false);
			data.putExtra("position", position);
			// The caller receives the trimmed alias, the same text the server was sent.
			data.putExtra("name", nameAlias.getText().toString().trim());
			setResult(RESULT_OK, data);//传回更新后的备注名称
			finish();
			return true;
		} else if (msg.what == MESSAGE_WHAT_RESULT_ERROR) {
			hideProgressDialog();
			Util.toast((String) msg.obj);
			return true;
		} else if (msg.what == MESSAGE_WHAT_UPDATE_ERROR) {
			hideProgressDialog();
			Util.toast("更新姓名失败");
		} else if (msg.what == MESSAGE_WHAT_DELETE_OK) {
			hideProgressDialog();
			Intent data = new Intent();
			// isdelete tells the caller to remove the row at position instead of renaming it, so
			// no name is sent.
			data.putExtra("isdelete", true);
			data.putExtra("position", position);
			setResult(RESULT_OK, data);//传回删除信息
			finish();
			return true;
		} else if (msg.what == MESSAGE_WHAT_DELETE_ERROR) {
			hideProgressDialog();
			Util.toast("删除失败");
			return true;
		} 
		return true;
	}

	private void deleteThisRecord() {
		this.showProgressDialog(null);

		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					// The number to delete is the displayed one, trimmed, paired with the
					// logged-in user's exMobileNum.
					ResultForService resultForService = CommonServiceManager.getInstance().deleteRechargeMobileHis(
							Parameters.user.exMobileNum,
							phoneNumber.getText().toString().trim());
					
					if (!"0000".equals(resultForService.retCode)) {
						Message message = new Message();
						message.what = MESSAGE_WHAT_RESULT_ERROR;
						message.obj = resultForService.errMsg;
						defaultHandler.sendMessage(message);
					} else {
						defaultHandler.sendEmptyMessage(MESSAGE_WHAT_DELETE_OK);
					}
				} catch (Exception e) {
					Log.e("deleteThisRecord", e.toString());
					defaultHandler.sendEmptyMessage(MESSAGE_WHAT_DELETE_ERROR);
				}
			}
		});
		thread.start();
	}

	private void confirm() {
		String alias = nameAlias.getText().toString().trim();
		final String phone = phoneNumber.getText().toString().trim();
		
		// An unchanged alias skips the server. For name "Mom" and input " Mom ", trimming gives
		// "Mom", so the screen returns RESULT_CANCELED without a request.
		if (!alias.equals(name)) {
			showProgressDialog(null);
			// Final copies let the anonymous Runnable capture values read on this thread.
			final String aliasNew = alias;
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						ResultForService resultForService = CommonServiceManager.getInstance().updateRechargeMobileMark(
								Parameters.user.exMobileNum, phone, aliasNew);
						
						if (!"0000".equals(resultForService.retCode)) {
							Message message = new Message();
							message.what = MESSAGE_WHAT_RESULT_ERROR;
							message.obj = resultForService.errMsg;
							defaultHandler.sendMessage(message);
						} else {
							defaultHandler.sendEmptyMessage(MESSAGE_WHAT_UPDATE_OK);
						}
					} catch (Exception e) {
						Log.e("confirm", e.toString());
						defaultHandler.sendEmptyMessage(MESSAGE_WHAT_UPDATE_ERROR);
					}
				}
			});
			thread.start();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
