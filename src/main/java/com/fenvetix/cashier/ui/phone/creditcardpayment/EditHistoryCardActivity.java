/*
 * Lets the user rename or delete one saved repayment credit card chosen on the previous screen,
 * and reports the outcome through the activity result. initUI reads the "position" and "cardInfo"
 * extras, shows the card number with spaces and pre-fills the alias field. The navigation action
 * button opens a confirmation dialog whose positive button runs deleteThisRecord; the confirm
 * button runs confirm. Both calls reach the service on a new thread and post a message code to
 * defaultHandler. handleMessage turns each code into a toast, or into RESULT_OK with an "update"
 * or "delete" flag plus the unchanged position.
 */
package com.fenvetix.cashier.ui.phone.creditcardpayment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.datadefine.CardInfo;
import com.fenvetix.cashier.net.service.CommonServiceManager;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.util.Util;

/**
 * 编辑还款记录信用卡(用户已增加过的信用卡)
 * 
 */
public class EditHistoryCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * CONFIRM_TAG is stored as the confirm button's tag, but onClick chooses its action by view
	 * id, not by tag.
	 */
	private final int DELETE_TAG = 0x01;
	private final int CONFIRM_TAG = 0x02;

	/** 更新卡标识成功 **/
	private final int MESSAGE_WHAT_UPDATE_OK = 3;
	/** 更新卡标识失败 **/
	private final int MESSAGE_WHAT_UPDATE_ERROR = 4;
	/** 删除成功 **/
	private final int MESSAGE_WHAT_DELETE_OK = 5;
	/** 删除失败 **/
	private final int MESSAGE_WHAT_DELETE_ERROR = 6;

	/** 返回码有错误信息 **/
	private final int MESSAGE_WHAT_RESULT_ERROR = 7;

	private EditText cardAlias;
	/**
	 * Index of this card in the caller's list, kept as the string extra and sent back as it is
	 * with either result.
	 */
	private String position;

	/**
	 * Card being edited; its id keys both service calls and its alias is the value confirm
	 * compares against.
	 */
	private CardInfo cardInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(getLayout("fenvetix_activity_creditcard_edit_history_card"));
		this.initUI();
	}

	@Override
	protected void initUI() {
		super.initUI();

		position = this.getIntent().getStringExtra("position");
		View main;

		TextView mainLabel = (TextView) this.findViewById(getId("id_combination_label_value_label")); // 信用卡卡号
		main = this.findViewById(getId("id_xykhk1_edit_history_include2"));
		TextView mainLabelValue = (TextView) main.findViewById(getId("id_combinatiion_text_edit_text")); // 标识

		// 标题栏
		this.setTitle("编辑历史还款信用卡");
		this.navigationBar.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditHistoryCardActivity.this.setResult(RESULT_CANCELED);
				EditHistoryCardActivity.this.finish();
			}
		});

		this.navigationBar.setActionBtnText("删除");
		this.navigationBar.setOnActionClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditHistoryCardActivity.this.createDeleteDataDialog(deleteListener).show();
			}
		});

		mainLabel.setText("信用卡卡号");
		mainLabelValue.setText(Util.addSpaceToStringFront("标识"));

		// The "cardInfo" extra and its alias must be present, because both are dereferenced below
		// without a null check.
		cardInfo = (CardInfo) this.getIntent().getSerializableExtra("cardInfo");
		TextView tv = (TextView) this.findViewById(getId("id_combination_label_value_value"));
		tv.setText(Util.formatCardNumberWithSpace(cardInfo.getCardNo()));

		this.cardAlias = (EditText) this.findViewById(getId("id_combination_text_edit_edit"));
		cardAlias.setInputType(InputType.TYPE_CLASS_TEXT);
		cardAlias.setGravity(Gravity.CENTER_VERTICAL);
		cardAlias.setText(cardInfo.getCardAlias());
		// Puts the cursor after the existing alias; for an alias of three characters the cursor
		// goes to index 3.
		cardAlias.setSelection(cardInfo.getCardAlias().length());

		View button = this.findViewById(getId("id_xykhk1_edit_history_include4"));
		Button confirm = (Button) button.findViewById(getId("id_common_guide_button"));
		confirm.setText("确定");
		confirm.setOnClickListener(this);
		confirm.setTag(CONFIRM_TAG);
	}

	@Override
	public void onClick(View v) {
		int tag = v.getId();
		if (tag == getId("id_common_guide_button")) {
			confirm();
		}
	}

	/** 删除历史记录卡 **/
	private DialogInterface.OnClickListener deleteListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			deleteThisRecord();
		}
	};

	// ////////////////////// Delete Card Data /////////////////////////
	public CustomDialog createDeleteDataDialog(DialogInterface.OnClickListener listener) {
		DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};

		CustomDialog dialog = new CustomDialog(this);
		dialog.setMessage("确认删除此还款信用卡?");
		dialog.setNegativeButton(negativeListener);
		dialog.setPositiveButton(listener);
		return dialog;
	}

	/**
	 * Shows progress, then deletes the card by id and the user's exMobileNum off the UI thread.
	 * Code "0000" posts DELETE_OK, any other code posts the server's errMsg as RESULT_ERROR, and
	 * any exception posts DELETE_ERROR.
	 */
	private void deleteThisRecord() {
		this.showProgressDialog(null);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ResultForService rfs = CommonServiceManager.getInstance().deleteUserCard(cardInfo.getCardId(),
							Parameters.user.exMobileNum);
					String retCode = rfs.retCode;
					if ("0000".equals(retCode)) {
						// 此卡已经删除成功
						defaultHandler.sendEmptyMessage(MESSAGE_WHAT_DELETE_OK);
					} else {
						Message msg = new Message();
						msg.what = MESSAGE_WHAT_RESULT_ERROR;
						msg.obj = rfs.errMsg;
						defaultHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					Util.debug(e);
					defaultHandler.sendEmptyMessage(MESSAGE_WHAT_DELETE_ERROR);
				}
			}

		}).start();

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Progress is hidden first for every code, including codes that no branch below handles.
		this.hideProgressDialog();
		if (msg.what == MESSAGE_WHAT_UPDATE_OK) {
			Intent intent = new Intent();
			intent.putExtra("update", true);
			intent.putExtra("position", position);
			// The alias is read from the field as it stands when the message arrives, not from the
			// value sent to the service.
			intent.putExtra("cardAlias", cardAlias.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		} else if (msg.what == MESSAGE_WHAT_UPDATE_ERROR) {
			Util.toast("更新信用卡标识失败");
		} else if (msg.what == MESSAGE_WHAT_DELETE_OK) {
			Intent intent = new Intent();
			intent.putExtra("delete", true);
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			finish();
		} else if (msg.what == MESSAGE_WHAT_RESULT_ERROR) {
			Util.toast((String) msg.obj);
		} else if (msg.what == MESSAGE_WHAT_DELETE_ERROR) {
			Util.toast("删除失败");
		}
		return true;
	}

	/**
	 * Sends an update only when the field text differs exactly from the stored alias; if they
	 * match, nothing is shown and the screen stays open.
	 */
	private void confirm() {

		// 真的要更新数据
		final String alias = cardAlias.getText().toString();
		if (!alias.equals(cardInfo.getCardAlias())) {
			this.showProgressDialog(null);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The update is keyed by card id and userName, while delete uses
						// exMobileNum.
						ResultForService rfs = CommonServiceManager.getInstance().updateUserCard(
								cardInfo.getCardId(), Parameters.user.userName, alias);
						String retCode = rfs.retCode;
						if ("0000".equals(retCode)) {
							// 此卡已经更新成功
							defaultHandler.sendEmptyMessage(MESSAGE_WHAT_UPDATE_OK);
						} else {
							Message msg = new Message();
							msg.what = MESSAGE_WHAT_RESULT_ERROR;
							msg.obj = rfs.errMsg;
							defaultHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						Util.debug(e);
						defaultHandler.sendEmptyMessage(MESSAGE_WHAT_UPDATE_ERROR);
					}
				}

			}).start();
		}
	}

}
