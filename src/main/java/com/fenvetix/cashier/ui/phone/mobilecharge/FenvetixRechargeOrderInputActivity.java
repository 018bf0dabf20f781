/*
 * Entry screen for a phone recharge: the user sets a mobile number and moves on to
 * RechargeSelectAmountActivity with it. The number starts as the user's own, and can be replaced
 * from the history screen or the contact book. The flags isFromHistory and isFromPhoneBook record
 * where the current number came from. If the user then edits a picked number by hand, isInputValid
 * reveals a second field and requires the number to be typed twice and to match. Back presses go
 * to commonNumberInputHandler first, then to the merchant callback.
 */
package com.fenvetix.cashier.ui.phone.mobilecharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.ui.component.CommonNumberInputHandler;
import com.fenvetix.cashier.ui.component.ContactBookHandler;
import com.fenvetix.cashier.ui.component.PhoneNumberInputWatcher;
import com.fenvetix.cashier.util.Util;

/** 
* @ClassName: FenvetixRechargeOrderInputActivity
* @Description: 手机充值主界面
*/
public class FenvetixRechargeOrderInputActivity extends BaseActivity {

    private EditText phoneEdit; // 手机号编辑框
    /**
     * Confirmation field, checked only while layoutAgain is visible.
     */
    private EditText editPhoneAgain;
    private ImageButton phoneImg; // 联系人按钮
    private View layoutAgain; // 再次输入手机号码
    private BtnWithTopLine nextStepButton; // 下一步按钮
    private CommonNumberInputHandler commonNumberInputHandler; // 外观处理对象
    private ContactBookHandler contactBookHandler; // 联系人列表处理对象
    private boolean isFromPhoneBook = false; // 是否从通讯录获取手机号

    /**
     * The number last filled from history or from the user's own record. isInputValid compares the
     * edited text against it.
     */
    private String phone = "";
    private boolean isFromHistory = false; // 是否从历史纪录中获取

