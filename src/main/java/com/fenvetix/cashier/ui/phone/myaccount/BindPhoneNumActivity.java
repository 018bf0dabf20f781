/*
 * Takes a protection password typed twice, checks it, and sends it RSA-encrypted with the security
 * parameter from the trans_info extra to ShoudanService. A click on the next button runs
 * isInputValid and, only if that passes, setPassword. setPassword does the request inside a
 * Runnable given to MutexThreadManager under the key "setpassword". On success it marks
 * fenvetixPayment to finish and calls retryPay with the securityParam the server returned. On
 * failure it toasts the server's message, or a generic error if anything throws.
 */
package com.fenvetix.cashier.ui.phone.myaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.encrypt.RSAEncrypt;
import com.fenvetix.cashier.net.MutexThreadManager;
import com.fenvetix.cashier.net.service.ShoudanService;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.ui.core.BusinessCode;
import com.fenvetix.cashier.ui.core.BusinessListener;
import com.fenvetix.cashier.util.Util;

import org.json.JSONObject;

import javax.crypto.Cipher;

public class BindPhoneNumActivity extends BaseActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout("fenvetix_activity_bindphone"));
		initUI();
	}

	protected void initUI() {
		super.initUI();
		BtnWithTopLine nextBtn = (BtnWithTopLine)findViewById(getId("bindphone_next"));
		nextBtn.setBtnText("下一步");
		nextBtn.setOnClickListener(this);
		
		navigationBar.setTitle("拉卡拉收款宝");
		
		navigationBar.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		
		TextView bindTV = (TextView) findViewById(getId("bind_text"));
		// Reads Parameters.user.exMobileNum, so Parameters.user must be set before this screen
		// opens.
		bindTV.setText("您的" + Parameters.user.exMobileNum + "手机号将与拉卡拉的商户绑定，为了保证您的信息安全，请设置您的保护密码，并请牢记此密码");
	}
	

	/**
	 * 验证输入是否合法
	 */
	public boolean isInputValid() {
		// Checks run in order and the first failure toasts and returns false: both present, both
		// equal, then length 6 to 20 inclusive. For example, "abc12" typed twice passes the first
		// two checks but fails on length 5.
		String password = ((TextView) findViewById(getId("bind_pass1"))).getText()
				.toString();
		String passwordAgain = ((TextView) findViewById(getId("bind_pass2"))).getText()
				.toString();
		if (Util.isEmpty(password) || Util.isEmpty(passwordAgain)) {
			Util.toast("请输入保护密码");
			return false;
		}
		if (!password.equals(passwordAgain)) {
			Util.toast("两次输入的保护密码不一样，请重新输入");
			return false;
		}
		if (password.length() < 6) {
			Util.toast("请输入至少六位密码");
			return false;
		}
		if (password.length() > 20) {
			Util.toast("密码位数过长");
			return false;
		}

		return true;
	}

	/**
	 * 设置密码
	 */
	private void setPassword() {
		MutexThreadManager.runThread("setpassword", new Runnable() {
			@Override
			public void run() {
				showProgressDialog(null);
				// A missing trans_info extra throws inside the try block. The error is logged
				// and toasted, and the dialog is still hidden.
				PaymentForCallTransInfo tranInfo = (PaymentForCallTransInfo) getIntent().getSerializableExtra("trans_info");
				try {
					
					RSAEncrypt en = RSAEncrypt.getInstance(Cipher.ENCRYPT_MODE);
					
					// Only bind_pass1 is sent; bind_pass2 matters only to the equality check in
					// isInputValid.
					String  encryptedPassword = en.encryptData(((TextView) findViewById(getId("bind_pass1"))).getText().toString());
					ResultForService rs = ShoudanService
							.getInstance().setProtectPassword(encryptedPassword, tranInfo.getSecurityParam());

					// "0000" means success. retData must be a JSONObject, and its securityParam is
					// handed on to retryPay. Any other type throws, is logged and toasted.
					if ("0000".equals(rs.retCode)) {
						showToast("密码设置成功");
						fenvetixPayment.setIfFinish(true);
						// Of the four callbacks, only a failure closes this screen; success,
						// timeout and interruption leave it open.
						fenvetixPayment.retryPay(BindPhoneNumActivity.this,
								new BusinessListener() {

									@Override
									public void onBusinessFailed(
											BusinessCode code, String errCode,
											String errInfo) {
										BindPhoneNumActivity.this.finish();

									}

									@Override
									public void onBusinessSucceed(
											BusinessCode code, String msg) {

									}

									@Override
									public void onBusinessTimeout(
											BusinessCode code) {

									}

									@Override
									public void onInterrupted(BusinessCode code,
											int errorCode, String errDesPrompt) {

									}
								},((JSONObject)rs.retData).optString("securityParam"));

					} else {
						// errMsg is copied into a final local so the inner Runnable can capture
						// it.
						final String tmp = rs.errMsg;
						runOnUiThread(new Runnable() {
							public void run() {
								Util.toast(tmp);
							}
						});

					}
				} catch (Exception e) {
					Util.debug(e);
					showToast("保护密码设置失败，请稍后重试");

				} finally {
					// Runs on every path, including the thrown ones, so the dialog shown at the
					// start of run is always hidden.
					hideProgressDialog();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == getId("bindphone_next")){
			if (isInputValid()) {
				setPassword();
			}
		}
		
	}

}
