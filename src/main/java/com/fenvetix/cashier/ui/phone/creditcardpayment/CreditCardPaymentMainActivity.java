/*
 * Collects a credit-card repayment order: a card number (typed or picked from a history screen), a
 * confirmation copy of that number, an amount, an optional monthly reminder day and an optional
 * SMS phone number. Leaving the card field and returning from the history screen both start a
 * background bank-info query that fills repayDate and agreement and shows the expected arrival
 * text. The next-step button runs checkInput, which validates locally and then starts a
 * CardNumberChecker. The checker's callbacks either proceed straight to the payment screen when a
 * cached result matches the card, or query again with status set to updateDateToStartNext.
 * Worker-thread results reach the UI only as defaultHandler messages, which handleMessage
 * dispatches.
 */
package com.fenvetix.cashier.ui.phone.creditcardpayment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetix.cashier.collection.CollectionPaymentActivity;
import com.fenvetix.cashier.common.CardNumberChecker;
import com.fenvetix.cashier.common.CardNumberHelper;
import com.fenvetix.cashier.common.DateInputWatcher;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.datadefine.CreditCard;
import com.fenvetix.cashier.datadefine.HistoryCreditCardInfo;
import com.fenvetix.cashier.datadefine.NotifyItem;
import com.fenvetix.cashier.net.MutexThreadManager;
import com.fenvetix.cashier.net.service.CommonServiceManager;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.ui.component.CommonNumberInputHandler;
import com.fenvetix.cashier.ui.component.ContactBookHandler;
import com.fenvetix.cashier.ui.component.PhoneNumberInputWatcher;
import com.fenvetix.cashier.ui.custom.CustomCheckedChangeListener;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.ui.custom.MoneyInputWatcher;
import com.fenvetix.cashier.util.ResourceUtil;
import com.fenvetix.cashier.util.Util;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * Implementing ICardNumberCheck makes this activity the receiver of the CardNumberChecker
 * callbacks started from checkInput.
 */