    /**
     * Nothing here sets channelNo or callbackUrl. Both are passed to Util.interceptBackEvent and
     * forwarded to the next screen.
     */
    private String channelNo = "";
    private String callbackUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The soft keyboard starts hidden when the screen opens.
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	setContentView(getLayout("fenvetix_activity_shoudan_mobile_recharge_order_input"));
	initUI();
    }

    @Override
    protected void initUI() {
	initNavigation();
	setTitle("手机充值");

	navigationBar.setActionBtnText("历史");
	navigationBar.setOnActionClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(FenvetixRechargeOrderInputActivity.this, FenvetixRechargeHistoryActivity.class);
		// The result comes back in onActivityResult under request code 1988, with the chosen
		// number in "phone".
		startActivityForResult(intent, 1988);
	    }
	});

	nextStepButton = (BtnWithTopLine) findViewById(getId("btn_next"));
	phoneEdit = (EditText) findViewById(getId("edit_phone"));
	phoneEdit.addTextChangedListener(new PhoneNumberInputWatcher());

	phoneImg = (ImageButton) findViewById(getId("img_btn_u"));
	phoneImg.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		commonNumberInputHandler.hideKeyBoard();// 外观处理
		ContactBookHandler.onContactBookClick(FenvetixRechargeOrderInputActivity.this);
	    }
	});
	// 再次输入手机号码
	layoutAgain = findViewById(getId("layout_again"));
	editPhoneAgain = (EditText) findViewById(getId("edit_phoneagain"));
	editPhoneAgain.addTextChangedListener(new PhoneNumberInputWatcher());
	InputFilter.LengthFilter mLengthFilter = new InputFilter.LengthFilter(13);
	InputFilter[] mFilter = { mLengthFilter };
	editPhoneAgain.setFilters(mFilter);

	nextStepButton.setBtnText("下一步");
	nextStepButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		commonNumberInputHandler.hideKeyBoard();
		nextStep();
	    }
	});

	// Created after the views exist. The handler for phoneEdit is kept for hideKeyBoard and
	// back-key handling; the one for editPhoneAgain is not stored.
	commonNumberInputHandler = new CommonNumberInputHandler(this, getId("id_input_scroll"), phoneEdit, true);
	new CommonNumberInputHandler(FenvetixRechargeOrderInputActivity.this, getId("id_input_scroll"), editPhoneAgain, true);
	// Runs last, after layoutAgain is found, and marks the prefilled number as coming from
	// history.
	initOwnersPhone();// 增加填充自己手机号

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    // If the input handler consumes the back key, the screen stays. Otherwise the merchant
	    // callback runs before the default handling.
	    if (commonNumberInputHandler.onKeyDown(keyCode, event)) return true;
	    else {
		// 回调商户接口
		Util.interceptBackEvent(this,channelNo,callbackUrl);
		return super.onKeyDown(keyCode, event);
	    }
	}
	return super.onKeyDown(keyCode, event);
    }

    /**
     * @Title: nextStep
     * @Description: 输入手机号码的控制条件
     */
    protected void nextStep() {
	if (isInputValid()) {
	    Intent intent = new Intent(this, RechargeSelectAmountActivity.class);
	    intent.putExtra("phoneNumber", Util.formatString(phoneEdit.getText().toString()));
	    intent.putExtra("channelNo", channelNo);
	    intent.putExtra("callbackUrl", callbackUrl);
	    startActivity(intent);
	}
    }

    /**
     * @Title: isInputValid
     * @Description: 对电话号码进行判断
     */
    protected boolean isInputValid() {
	// Both entries are normalized the same way, so they can be compared directly below.
	String pnFirstTime = Util.formatString(phoneEdit.getText().toString()).trim();
	String pnSecondTime = Util.formatString(editPhoneAgain.getText().toString()).trim();

	boolean checkValue = false;

	// The number came from the contact book, but the text no longer equals it, so the user must
	// confirm it by typing it again. checkValue skips the remaining checks for this tap, so the
	// next tap of Next runs the normal validation.
	if (isFromPhoneBook && !Util.isEmpty(pnFirstTime) && !(contactBookHandler.numberFromPhoneBook.equals(pnFirstTime))) {
	    this.visibleView();
	    editPhoneAgain.setText("");
	    showToast("您手动输入了手机号码，请再次输入以确认");
	    isFromPhoneBook = false;
	    checkValue = true;
	}
	// Same rule for a number from history or the user's own number. For example, the own number is
	// prefilled, the user changes one digit and taps Next: the confirmation field appears, both
	// flags are cleared and no validation runs yet.
	if (isFromHistory && !Util.isEmpty(pnFirstTime) && !phone.equals(pnFirstTime)) {
	    this.visibleView();
	    editPhoneAgain.setText("");
	    showToast("您手动输入了手机号码，请再次输入以确认");
	    isFromPhoneBook = false;
	    isFromHistory = false;
	    checkValue = true;
	}
	// Checks run in this order: not empty, then a valid 11-digit number, then, only while the
	// confirmation field is shown, a second entry that is not empty and equals the first.
	if (!checkValue) {
	    if (Util.isEmpty(pnFirstTime)) showToast("请输入手机号");
	    else if (!Util.checkPhoneNumber(Util.formatString(pnFirstTime))) showToast("请输入的11位有效手机号");
	    else {
		if (layoutAgain.getVisibility() == View.VISIBLE) {
		    if (Util.isEmpty(pnSecondTime)) showToast("请再次输入手机号");
		    else if (!pnSecondTime.equals(pnFirstTime)) showToast("两次输入的手机号不一致");
		    else return true;
		} else return true;
	    }
	}
	// Reached whenever a toast was shown or the confirmation field was just revealed.
	return false;
    }

    /**
     * 
     * @Title: initOwnersPhone
     * @Description: 设置自己手机号
     */
    private void initOwnersPhone() {
	// The own number is treated like a history pick, so editing it by hand triggers the
	// confirmation rule in isInputValid.
	this.isFromHistory = true;
	this.isFromPhoneBook = false;
	this.goneView();
	// Parameters.user must already be set when this screen opens.
	this.phone = Parameters.user.exMobileNum;
	phoneEdit.setText(phone);
	phoneEdit.setSelection(phoneEdit.getText().toString().length());
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Any result other than RESULT_OK leaves the current number and flags unchanged.
	switch (resultCode) {
	case RESULT_OK:
	    if (requestCode == 1988) {
		this.isFromHistory = true;
		this.isFromPhoneBook = false;
		this.goneView();
		phone = data.getStringExtra("phone");
		this.phoneEdit.setText(phone);
		phoneEdit.setSelection(phoneEdit.getText().toString().length());
		
	    } else {
		// Every other OK result is treated as a contact-book pick. ContactBookHandler writes the
		// number into phoneEdit, and isInputValid later compares against its numberFromPhoneBook.
		this.goneView();
		this.isFromHistory = false;
		this.isFromPhoneBook = true;
		contactBookHandler = new ContactBookHandler(this, phoneEdit, data);
		contactBookHandler.setPhoneNumberToEditText();
		phoneEdit.setSelection(phoneEdit.getText().toString().length());
	    }
	    break;

	default:
	    break;
	}
    }

    /**
     * @Title: visibleView
     * @Description: 显示再次输入手机号布局
     */
    private void visibleView() {
	layoutAgain.setVisibility(View.VISIBLE);
    }

    /**
     * @Title: goneView
     * @Description: 隐藏再次输入手机号布局
     */
    private void goneView() {
	layoutAgain.setVisibility(View.GONE);
    }

    @Override
    protected void onNavigationBackPressed() {
	// Both the toolbar back and the system back go through usrCancel.
	usrCancel();
    }

    @Override
    public void onBackPressed() {
	usrCancel();
    }

}
