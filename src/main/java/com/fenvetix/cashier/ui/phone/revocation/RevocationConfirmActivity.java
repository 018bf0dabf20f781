/*
 * Lets the user revoke one of today's collections after confirming a protection password. A tap on
 * the confirm button checks the password length (6 to 20 characters), then a background task
 * RSA-encrypts the password and sends it for verification. On success it queries today's
 * collection records and opens RevocationRecordSelectionActivity for a result. The record picked
 * there comes back through onActivityResult, and its amount is handed to
 * CollectionPaymentActivity. Dialog and result handling go through Message codes read by
 * handleMessage on defaultHandler.
 */
package com.fenvetix.cashier.ui.phone.revocation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetix.cashier.collection.CollectionPaymentActivity;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.BaseServiceShoudanResponse;
import com.fenvetix.cashier.data.QueryRecordsResponse;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.encrypt.RSAEncrypt;
import com.fenvetix.cashier.net.MutexThreadManager;
import com.fenvetix.cashier.net.service.ShoudanService;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.ui.custom.DialogCreator;
import com.fenvetix.cashier.ui.phone.common.ProtocalActivity;
import com.fenvetix.cashier.ui.phone.recordsquery.RecordDetail;
import com.fenvetix.cashier.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**撤销确认密码界面
 */