public class CreditCardPaymentMainActivity extends BaseActivity implements
        View.OnClickListener, CardNumberChecker.ICardNumberCheck {

    private Context mContext;
    private EditText creditCardNumber;
    /**
     * Set to true once a number comes back from the history screen; checkInput compares
     * cardNumberFromHistory with the current text to detect later edits.
     */
    private boolean isFromHistory = false;
    private CommonNumberInputHandler commonNumberInputHandler;
    private BtnWithTopLine nextStepButton;


    /**
     * Consecutive message codes 0 to 4, used as msg.what for defaultHandler and switched on in
     * handleMessage.
     */
    private final int DIALOG_SHOW = 0;
    private final int DIALOG_CANCEL = DIALOG_SHOW + 1;
    private final int SHOW_NEXT = DIALOG_CANCEL + 1;
    private final int ERROR_MSG = SHOW_NEXT + 1;
    private final int OCCUR_EXCEPTION = ERROR_MSG + 1;

    private EditText repeatCreditCardNumber;
    private EditText repaymentAmount;
    private EditText phoneNumber;
    private TextView notifyDate;
    private CheckBox notifyPhoneSwitch;
    private CheckBox notifyDateSwitch;

    private TextView repayDateText;

    private CreditCard creditCard;

    private LinearLayout repeatCardLine;

    /**
     * Holds the errMsg of the last bank-info query; it is written on the worker thread and shown
     * by the ERROR_MSG branch.
     */
    private String info = "";
    /**
     * Filled by a successful query; onCardCheckComplete treats both values being non-empty,
     * together with a matching preCardNumber, as a cached result that needs no new query.
     */
    private String repayDate = "";
    private String agreement = "";

    private String cardNO = "";
    private String cardNumberFromHistory;

    private String amount = "";

    private String channelNo = "";

    private String callbackUrl = "";

    /**
     * Only ever cleared in this activity; onCardCheckComplete attaches card data to it only when
     * it is non-null.
     */
    private NotifyItem notifyItem;

    /**
     * Decides what a successful query does next: show the arrival text, or continue to the payment
     * screen.
     */
    private UpdateDateStatus status = UpdateDateStatus.updateDateToShowView;

    private enum UpdateDateStatus {
        updateDateToShowView, updateDateToStartNext
    }

    /**
     * Card text of the last successful query; the focus listener skips a re-query when the field
     * still equals it, and CardNOHelper uses it to re-show the date text.
     */
    private String preCardNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("fenvetix_activity_creditcard_payment_order_input"));
        this.getIntent();
        mContext = this;
        this.initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The history action hides the keypad first, then opens the history picker with request
        // code 1.
        navigationBar.setOnActionClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                commonNumberInputHandler.hideKeyBoard();
                startActivityToGetCardNumber();
            }
        });
        navigationBar.setTitle("信用卡还款");
        navigationBar.setActionBtnText("历史");

        nextStepButton = (BtnWithTopLine) findViewById(getId("id_common_guide_button"));
        nextStepButton.setBtnText("确定还款");
        nextStepButton.setOnClickListener(this);

        creditCardNumber = (EditText) findViewById(getId("id_include1_xykhk1"))
                .findViewById(getId("id_combination_text_edit_edit"));
        repeatCreditCardNumber = (EditText) findViewById(getId("id_xykhk1_repeat_card_include"))
                .findViewById(getId("id_combination_text_edit_edit"));
        repaymentAmount = (EditText) findViewById(getId("id_xykhk1_pay_include"))
                .findViewById(getId("id_combination_text_edit_edit"));
        repeatCardLine = (LinearLayout) findViewById(getId("id_xykhk1_repeat_layout"));

        TextView cardNO_tv = (TextView) findViewById(getId("id_include1_xykhk1"))
                .findViewById(getId("id_combinatiion_text_edit_text"));
        cardNO_tv.setText("信用卡卡号");
        creditCardNumber.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        creditCardNumber.setHint("输入卡号");
        creditCardNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        creditCardNumber.setLongClickable(false);
        creditCardNumber.setTag("cardNO");
        creditCardNumber.addTextChangedListener(new CardNOHelper());
        // On focus loss, a query runs only if the trimmed text has at least 16 characters and
        // differs from preCardNumber. Leaving the field twice with the same number therefore
        // queries once.
        creditCardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (v.getTag().equals("cardNO")) {
                        if (creditCardNumber.getText().toString().trim()
                                .length() >= 16
                                && !creditCardNumber.getText().toString()
                                .trim().equals(preCardNumber)) {
                            status = UpdateDateStatus.updateDateToShowView;
                            queryRepayDate();
                        }

                    }
                }
            }

        });

        TextView repeat_tv = (TextView) findViewById(getId("id_xykhk1_repeat_card_include"))
                .findViewById(getId("id_combinatiion_text_edit_text"));
        repeat_tv.setText("信用卡卡号");
        repeatCreditCardNumber.setTag("repeatCardNO");
        repeatCreditCardNumber.setHint("再次确认卡号");
        repeatCreditCardNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        repeatCreditCardNumber.setLongClickable(false);
        repeatCreditCardNumber.setOnFocusChangeListener(null);

        TextView payTv = (TextView) findViewById(getId("id_xykhk1_pay_include"))
                .findViewById(getId("id_combinatiion_text_edit_text"));
        payTv.setText(Util.addSpaceToStringFront("还款金额"));
        repaymentAmount.setHint("请输入金额");
        repaymentAmount.setTag("amount");
        repaymentAmount.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        repaymentAmount.addTextChangedListener(new MoneyInputWatcher());
        // On focus loss, an amount containing a point is reformatted by Util.formatAmount with
        // commas stripped, so the field keeps plain digits; an amount without a point is left as
        // typed.
        repaymentAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.getTag().equals("amount")) {
                    EditText editText = (EditText) v;
                    String amount = editText.getText().toString();
                    if (!hasFocus) {
                        if (amount.contains(".")) {
                            editText.setText(Util.formatAmount(amount)
                                    .replace(",", ""));
                        }
                    }
                }
            }
        });

        repayDateText = (TextView) findViewById(getId("date_prompt"));

        // Tapping the reminder row toggles its checkbox through onClick. Checking it opens the
        // date dialog; unchecking it clears the shown day and drops notifyItem.
        RelativeLayout huankuan_tixing = (RelativeLayout) findViewById(getId("xykhk1_combination_tixing_switch"));
        huankuan_tixing.setOnClickListener(this);
        TextView tixingTv = (TextView) huankuan_tixing
                .findViewById(getId("id_combination_text_switch_text"));
        tixingTv.setText(Util.addSpaceToStringFront("还款提醒"));
        notifyDate = (TextView) huankuan_tixing
                .findViewById(getId("id_combination_text_middle_text"));
        notifyDate.setVisibility(View.VISIBLE);
        notifyDateSwitch = (CheckBox) huankuan_tixing
                .findViewById(getId("id_combination_text_switch_switch"));
        notifyDateSwitch.setTag("notifyDate");
        notifyDateSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        commonNumberInputHandler.hideKeyBoard();
                        if (isChecked) {
                            showDateAlertDialog();
                        } else {
                            if (!notifyDate.getText().toString().trim()
                                    .equals("")) {
                                notifyDate.setText("");
                                notifyItem = null;
                            }
                        }
                    }
                });
        RelativeLayout duanxin_tixing = (RelativeLayout) findViewById(getId("xykhk1_combination_text_switch"));
        duanxin_tixing.setOnClickListener(this);
        tixingTv = (TextView) duanxin_tixing
                .findViewById(getId("id_combination_text_switch_text"));
        tixingTv.setText(Util.addSpaceToStringFront("短信提醒"));

        RelativeLayout phoneRl = (RelativeLayout) findViewById(getId("id_include_phone_item"));
        View phone_line = findViewById(getId("id_xykhk1_phone_item_line"));

        notifyPhoneSwitch = (CheckBox) duanxin_tixing
                .findViewById(getId("id_combination_text_switch_switch"));
        notifyPhoneSwitch.setTag("notifyPhone");

        // The SMS switch is given the phone row and its divider line through
        // CustomCheckedChangeListener.
        notifyPhoneSwitch
                .setOnCheckedChangeListener(new CustomCheckedChangeListener(
                        phoneRl, phone_line));

        tixingTv = (TextView) findViewById(getId("id_common_phone_edit_image_phone"));
        tixingTv.setText(Util.addSpaceToStringFront("手机号码"));
        phoneNumber = (EditText) findViewById(getId("id_common_phone_edit_image_edit"));

        phoneNumber.addTextChangedListener(new PhoneNumberInputWatcher());
        phoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        // Prefills the phone field with the user's stored mobile number.
        phoneNumber.setText(Parameters.user.exMobileNum);

        ImageView contact = (ImageView) findViewById(getId("id_common_phone_edit_image_image"));
        contact.setOnClickListener(this);

        // Looks up the same button id again; this later setBtnText call is the label the button
        // ends up with.
        nextStepButton = (BtnWithTopLine) findViewById(getId("id_common_guide_button"));
        nextStepButton.setBtnText("下一步");
        nextStepButton.setOnClickListener(this);

        // When the caller passes a bundle, the parcelable card info fills both card fields, so the
        // confirmation check passes without retyping.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {

            HistoryCreditCardInfo cardInfo = (HistoryCreditCardInfo) bundle.getParcelable("cardInfoFromFenQi");
            creditCardNumber.setText(cardInfo.cardno);
            repeatCreditCardNumber.setText(cardInfo.cardno);

        }

        // Only the first handler is kept; it serves hideKeyBoard calls and back-key handling. The
        // other three are built for their effect on their own fields.
        commonNumberInputHandler = new CommonNumberInputHandler(this,
                getId("id_xykhk1_input_scroll"), creditCardNumber, true);
        new CommonNumberInputHandler(this, getId("id_xykhk1_input_scroll"),
                repeatCreditCardNumber, true);
        new CommonNumberInputHandler(this, getId("id_xykhk1_input_scroll"),
                repaymentAmount, false);
        new CommonNumberInputHandler(this, getId("id_xykhk1_input_scroll"),
                phoneNumber, true);
    }

    /**
     * Cancelling the date dialog resets the reminder state: it clears the text, unchecks the
     * switch (which also fires the switch listener) and drops notifyItem.
     */
    private DialogInterface.OnClickListener onDateSetCancelClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
            notifyDate.setText("");
            notifyDateSwitch.setChecked(false);
            notifyItem = null;
        }
    };

    /**
     * Builds a non-cancelable dialog whose day field is driven by DateInputWatcher; the dialog can
     * only be closed through its two buttons.
     */
    private void showDateAlertDialog() {
        CustomDialog dialog = new CustomDialog(context);
        LinearLayout layout = (LinearLayout) LinearLayout.inflate(context,
                ResourceUtil.getLayoutIdentifier(context,
                        "fenvetix_common_tixing_date_dialog"), null);
        final EditText txtDateContent = (EditText) layout
                .findViewById(ResourceUtil.getIdIdentifier(context,
                        "id_tixing_time_content"));
        txtDateContent
                .addTextChangedListener(new DateInputWatcher(txtDateContent));
        dialog.setView(layout);
        dialog.setTitle("提醒日期");
        dialog.setCanable(false);
        dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty day, "0" or "00" is rejected with a toast, unchecks the switch and
                // clears notifyItem. Otherwise a day such as 15 is shown with the monthly suffix.
                // The dialog is dismissed in every case.
                if (txtDateContent.getText().toString().equals("")) {
                    Util.toast("请输入提醒日期！");
                    notifyDateSwitch.setChecked(false);
                    notifyItem = null;
                } else if (txtDateContent.getText().toString().equals("0")
                        || txtDateContent.getText().toString().equals("00")) {
                    Util.toast("请正确输入日期！");
                    notifyDateSwitch.setChecked(false);
                    notifyItem = null;
                } else {
                    getResources();
                    notifyDate.setText(txtDateContent.getText()
                            .toString() + "日(每月)");
                }
                dialog.dismiss();

            }
        });
        dialog.setNegativeButton("取消", onDateSetCancelClickListener);
        dialog.show();
    }

    /**
     * The back key is first offered to the input handler and is consumed when that handler returns
     * true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (commonNumberInputHandler.onKeyDown(keyCode, event)) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request 2 is the contact picker, whose number goes into the phone field. Request 1 is the
     * history picker: it hides the confirmation row, remembers the chosen number, puts it in the
     * field and queries the date for display.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves all fields untouched.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                new ContactBookHandler(this, phoneNumber, data)
                        .setPhoneNumberToEditText();
            } else if (requestCode == 1) {
                this.repeatCardLine.setVisibility(View.GONE);
                isFromHistory = true;
                cardNumberFromHistory = data.getStringExtra("creditCardNumber");
                this.creditCardNumber.setText(cardNumberFromHistory);
                status = UpdateDateStatus.updateDateToShowView;
                queryRepayDate();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id: contact picker, next step, and the two switch rows, which
        // toggle their checkboxes.
        if (v.getId() == getId("id_common_phone_edit_image_image")) {
            commonNumberInputHandler.hideKeyBoard();
            ContactBookHandler.onContactBookClick(this);
        } else if (v.getId() == getId("id_common_guide_button")) {
            commonNumberInputHandler.hideKeyBoard();
            // Sets the mode to continuing before validation starts, so a query run after this
            // point leads to the next screen rather than only showing the date.
            status = UpdateDateStatus.updateDateToStartNext;
            checkInput();
        } else if (v.getId() == getId("xykhk1_combination_text_switch")) {
            if (!notifyPhoneSwitch.isChecked()) {
                notifyPhoneSwitch.setChecked(true);
            } else {
                notifyPhoneSwitch.setChecked(false);
            }
        } else if (v.getId() == getId("xykhk1_combination_tixing_switch")) {
            if (!notifyDateSwitch.isChecked()) {
                notifyDateSwitch.setChecked(true);
            } else {
                notifyDateSwitch.setChecked(false);
            }
        }
    }

    /**
     * Runs the checks in a fixed order: history edit, empty card, card validity, confirmation
     * match, amount, amount limit, then phone. Each failure shows a toast and returns before the
     * checker starts.
     */
    private void checkInput() {
        cardNO = creditCardNumber.getText().toString();
        String repeaCardNO = repeatCreditCardNumber.getText().toString()
                .trim();
        // If the number picked from history was edited, the confirmation row reappears prefilled
        // with the spaced history number and the flag is cleared. The user must press again, and
        // the two fields must then match.
        if (isFromHistory && !cardNumberFromHistory.equals(cardNO)) {
            repeatCardLine.setVisibility(View.VISIBLE);
            repeatCreditCardNumber.setText(Util
                    .formatCardNumberWithSpace(cardNumberFromHistory));
            Util.toast("您修改了历史还款卡号，请重新输入");
            isFromHistory = false;
            return;
        }

        if (Util.isEmpty(cardNO)) {
            Util.toast("请输入卡号");
            return;
        }

        if (!Util.checkCreditCard(cardNO)) {
            Util.toast("输入的信用卡无效");
            return;
        }

        if (repeatCardLine.getVisibility() == View.VISIBLE) {
            if (Util.isEmpty(repeaCardNO)) {
                Util.toast("请输入卡号");
                return;
            } else {
                if (!cardNO.equals(repeaCardNO)) {
                    Util.toast("输入的信用卡卡号不一致");
                    return;
                }
            }
        }

        // Commas are removed before validation, so "1,000.50" is checked as "1000.50".
        amount = repaymentAmount.getText().toString().replaceAll(",", "");
        if (Util.isEmpty(amount)) {
            Util.toast("金额不能为空或为0");
            return;
        }

        if (!Util.isAmountVaild(amount)) {
            Util.toast("金额不能为空或为0");
            return;
        }

        // 9999999.99 passes the cap and 10000000.00 exceeds it; text that BigDecimal cannot parse
        // gets a separate error toast.
        try {
            BigDecimal money = new BigDecimal(amount);
            if (money.compareTo(new BigDecimal("9999999.99")) > 0) {
                Util.toast("金额输入超限");
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Util.toast("金额输入错误");
            return;
        }

        // The phone number is validated only when the SMS switch is on, after Util.formatString
        // has been applied.
        if (notifyPhoneSwitch.isChecked()) {
            if (!Util.checkPhoneNumber(Util.formatString(phoneNumber.getText()
                    .toString()))) {
                Util.toast("请输入11位有效手机号");
                return;
            }
        }
        // Disables the button and shows progress before the asynchronous check; handleMessage
        // re-enables the button on the next message other than DIALOG_SHOW.
        this.disableView(nextStepButton);
        defaultHandler.sendEmptyMessage(DIALOG_SHOW);
        CardNumberChecker checker = new CardNumberChecker(
                Util.formatString(cardNO), "", this);
        checker.execute();
    }

    /**
     * Passes the current card text to the history screen; its answer arrives in onActivityResult
     * under request code 1.
     */
    private void startActivityToGetCardNumber() {
        Intent intent = new Intent(this, HistoryRecordCardActivity.class);
        intent.putExtra("creditCardNumber", creditCardNumber.getText().toString());
        this.startActivityForResult(intent, 1);
    }

    /**
     * The payment screen receives only the validated amount string.
     */
    protected void startNextStepActivity() {
        CollectionPaymentActivity.start(this, amount);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message except DIALOG_SHOW re-enables the button, including the DIALOG_CANCEL sent
        // by the checker callbacks.
        if (msg.what != DIALOG_SHOW) {
            enableView(nextStepButton);
        }
        switch (msg.what) {
            case DIALOG_SHOW:
                showProgressBar();
                break;
            case DIALOG_CANCEL:
                hideProgressBar();
                break;
            case SHOW_NEXT:
                // msg.obj carries the mode captured when the query began. Display mode shows the
                // arrival text with repayDate; continue mode hides progress and opens the payment
                // screen.
                if (msg.obj == UpdateDateStatus.updateDateToShowView) {
                    repayDateText.setText("现在还款，预计" + repayDate + "到账");
                    repayDateText.setVisibility(View.VISIBLE);
                } else if (msg.obj == UpdateDateStatus.updateDateToStartNext) {
                    hideProgressBar();
                    startNextStepActivity();
                }
                break;
            // Shows the server message kept in info and hides any earlier arrival text.
            case ERROR_MSG:
                hideProgressBar();
                repayDateText.setVisibility(View.GONE);
                Util.toastCenter(info);
                break;
            case OCCUR_EXCEPTION:
                hideProgressBar();
                repayDateText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Captures status at call time so the SHOW_NEXT message carries the mode requested for this
     * query. The work runs under a fixed thread name through MutexThreadManager, and the card text
     * is read on that worker thread.
     */
    private void queryRepayDate() {
        final UpdateDateStatus queryStatus = status;
        String thread_name = "creditcardquery";
        MutexThreadManager.runThread(thread_name, new Runnable() {

            @Override
            public void run() {
                try {
                    if (status == UpdateDateStatus.updateDateToStartNext) {
                        defaultHandler.sendEmptyMessage(DIALOG_SHOW);
                    }
                    CommonServiceManager commonServiceManager = CommonServiceManager
                            .getInstance();
                    String cardNO = creditCardNumber.getText().toString();
                    ResultForService result = commonServiceManager
                            .getBankInfo(cardNO);
                    String retCode = result.retCode;
                    info = result.errMsg;
                    Object obj = result.retData;
                    // On code "0000", a JSON result updates repayDate, agreement and
                    // preCardNumber. SHOW_NEXT is sent even when retData is not JSON, in which
                    // case the previous values stay as they were.
                    if (retCode.equals("0000")) {
                        if (obj instanceof JSONObject) {
                            JSONObject json_result = (JSONObject) obj;
                            repayDate = json_result.getString("repaydate");
                            agreement = json_result.getString("agreement");
                            preCardNumber = cardNO;
                        }
                        defaultHandler.obtainMessage(SHOW_NEXT, queryStatus).sendToTarget();
                    } else {
                        defaultHandler.sendEmptyMessage(ERROR_MSG);
                    }
                } catch (Exception e) {
                    defaultHandler.sendEmptyMessage(OCCUR_EXCEPTION);
                    if (status == UpdateDateStatus.updateDateToStartNext) {
                        Util.toastCenter("网络异常");
                    }
                }
            }
        });
    }

    /**
     * Hides the arrival text while the field is shorter than 19 characters. At 19 or more it shows
     * the text again if the field equals preCardNumber, so returning to the queried number
     * restores it without a new query.
     */
    public class CardNOHelper extends CardNumberHelper {

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() < 19) {
                repayDateText.setVisibility(View.GONE);
            } else {
                if (creditCardNumber.getText().toString().trim()
                        .equals(preCardNumber)) {
                    repayDateText.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    /**
     * The checker reports that it has started; this shows progress.
     */
    @Override
    public void onPreCardCheck() {
        defaultHandler.sendEmptyMessage(DIALOG_SHOW);
    }

    /**
     * If the card check throws, progress is cancelled and the flow continues to the payment screen
     * anyway.
     */
    @Override
    public void onCardCheckException(Exception e) {
        defaultHandler.sendEmptyMessage(DIALOG_CANCEL);
        startNextStepActivity();
    }

    /**
     * Builds a CreditCard from the returned bank code and name, with an image link built from the
     * bank code, and copies them as JSON into notifyItem when a reminder is set; parse failures
     * are only logged. Error code 2 is the accepted case: it proceeds at once when a cached date
     * and agreement exist for the same card, otherwise it queries in continue mode. Any other code
     * re-enables the button and shows a toast.
     */
    @Override
    public void onCardCheckComplete(int errorCode, String cardCategory,
                                    JSONObject cardInfo) {
        defaultHandler.sendEmptyMessage(DIALOG_CANCEL);
        try {
            if (cardInfo != null) {
                creditCard = new CreditCard();
                creditCard.creditCardNo = Util.formatString(cardNO);
                creditCard.bankNo = cardInfo.getString("bankCode");
                creditCard.bankName = cardInfo.getString("bankName");
                creditCard.bankimg = String.format(
                        "https://mobile.cashier.example/images/bank/%s.png", creditCard.bankNo);

                JSONObject dataJson = new JSONObject();
                dataJson.put("cardNO", creditCard.creditCardNo);
                dataJson.put("bankCode", creditCard.bankNo);
                dataJson.put("bankName", creditCard.bankName);
                dataJson.put("bankImg", creditCard.bankimg);
                if (notifyItem != null) {
                    notifyItem.dataString = dataJson.toString();
                }
            }
        } catch (Exception e1) {
            Util.debug(e1);
        }
        if (errorCode == 2) {
            String cardNO2 = creditCardNumber.getText().toString().trim();
            if (!"".equals(repayDate) && !"".equals(agreement) && preCardNumber.equals(cardNO2)) {
                startNextStepActivity();
            } else {
                status = UpdateDateStatus.updateDateToStartNext;
                queryRepayDate();
            }
        } else {
            enableView(nextStepButton);
            Util.toast("请输入信用卡");
        }
    }

    /**
     * Both the navigation-bar back and the hardware back end in usrCancel.
     */
    @Override
    protected void onNavigationBackPressed() {
        usrCancel();
    }

    @Override
    public void onBackPressed() {
        usrCancel();
    }
}