public class RevocationConfirmActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Cleared on every resume and after every rejected input, so a typed password never stays on
	 * screen.
	 */
	private EditText cancelPwd;
	private TextView cancelPhone;
	// 验证密码提示框
	private CustomDialog verifyingDialog;
	/**
	 * Message codes read by handleMessage; SELECT_RECORD is instead the request code for the
	 * record-selection screen.
	 */
	private final int DEALLING_RESULT = 0;
	private final int SHOW_VERIFYING = 1;
	private final int HIDE_VERIFYING = 2;
	private final int SELECT_RECORD = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.getLayout("fenvetix_activity_shoudan_collections_cancel_psw_input"));
		initUI();
	}

	@Override
	protected void initUI() {
		super.initUI();
		navigationBar.setTitle("撤销交易");
		navigationBar.setActionBtnText("帮助");
		navigationBar.setOnActionClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showProtocalActivity(ProtocalActivity.EProtocalType.COLLECTION_CANCEL_HELP);
			}
		});

		// 按钮 确认
		BtnWithTopLine submit = (BtnWithTopLine) this.findViewById(getId("shoudan_cancel_pwd_next"));
		submit.setBtnText("确定");
		submit.setBtnTextSize(20);
		submit.setOnClickListener(this);

		// 文本框 输入密码
		cancelPwd = (EditText) this.findViewById(getId("shoudan_cancel_pwd"));
		cancelPhone = (TextView) this.findViewById(getId("tv_phone"));
		// Reads the shared Parameters.user, so a user must already be set before this screen is
		// built.
		cancelPhone.setText(Parameters.user.exMobileNum);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns from the selection or help screens, wiping any earlier
		// entry.
		cancelPwd.setText("");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getId("shoudan_cancel_pwd_next")) {
			String pwd = cancelPwd.getText().toString();
			// The empty case is tested first so it gets its own message rather than the length
			// message.
			if (pwd.length() == 0) {
				this.showToast("您还没有输入密码");
				cancelPwd.setText("");
				return;
			}
			// Inclusive bounds: 6 and 20 characters pass, 5 or 21 are rejected and the field is
			// cleared.
			if (pwd.length() < 6 || pwd.length() > 20) {
				this.showToast("请输入6-20位密码");
				cancelPwd.setText("");
				return;
			}
			pwdVerified(pwd);

		} else if (v.getId() == this.getId("reset_pwd")) {
			// TODO 重置密码
		}
	}

	/**
	 * 验证保护密码
	 * 
	 */
	private void pwdVerified(final String pwd) {
		// The network calls run in a Runnable handed to MutexThreadManager under the name
		// "PwdVerified", off the UI thread.
		MutexThreadManager.runThread("PwdVerified", new Runnable() {
			public void run() {
				showProgressBar();
				try {
					// Only the RSA-encrypted form of the password is sent; RSAEncrypt instance 1
					// is used.
					ResultForService localData = ShoudanService.getInstance().verifyProtectPwd(
							RSAEncrypt.getInstance(1).encryptData(pwd));
					// Only retCode "0000" counts as a verified password; any other code shows the
					// service's errMsg.
					if ("0000".equals(localData.retCode)) {
						// The day's collections are offered for the user to pick the one to revoke.
						String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
						QueryRecordsResponse records = ShoudanService.getInstance().queryFullRecords("收款", "P01", "",
								"1", today + " 00:00:00", today + " 23:59:59", "");
						// This return still passes through finally, so the progress bar is hidden
						// on the failure path too.
						if (!records.isPass()) {
							showToast(records.getErrMsg());
							return;
						}
						final Intent intent = new Intent(RevocationConfirmActivity.this, RevocationRecordSelectionActivity.class);
						// The key "Cancelable_Records" is the one
						// RevocationRecordSelectionActivity reads its list from.
						intent.putExtra("Cancelable_Records", records.getCancelableRecords());
						runOnUiThread(new Runnable() {
							public void run() {
								// Posted with runOnUiThread because this code is running on the
								// background thread.
								startActivityForResult(intent, SELECT_RECORD);
							}
						});
					} else {
						showToast(localData.errMsg);
					}
				} catch (Exception e) {
					// Any exception, from encryption, verification or the record query, ends in
					// the same timeout toast.
					Util.debug(e);
					showToast("网络链接超时");
				} finally {
					hideProgressBar();
				}
			}
		});
	}

	/**
	 * 处理验证结果，成功则跳转下一页面，失败则弹出错误提示
	 * 
	 * @param response
	 */
	private void dealResult(BaseServiceShoudanResponse response) {
		// Reached only through a DEALLING_RESULT message whose obj is a
		// BaseServiceShoudanResponse.
		if (response.isPass()) {
			Intent intent = RevocationConfirmActivity.this.getIntent();
			RevocationInfo sale = new RevocationInfo();
			intent.putExtra("trans_info", sale);
			startActivity(intent);
		} else {
			CustomDialog dialog = DialogCreator.createConfirmDialog(
							RevocationConfirmActivity.this, "确认", response.getErrMsg());
			dialog.show();
		}
	}

	/**
	 * 显示验证密码提示框
	 */
	private void verifyingPwd() {
		defaultHandler.sendEmptyMessage(SHOW_VERIFYING);
	}

	/**
	 * 隐藏验证密码提示框
	 */
	private void hideVerifying() {
		defaultHandler.sendEmptyMessage(HIDE_VERIFYING);
	}

	/**
	 * 界面跳转用户协议及帮助
	 * 
	 * @param protocalKey
	 *            协议界面传入的key
	 */
	protected void showProtocalActivity(ProtocalActivity.EProtocalType protocalKey) {
		Intent i = new Intent();
		i.setClass(RevocationConfirmActivity.this, ProtocalActivity.class);
		i.putExtra("protocalKey", protocalKey);
		startActivity(i);
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case DEALLING_RESULT:
			dealResult((BaseServiceShoudanResponse) message.obj);
			break;
		case SHOW_VERIFYING:
			// The verifying dialog is created lazily once and then reused; the isShowing check
			// keeps it from being shown twice.
			if (verifyingDialog == null)
				verifyingDialog = DialogCreator.createDialogWithMessage(RevocationConfirmActivity.this, "正在验证密码...");
			if (!verifyingDialog.isShowing())
				verifyingDialog.show();
			break;
		case HIDE_VERIFYING:
			if (verifyingDialog != null && verifyingDialog.isShowing()) {
				verifyingDialog.dismiss();
			}
			break;
		}
		// Every message, handled here or not, is still passed on to the base class.
		return super.handleMessage(message);
	}

	/**
	 * The picked collection is revoked by card, for its amount.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The selection screen returns RESULT_CANCELED on back press or failure, so only an
		// explicit pick reaches the payment step.
		if (requestCode == SELECT_RECORD && resultCode == RESULT_OK) {
			// "Revocation_Submit" is the key the selection screen stores the chosen RecordDetail
			// under.
			RecordDetail record = (RecordDetail) data.getSerializableExtra("Revocation_Submit");
			CollectionPaymentActivity.start(this, record.getDealAmount());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// fenvetixPayment.exitSDK() is called after the base teardown, each time this screen is
		// destroyed.
		fenvetixPayment.exitSDK();
	}

	@Override
	protected void cancelClick() {
		// The navigation bar's cancel action goes to the base class's usrCancel.
		this.usrCancel();
	}
	
}
