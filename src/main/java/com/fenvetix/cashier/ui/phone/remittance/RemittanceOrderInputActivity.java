/*
 * Collects a bank transfer order (receiving bank, card number entered twice, payee name, amount,
 * transfer mode, optional note and SMS phone) and hands it to RemittanceOrderConfirmActivity. On
 * creation a worker thread loads the fee rules into feeRules. Picking a bank, either from the bank
 * list or from a saved card record, rebuilds the list of transfer modes that bank allows, and each
 * amount change or mode tap recomputes the fee through getFee. The next button validates the input
 * and then queries an amount limit; amounts above it first go through a big-amount business query
 * that either opens a dialog offering to enable that business or continues. Worker threads report
 * only by posting message codes to defaultHandler, and handleMessage turns those codes into
 * dialogs, toasts or the next step.
 */
package com.fenvetix.cashier.ui.phone.remittance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.OpenBankInfo;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.datadefine.FeeRule;
import com.fenvetix.cashier.net.MutexThreadManager;
import com.fenvetix.cashier.net.service.CommonServiceManager;
import com.fenvetix.cashier.net.service.Service_ZhuanZhang;
import com.fenvetix.cashier.ui.common.CommonBankListActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.ui.component.ContactBookHandler;
import com.fenvetix.cashier.ui.component.PhoneNumberInputWatcher;
import com.fenvetix.cashier.ui.custom.BasePwdAndNumberKeyboardActivity;
import com.fenvetix.cashier.ui.custom.CustomCheckedChangeListener;
import com.fenvetix.cashier.ui.custom.DialogCreator;
import com.fenvetix.cashier.ui.custom.ListUtil;
import com.fenvetix.cashier.ui.custom.MoneyInputWatcher;
import com.fenvetix.cashier.ui.phone.common.ProtocalActivity;
import com.fenvetix.cashier.util.StringUtil;
import com.fenvetix.cashier.util.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 转账汇款 订单输入
 */
public class RemittanceOrderInputActivity extends BasePwdAndNumberKeyboardActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {
    /**
     * Enabled and greyed by the agreement check box; its click runs validation and then the amount
     * limit query.
     */
    private BtnWithTopLine nextButton;
    /**
     * Read-only display of the chosen bank name; isInputValid treats empty text here as no bank
     * chosen.
     */
    private EditText openBankEdit;
    private EditText codeEdit;
    /**
     * Confirmation card row; it is hidden after a saved card is picked, and isInputValid then
     * skips the match check.
     */
    private LinearLayout repeatLayout;
    private EditText repeatCodeEdit;

    private EditText nameEdit;
    private EditText amountEdit;
    /**
     * Shows the fee computed by getFee; nextStep reads this text back as the handling charge and
     * parses it as a BigDecimal.
     */
    private EditText feeEdit;
    /**
     * Last bank returned by either picker; UpdateRemiteModeLayout copies its name, flags and
     * aliases into the fields below.
     */
    private OpenBankInfo openBankInfo;
    /**
     * Snapshots taken by isInputValid and later read by nextStep and by the
     * CHECK_CARD_LIMIT_INFO_OK branch of handleMessage.
     */
    private String amount = "";
    private String cardNumber = "";
    private String phone="";

    private String sidCode = "";
    private String billno = "";
    private String price = "";
    private String handlingCharge = "";

    /**
     * Set to bankaliasb for modes 1 and 2 and to bankaliasp for mode 3 whenever a mode is chosen.
     */
    private String bankCode = "";

    private String name = "";
    private String bankname = "";
    private String orderId = "";

    /**
     * Appended to by the worker thread started in onCreate; getFee and getFeeItem search it by
     * feeId, and it stays empty until that load succeeds.
     */
    private List<FeeRule> feeRules = null;
    /**
     * Modes the current bank allows, always in the order 1, 2, 3 as far as each is present; the
     * adapter rows and selectPosition index into it.
     */
    private List<FeeRule> supportList = null;

    /**
     * A flag equal to "1" enables a mode: paymentflag for mode 3, batchflag for mode 2 and
     * commonflag for mode 1.
     */
    private String paymentflag = "";
    private String batchflag = "";
    private String commonflag = "";
    private String bankaliasb = "";
    private String bankaliasp = "";

    private LinearLayout selectModeLayout;
    private ListSelectAdapter adapter;
    private ListView feeListView;
    private TextView modeTitleText;// 开户银行动态刷新转账方式框

    /**
     * Holds "1", "2" or "3", the feeId of the chosen mode, with tranTypeText set to that rule's
     * transName.
     */
    private String tranType = "";
    private String tranTypeText = "";
    /**
     * Error text from the most recent service reply, written by worker threads and shown by the
     * ERROR_MSG case.
     */
    private String info="";

    /**
     * These mode codes are compared against the feeId values of the loaded fee rules.
     */
    private final String SLOW_MODE = "1";
    private final String FAST_MODE = "2";
    private final String JIT_MODE = "3";
    /**
     * Message codes posted to defaultHandler; DIALOG_CANCEL has no case of its own and works only
     * through the common steps in handleMessage.
     */
    private final int DIALOG_SHOW = 0;
    private final int DIALOG_CANCEL = 1;
    private final int QUERY_HANDINGCHARGE = 2;
    private final int SHOW_NEXT = 3;
    private final int ERROR_MSG = 5;
    private final int GET_FEE_RULE_FAIL = 7;
    private final int CHECK_NO_CARD_INFO = 8;
    private final int CHECK_HAVE_CARD_INFO = 9;
    private final int CHECK_CARD_LIMIT_INFO_OK = 10;
    /**
     * Index into supportList of the chosen mode, or -1 when none is chosen; reset on every bank
     * change.
     */
    private int selectPosition = -1;

    private EditText usedForEdit;
    private RelativeLayout switchLayout;
    private EditText phoneEdit;
    private CheckBox smsCheck;
    private CheckBox protocalCheck;
    private TextView protocalText;
    /**
     * Sent with the fee rule request and copied into the transfer info.
     */
    private String channelNo="";
    private String callbackUrl="";
    /**
     * Starts at 0 and keeps its last value when the limit lookup returns no value, so with 0 any
     * amount of 1 or more, such as 5, goes to queryBigAmountBusiness.
     */
    private double maxAmount= 0;
    private String amountInfo="";

    /**
     * initUI runs first because the watcher and listeners need its views; feeRules has to exist
     * before getFeeRule starts the thread that appends to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("fenvetix_activity_remittance_order_input"));
        initUI();
        feeRules = new ArrayList<FeeRule>();
        getFeeRule();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every labelled row reuses the same inner ids, so each lookup first finds the row container
     * and then the child inside it; the mode section stays hidden until a bank is picked.
     */
    @Override
    protected void initUI() {
        super.initUI();
        navigationBar.setTitle("转账汇款");
        // The action button hides the number keyboard and opens the saved card picker, whose
        // result returns under request code 2184.
        navigationBar.setOnActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNumberKeyboard();
                openBankEdit.requestFocus();
                openBankEdit.setFocusable(true);
                select();
            }
        });
        nextButton = (BtnWithTopLine) findViewById(getId("id_common_guide_button"));
        nextButton.setBtnText("下一步");
        navigationBar.setActionBtnText("常用");
        TextView bankText = (TextView) findViewById(getId("account_pay_bank")).findViewById(
                getId("id_combination_text_edit_image_text"));
        openBankEdit = (EditText) findViewById(getId("account_pay_bank")).findViewById(getId("id_combination_text_edit_image_edit"));
        bankText.setText(Util.addSpaceToStringFront("开户银行"));
        // With no input type and no focus, tapping the bank field reaches onClick and opens the
        // bank list instead of a keyboard.
        openBankEdit.setInputType(InputType.TYPE_NULL);
        openBankEdit.setCursorVisible(false);
        openBankEdit.setFocusable(false);

        TextView codeText = (TextView) findViewById(getId("account_pay_code")).findViewById(
                getId("id_combinatiion_text_edit_text"));
        codeEdit = (EditText) findViewById(getId("account_pay_code")).findViewById(getId("id_combination_text_edit_edit"));
        codeText.setText(Util.addSpaceToStringFront("收款人卡号"));
        codeEdit.setHint("输入卡号");
        codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEdit.setLongClickable(false);

        repeatLayout = (LinearLayout) findViewById(getId("account_pay_repeat_code"));
        TextView repeatCodeText = (TextView) findViewById(getId("account_pay_repeat_code"))
                .findViewById(getId("id_combinatiion_text_edit_text"));
        repeatCodeEdit = (EditText) findViewById(getId("account_pay_repeat_code")).findViewById(
                getId("id_combination_text_edit_edit"));
        repeatCodeText.setText(Util.addSpaceToStringFront("收款人卡号"));
        repeatCodeEdit.setHint("再次确认卡号");
        repeatCodeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        repeatCodeEdit.setLongClickable(false);

        TextView nameText = (TextView) findViewById(getId("account_pay_name")).findViewById(
                getId("id_combinatiion_text_edit_text"));
        nameEdit = (EditText) findViewById(getId("account_pay_name")).findViewById(
                getId("id_combination_text_edit_edit"));
        nameText.setText(Util.addSpaceToStringFront("收款人姓名"));
        nameEdit.setHint("真实姓名");
        nameEdit.setFocusableInTouchMode(true);
        // Payee names are cut at 20 characters; the done key only hides the soft keyboard, and
        // returning false leaves the default action in place.
        InputFilter.LengthFilter[] filters = new InputFilter.LengthFilter[1];
        filters[0] = new InputFilter.LengthFilter(20);
        nameEdit.setFilters(filters);
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Util.hideKeyboard(nameEdit);
                return false;
            }
        });

        TextView amountText = (TextView) findViewById(getId("account_pay_amount")).findViewById(
                getId("id_combinatiion_text_edit_text"));
        amountEdit = (EditText) findViewById(getId("account_pay_amount")).findViewById(
                getId("id_combination_text_edit_edit"));
        amountText.setText(Util.addSpaceToStringFront("转账金额"));
        amountEdit.setHint("转账金额");
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Amount text is capped at 10 characters, and amountTextWatcher recomputes the fee on each
        // change.
        InputFilter.LengthFilter[] myFilter = new InputFilter.LengthFilter[1];
        myFilter[0]= new InputFilter.LengthFilter(10);
        amountEdit.setFilters(myFilter);
        amountEdit.addTextChangedListener(amountTextWatcher);

        LinearLayout feeLayout = (LinearLayout) findViewById(getId("account_pay_fee"));
        TextView feeText = (TextView) feeLayout.findViewById(getId("id_combinatiion_text_edit_text_01"));
        feeEdit = (EditText) feeLayout.findViewById(getId("id_combination_text_edit_edit"));
        feeText.setText(Util.addSpaceToStringFront("手续费"));
        // The fee field takes no input and starts at 0.00 until a mode is chosen.
        feeEdit.setInputType(InputType.TYPE_NULL);
        feeEdit.setCursorVisible(false);
        feeEdit.setText("0.00");

        TextView feeRuleText = (TextView) feeLayout.findViewById(getId("id_combinatiion_text_edit_text_02"));
        feeRuleText.setText("收费规则");
        // The underlined rule text and the whole fee row both open the fee rule page in onClick.
        feeRuleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        feeRuleText.setOnClickListener(this);

        feeLayout.setOnClickListener(this);

        // The mode title, receive time row, list container and list stay hidden until
        // UpdateRemiteModeLayout shows them after a bank is picked.
        modeTitleText = (TextView) findViewById(getId("mode_title"));
        modeTitleText.setVisibility(View.GONE);
        findViewById(getId("receive_time")).setVisibility(View.GONE);
        selectModeLayout = (LinearLayout) findViewById(getId("list_bg_layout"));
        selectModeLayout.setVisibility(View.GONE);
        feeListView = (ListView) findViewById(getId("remit_mode_list"));
        feeListView.setOnItemClickListener(this);

        TextView usedForText = (TextView) findViewById(getId("remit_used_for")).findViewById(
                getId("id_combinatiion_text_edit_text"));
        usedForText.setText("备注(选填)");
        usedForEdit = (EditText) findViewById(getId("remit_used_for")).findViewById(
                getId("id_combination_text_edit_edit"));
        InputFilter.LengthFilter[] usedForfilters = new InputFilter.LengthFilter[1];
        usedForfilters[0] = new InputFilter.LengthFilter(10);
        usedForEdit.setFilters(usedForfilters);
        usedForEdit.setHint("选填");
        usedForEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        usedForEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        usedForEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Util.hideKeyboard(usedForEdit);
                return false;
            }
        });

        switchLayout = (RelativeLayout) findViewById(getId("include3"));
        RelativeLayout phoneLayout = (RelativeLayout) findViewById(getId("id_include_phone_item"));

        TextView phoneText = (TextView) findViewById(getId("id_combination_text_switch_text"));
        phoneText.setText("免费短信通知收款人");
        smsCheck = (CheckBox) findViewById(getId("id_combination_text_switch_switch"));
        View phoneLineView = findViewById(getId("phone_item_line"));
        // The phone row and its divider are handed to the listener that reacts to the SMS switch.
        CustomCheckedChangeListener listener = new CustomCheckedChangeListener(phoneLayout,
                phoneLineView);
        smsCheck.setOnCheckedChangeListener(listener);

        TextView phoneNumberText = (TextView) findViewById(getId("id_common_phone_edit_image_phone"));
        phoneNumberText.setText(Util.suffixSpaceToString("手机号码"));
        phoneEdit = (EditText) findViewById(getId("id_common_phone_edit_image_edit"));
        phoneEdit.addTextChangedListener(new PhoneNumberInputWatcher());
        ImageView clearImage = (ImageView) findViewById(getId("id_common_phone_edit_image_image"));

        protocalCheck = (CheckBox) findViewById(getId("check_agree"));
        protocalText = (TextView) findViewById(getId("scan_agreement"));
        // Densities other than the three listed keep the text size from the layout.
        switch (Parameters.screenDensity) {
            case MDPI:
                protocalCheck.setTextSize(10.0f);
                protocalText.setTextSize(10.0f);
                break;
            case HDPI:
                protocalCheck.setTextSize(13.0f);
                protocalText.setTextSize(13.0f);
                break;
            case XHDPI:
                protocalCheck.setTextSize(15.0f);
                protocalText.setTextSize(15.0f);
                break;
            default:
                break;
        }
        protocalText.setOnClickListener(this);
        // The box is checked before its listener is attached, so the next button keeps its initial
        // state; later, unchecking disables and greys the button and checking restores it.
        protocalCheck.setChecked(true);
        protocalCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    nextButton.setEnabled(true);
                    nextButton.setBtnBackgroundDrawable(getResources().getDrawable(
                            getDrawable("fenvetix_btn_topline_selector")));
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBtnBackgroundDrawable(getResources().getDrawable(
                            getDrawable("fenvetix_gray")));
                }
            }
        });
        // Created here, before any bank result can reach UpdateRemiteModeLayout, which clears and
        // refills it.
        supportList = new ArrayList<FeeRule>();
        openBankEdit.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        switchLayout.setOnTouchListener(this);
        openBankEdit.setOnTouchListener(this);
        nextButton.setOnTouchListener(this);
        phoneEdit.setOnTouchListener(this);
        usedForEdit.setOnTouchListener(this);
        nameEdit.setOnTouchListener(this);
        // The number keyboard is set up before the card, confirmation, amount and phone fields are
        // bound to it.
        initNumberKeyboard();
        initNumberEdit(codeEdit, 0, 30);
        initNumberEdit(repeatCodeEdit,0,30);
        initNumberEdit(amountEdit,2,30);
        initNumberEdit(phoneEdit,0,30);
        feeListView.setVisibility(View.INVISIBLE);
    }

    /**
     * Dispatches on view ids resolved by name through getId; ids not matched here go to the base
     * class handler.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == getId("account_pay_fee") || v.getId() == getId("id_combinatiion_text_edit_text_02")) {
            Intent intent = new Intent(this, ProtocalActivity.class);
            intent.putExtra("protocalKey", ProtocalActivity.EProtocalType.ZHUAN_ZHANG_FEE_RULE);
            startActivity(intent);

        }else if (v.getId() == getId("id_common_guide_button")) {
            hideNumberKeyboard();
            if (isInputValid()) {
                checkAmountLimitInfo();
            }

        }else if (v.getId() == getId("id_common_phone_edit_image_image")) {
            hideNumberKeyboard();
            getPhoneNumber();

        }else if (v.getId() == getId("id_combination_text_edit_image_edit")) {
            hideNumberKeyboard();
            startActivityForResult(CommonBankListActivity.getIntent(RemittanceOrderInputActivity.this,openBankEdit.getText().toString().trim(),"M50010"), 40080);

        }else if (v.getId() == getId("include3")) {
            if (smsCheck.isChecked()) {
                smsCheck.setChecked(false);
            } else {
                smsCheck.setChecked(true);
            }
        }else if (v.getId() ==getId("scan_agreement")) {
            Intent intent = new Intent(RemittanceOrderInputActivity.this, BaoXian_BusinessDetil_Activity.class);
            intent.putExtra("categoryId", "M50010_1");
            startActivity(intent);

        } else {
            super.onClick(v);
        }
    }

    /**
     * Shows amountInfo from the limit lookup, passed through Util.ToQuanJiaoString; only the
     * confirm button has a listener, and it opens RemittanceOpenActivity.
     */
    private void showOpenBigAmountBusiness() {
        DialogCreator.createFullContentDialog(this,
                "取消",
                "立即开通",
                Util.ToQuanJiaoString(amountInfo), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(RemittanceOrderInputActivity.this, RemittanceOpenActivity.class);
                        startActivity(intent);
                    }
                }
        ).show();
    }

    /**
     * Each time the number keyboard shows or hides, the input scroll view is resized through
     * resizeScrollView.
     */
    @Override
    protected void onNumberKeyboardVisibilityChanged(boolean keyboardVisible, int keyboardHeight) {
        final ScrollView scrollView = (ScrollView) findViewById(getId("id_input_scroll"));
        resizeScrollView(scrollView);
    }

    /**
     * Every message first hides the progress dialog and all except DIALOG_SHOW re-enable the next
     * button, so DIALOG_SHOW hides and then reshows it; returns true for every code.
     */
    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        if (DIALOG_SHOW != msg.what) {
            enableView(nextButton);
        }
        hideProgressDialog();
        switch (msg.what) {
            case DIALOG_SHOW:
                showProgressDialog(null);
                break;
            case QUERY_HANDINGCHARGE:
                queryData();
                break;
            case SHOW_NEXT:
                nextStep();
                break;
            case ERROR_MSG:
                Util.toast(info);
                break;
            case GET_FEE_RULE_FAIL:
                DialogCreator
                        .createOneConfirmButtonDialog(RemittanceOrderInputActivity.this, "确定",
                                "网络异常", retryOnClickListener)
                        .show();
                break;
            case CHECK_NO_CARD_INFO:
                showOpenBigAmountBusiness();
                break;
            case CHECK_HAVE_CARD_INFO:
                queryData();
                break;
            case CHECK_CARD_LIMIT_INFO_OK:
                // Uses the amount captured by isInputValid; with maxAmount 50000, "60000" leads to
                // the big-amount query and "100" goes straight to nextStep.
                if(Double.parseDouble(amount) > maxAmount)
                {
                    queryBigAmountBusiness();
                }else {
                    nextStep();
                }
                break;
        }
        return true;
    }

    /**
     * Empty text resets the fee to 0.00; with a mode chosen, the fee is recomputed by getFee,
     * which reads amountEdit itself rather than s, for that mode's feeId.
     */
    private TextWatcher amountTextWatcher = new MoneyInputWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                feeEdit.setText("0.00");
            }
            if (selectPosition != -1) {
                if (supportList.get(selectPosition).feeId.equals("1")) {
                    feeEdit.setText(getFee("1"));
                }
                if (supportList.get(selectPosition).feeId.equals("2")) {
                    feeEdit.setText(getFee("2"));
                }
                if (supportList.get(selectPosition).feeId.equals("3")) {
                    feeEdit.setText(getFee("3"));
                }
            }

        }
    };

    /**
     * Closes the activity; it is the button listener of the fee rule failure dialog, so a failed
     * rule load ends this screen.
     */
    private DialogInterface.OnClickListener retryOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };

    /**
     * Fee for the entered amount under the rule whose feeId matches feeOd: amount times
     * chargeRate, clamped to minFee and maxFee, which are held in cents. Example: amount 1000 with
     * chargeRate 0.001 gives 1.00, and with minFee "200" the result becomes 2.00. Returns "0.00"
     * for an empty or zero amount, and "" for a lone "." or a second point (text the amount watcher
     * has not yet mended) or before any rules have loaded.
     */
    private String getFee(String feeOd) {
        String amount = amountEdit.getText().toString().trim();
        if (amount.equals("")) {
            return "0.00";
        }
        String temp = "";
        if (amount.equals(".") || amount.indexOf('.') != amount.lastIndexOf('.') || feeRules.size() <= 0) {
            return "";
        }
        BigDecimal bigDecimalAmount = new BigDecimal(amount);
        if (bigDecimalAmount.compareTo(new BigDecimal("0")) == 0) {
            return "0.00";
        }
        FeeRule feeRule = new FeeRule();
        for (int i = 0; i < feeRules.size(); i++) {
            if (feeRules.get(i).feeId.equals(feeOd)) {
                feeRule = feeRules.get(i);
                break;
            }
        }
        // The rule's rate and bounds are server strings parsed as BigDecimal; minFee and maxFee
        // are divided by 100 before comparison.
        BigDecimal bigDecimalRate = new BigDecimal(feeRule.chargeRate);
        BigDecimal bigDecimalFee = bigDecimalAmount.multiply(bigDecimalRate);
        BigDecimal bigDecimalMin = new BigDecimal(feeRule.minFee);
        BigDecimal bigDecimalMinFee = bigDecimalMin.divide(new BigDecimal("100"));

        // A fee equal to the minimum counts as the minimum; the maximum check runs afterwards, so
        // when both hold the maximum wins. Example: amount 100000, rate 0.001, maxFee "2500" gives
        // 100 against 25.00, so "25.00".
        int rel = bigDecimalFee.compareTo(bigDecimalMinFee);
        if (rel == -1 || rel == 0) {
            temp = bigDecimalMin.divide(new BigDecimal("100"))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        }
        BigDecimal bigDecimalMax = new BigDecimal(feeRule.maxFee);
        BigDecimal bigDecimalMaxFee = bigDecimalMax.divide(new BigDecimal("100"));

        int relMax = bigDecimalFee.compareTo(bigDecimalMaxFee);
        if (relMax == 1 || relMax == 0) {
            temp = bigDecimalMax.divide(new BigDecimal("100"))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toString();

        }
        // With neither bound hit the raw fee is rounded half up to two places, e.g. 1234.5 times
        // 0.001 gives 1.2345 and becomes 1.23, before Util.formatAmount.
        if (temp.equals("")) {
            temp = bigDecimalFee.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        }
        if (!temp.equals("")) {
            temp = Util.formatAmount(temp);
        }
        return temp;

    }

    /**
     * A mode is offered only when its flag is exactly "1"; "1".equals keeps a null flag from
     * throwing and yields false.
     */
    private boolean isRemitModeValid(String mode) {
        boolean ret = false;
        if (mode.equals("3") && "1".equals(paymentflag)) {
            ret = true;
        }
        if (mode.equals("2") && "1".equals(batchflag)) {
            ret = true;
        }
        if (mode.equals("1") && "1".equals(commonflag)) {
            ret = true;
        }
        return ret;
    }

    /**
     * Packs the values captured by isInputValid and the mode fields into RemittanceTransInfo and
     * starts the confirm screen with it under the "trans_info" extra.
     */
    protected void nextStep() {
        Intent intent = new Intent(this, RemittanceOrderConfirmActivity.class);
        RemittanceTransInfo transInfo = new RemittanceTransInfo();
        transInfo.setBankName(bankname);
        transInfo.setBankCode(bankCode);
        transInfo.setCardNumber(cardNumber);
        transInfo.setName(name);
        transInfo.setAmount(amount);
        transInfo.setTranType(tranType);
        transInfo.setTranTypeText(tranTypeText);
        handlingCharge = feeEdit.getText().toString();
        transInfo.setHandlingCharge(handlingCharge);
        // Price is fee plus amount at scale 2, e.g. "2.00" and "100" give "102.00"; setScale
        // without a rounding mode throws ArithmeticException when the sum needs more than two
        // decimals.
        transInfo.setPrice(new BigDecimal(handlingCharge).add(new BigDecimal(amount)).setScale(2).toString());
        transInfo.setBillNo(billno);
        transInfo.setSidCode(sidCode);
        transInfo.setChannelNo(channelNo);
        transInfo.setAmountInfo(amountInfo);
        transInfo.setMaxAmount(maxAmount+"");
        transInfo.setAddition(usedForEdit.getText().toString());
        // With the SMS switch off the phone is blanked, so the confirm screen gets an empty
        // number.
        if( !smsCheck.isChecked()) {
            phone = "";
        }
        transInfo.setPhoneNum(phone);
        intent.putExtra("trans_info", transInfo);
        startActivity(intent);
    }

    /**
     * Runs the checks in order, and the first failure shows a toast and returns false; the inputs
     * are copied into the fields before any check, so they are updated even when validation fails.
     */
    protected boolean isInputValid() {
        String bankNumber = openBankEdit.getText().toString().trim();
        // Spaces are stripped from the card number through StringUtil.removeTrim, while the
        // confirmation text is only trimmed before the two are compared.
        cardNumber = StringUtil.removeTrim(codeEdit.getText().toString());
        name = Util.formatString(nameEdit.getText().toString().trim());
        amount = amountEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString();

        if (bankNumber.length() == 0) {
            Util.toast("请先选择收款银行");
            return false;
        }
        if (cardNumber.equals("")) {
            Util.toast("请输入收款人账号");
            return false;
        }
        if (repeatLayout.getVisibility() == View.VISIBLE) {
            String reCardNumber = repeatCodeEdit.getText().toString().trim();
            if (reCardNumber.equals("")) {
                Util.toast("再次确认卡号");
                return false;
            }
            if (!cardNumber.equals(reCardNumber)) {
                Util.toast("两次输入的卡号不一致");
                return false;
            }
        }
        if (name.equals("")) {
            Util.toast("请输入收款人姓名");
            return false;
        }
        // The amount must be at least 1. The amount watcher keeps the text a number for
        // Double.parseDouble: a lone "." becomes "0." and a second point is dropped.
        if (amount.trim().equals("") || amount.trim() == null || Double.parseDouble(amount.trim()) < 1) {
            Util.toast("单笔金额小于限制，请重新输入（金额必须不小于1元）。");
            return false;
        }
        // Accepted amounts run from 1 to 9999999.99 inclusive: "0.5" and "10000000" are rejected,
        // "9999999.99" passes.
        if (Double.parseDouble(amount.trim()) > 9999999 + 0.99) {
            Util.toast("金额输入超过限制");
            return false;
        }
        if(selectPosition == -1){
            Util.toast("请选择转账方式");
            return false;
        }
        // The phone number is checked only when the SMS notice is switched on.
        if( smsCheck.isChecked()) {
            if (!Util.checkPhoneNumber(Util.formatString(phone))) {
                Util.toast("请输入11位有效手机号");
                return false;
            }
        }
        return true;
    }

    /**
     * Forwards straight to nextStep; the CHECK_HAVE_CARD_INFO and QUERY_HANDINGCHARGE cases and
     * simulateClickNextStep all come through here.
     */
    private void queryData() {
        nextStep();
    }

    /**
     * Opens the saved card list; onActivityResult handles its result under request code 2184.
     */
    private void select() {
        Intent intent = new Intent(this, RemittanceHistoryCardDataActivity.class);
        startActivityForResult(intent, 2184);
    }

    /**
     * Starts the system contact picker; its result falls to the last branch of onActivityResult,
     * which requires RESULT_OK.
     */
    public void getPhoneNumber() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 0);// 请求码为0
    }

    /**
     * Results without data are ignored. The saved card branch fills card, confirmation and name
     * and hides the confirmation row; the bank list branch changes only the bank; both rebuild the
     * mode list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 2184) {
                openBankInfo = (OpenBankInfo) data.getSerializableExtra("openBankInfo");
                codeEdit.setText(Util.formatCardNumberWithSpace(data.getStringExtra("cardNo")));
                repeatCodeEdit.setText(Util.formatCardNumberWithSpace(data.getStringExtra("cardNo")));
                nameEdit.setText(data.getStringExtra("name"));
                repeatLayout.setVisibility(View.GONE);

                UpdateRemiteModeLayout();
            }else if(requestCode == 40080){
                openBankInfo = (OpenBankInfo) data.getSerializableExtra("openBankInfo");
                UpdateRemiteModeLayout();
            } else {
                if (resultCode == RESULT_OK) {
                    ContactBookHandler contactBookHandler = new ContactBookHandler(
                            this, phoneEdit, data);
                    contactBookHandler.setPhoneNumberToEditText();
                }
            }
            // The scroll view is resized after any result with data, because the fields or the
            // mode list shown above it may have changed.
            final ScrollView scrollView = (ScrollView) findViewById(getId("id_input_scroll"));
            resizeScrollView(scrollView);
        }
    }

    /**
     * Copies the bank's fields, clears the selection and the fee, and rebuilds supportList from
     * the mode flags with rules found by getFeeItem.
     */
    private void UpdateRemiteModeLayout() {
        bankname = openBankInfo.bankname;
        paymentflag = openBankInfo.paymentflag;
        batchflag = openBankInfo.batchflag;
        commonflag = openBankInfo.commonflag;
        bankaliasb = openBankInfo.bankaliasb;
        bankaliasp = openBankInfo.bankaliasp;

        openBankEdit.setText(bankname);

        selectPosition = -1;
        feeEdit.setText("0.00");
        supportList.clear();
        if (isRemitModeValid(SLOW_MODE)) { // 普通
            FeeRule feeRuleSlow = getFeeItem(SLOW_MODE);
            supportList.add(feeRuleSlow);
        }
        if (isRemitModeValid(FAST_MODE)) { // 快速
            FeeRule feeRuleSlow = getFeeItem(FAST_MODE);
            supportList.add(feeRuleSlow);

        }
        if (isRemitModeValid(JIT_MODE)) { // 实时-大额
            FeeRule feeRuleSlow = getFeeItem(JIT_MODE);
            supportList.add(feeRuleSlow);
        }

        // Exactly one allowed mode is picked automatically; with commonflag "1" alone, supportList
        // holds rule 1, selectPosition becomes 0 and bankCode becomes bankaliasb. With none or
        // several, the user must tap a row.
        if(supportList.size() == 1) {
            selectPosition = 0;

            if (supportList.get(selectPosition).feeId.equals("1")) {
                feeEdit.setText(getFee("1"));
                tranType = "1";
                bankCode = bankaliasb;
                tranTypeText = getFeeItem(SLOW_MODE).transName;
            }
            if (supportList.get(selectPosition).feeId.equals("2")) {
                feeEdit.setText(getFee("2"));
                tranType = "2";
                bankCode = bankaliasb;
                tranTypeText = getFeeItem(FAST_MODE).transName;
            }
            if (supportList.get(selectPosition).feeId.equals("3")) {
                feeEdit.setText(getFee("3"));
                tranType = "3";
                bankCode = bankaliasp;
                tranTypeText = getFeeItem(JIT_MODE).transName;
            }
        }
        // A new adapter is attached on every bank change, and the list height is set from its rows
        // before the mode section is shown.
        adapter = new ListSelectAdapter(this);
        feeListView.setAdapter(adapter);
        ListUtil.setListViewHeightBasedOnChildren(feeListView);
        selectModeLayout.setVisibility(View.VISIBLE);
        modeTitleText.setVisibility(View.VISIBLE);
        feeListView.setVisibility(View.VISIBLE);
        findViewById(getId("receive_time")).setVisibility(View.VISIBLE);
    }

    /**
     * Returns the first rule whose feeId matches, or a new empty FeeRule when none matches or the
     * rules have not loaded.
     */
    private FeeRule getFeeItem(String type) {
        FeeRule ret = new FeeRule();
        for (int i = 0; i < feeRules.size(); i++) {
            if (feeRules.get(i).feeId.equals(type)) {
                ret = feeRules.get(i);
                break;
            }
        }
        return ret;
    }

    /**
     * Records the tapped row, redraws the radio images and recomputes the fee; mode 3 uses
     * bankaliasp, and modes 2 and 1 use bankaliasb.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectPosition = position;
        adapter.notifyDataSetChanged();
        feeEdit.setText(getFee(supportList.get(position).feeId));

        if (supportList.get(position).feeId.equals("3")) {
            bankCode = bankaliasp;
            tranType = "3";
            tranTypeText = getFeeItem(JIT_MODE).transName;
        } else if (supportList.get(position).feeId.equals("2")) {
            bankCode = bankaliasb;
            tranType = "2";
            tranTypeText = getFeeItem(FAST_MODE).transName;
        } else if (supportList.get(position).feeId.equals("1")) {
            bankCode = bankaliasb;
            tranType = "1";
            tranTypeText = getFeeItem(SLOW_MODE).transName;
        }

    }

    /**
     * Runs on a plain thread: it posts DIALOG_SHOW, then on "0000" with an array reply turns each
     * entry into a FeeRule, taking transName from "realName", and posts DIALOG_CANCEL.
     */
    private void getFeeRule() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    defaultHandler.sendEmptyMessage(DIALOG_SHOW);
                    ResultForService rs =CommonServiceManager.getInstance().getFee("0", "M50010", "",channelNo);
                    String retCode = rs.retCode;
                    Object obj = rs.retData;
                    info = rs.errMsg;
                    if (retCode.equals("0000")) {
                        if (obj instanceof JSONArray) {
                            JSONArray jsonArray = (JSONArray) obj;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                FeeRule feeRuleTemp = new FeeRule();
                                feeRuleTemp.feeId = jsonObject.getString("feeId");
                                feeRuleTemp.minFee = jsonObject.getString("minFee");
                                feeRuleTemp.maxFee = jsonObject.getString("maxFee");
                                feeRuleTemp.chargeRate = jsonObject.getString("chargeRate");
                                feeRuleTemp.transName = jsonObject.getString("realName");
                                feeRules.add(feeRuleTemp);
                            }
                            defaultHandler.sendEmptyMessage(DIALOG_CANCEL);
                        }
                    }else {
                        defaultHandler.sendEmptyMessage(GET_FEE_RULE_FAIL);
                    }
                } catch (Exception e) {
                    defaultHandler.sendEmptyMessage(GET_FEE_RULE_FAIL);
                    Util.debug(e);
                }
            }
        }).start();
    }

    /**
     * Runs under a named key through MutexThreadManager and sends the user's exMobileNum and
     * userId with the query.
     */
    private void queryBigAmountBusiness() {
        MutexThreadManager.runThread("zkhkktdequerybigamountbusiness", new Runnable() {
            @Override
            public void run() {
                try {
                    defaultHandler.sendEmptyMessage(DIALOG_SHOW);

                    ResultForService rs = Service_ZhuanZhang.getInstance()
                            .queryBigAmountRemitBusiness("M50030",Parameters.user.exMobileNum, "FENVETIX", Parameters.user.userId,"","0");

                    info = rs.errMsg;
                    if (rs.retCode.equals("0000")) {
                        // An empty or literal "null" info value means the big-amount business is
                        // not enabled and leads to the enable dialog; any other value proceeds to
                        // nextStep.
                        String status = ((JSONObject) rs.retData).getString("info");
                        if (Util.isEmpty(status) || "null".equals(status)) {
                            defaultHandler.sendEmptyMessage(CHECK_NO_CARD_INFO);
                        } else {
                            defaultHandler.sendEmptyMessage(CHECK_HAVE_CARD_INFO);
                        }
                    } else {
                        defaultHandler.sendEmptyMessage(ERROR_MSG);
                    }
                } catch (Exception e) {
                    // On an exception only DIALOG_CANCEL is posted, which hides the progress
                    // dialog and re-enables the button, before exceptionFilter handles the
                    // exception.
                    defaultHandler.sendEmptyMessage(DIALOG_CANCEL);
                    exceptionFilter(e);
                }
            }
        });
    }
    /**
     * Reads the first entry of the parameter reply and then always posts CHECK_CARD_LIMIT_INFO_OK
     * on "0000", even when the value is empty.
     */
    private void checkAmountLimitInfo() {
        MutexThreadManager.runThread("zkhkktdecxdezzje", new Runnable() {
            @Override
            public void run() {
                try {
                    defaultHandler.sendEmptyMessage(DIALOG_SHOW);

                    ResultForService rs = CommonServiceManager.getInstance().getParameter("DEZZXE0", "0001");

                    if (rs.retCode.equals("0000")) {
                        JSONArray jsonArray = (JSONArray) (rs.retData);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String dictValue = jsonObject.getString("dictValue");
                        if (!Util.isEmpty(dictValue) && !"null".equals(dictValue)){
                            // 格式: 提示信息|最大金额
                            String[] values = dictValue.split("\\|");
                            amountInfo = values[0];
                            maxAmount= Double.parseDouble(Util.formatString(values[1]));
                        }
                        defaultHandler.sendEmptyMessage(CHECK_CARD_LIMIT_INFO_OK);
                    } else {
                        defaultHandler.sendEmptyMessage(ERROR_MSG);
                    }
                } catch (Exception e) {
                    defaultHandler.sendEmptyMessage(DIALOG_CANCEL);
                    exceptionFilter(e);
                }
            }
        });
    }

    /**
     * Goes straight to nextStep, skipping isInputValid and both limit queries, so the fields hold
     * whatever the last validation captured.
     */
    protected void simulateClickNextStep() {
        queryData();
    }
    /**
     * The navigation back button and the system back key both end in usrCancel.
     */
    @Override
    protected void onNavigationBackPressed() {
        usrCancel();
    }

    @Override
    public void onBackPressed() {
        usrCancel();
    }

    /**
     * Draws one row per entry of supportList, with the radio image marked selected only at
     * selectPosition; getItem and getItemId both return the position itself.
     */
    private class ListSelectAdapter extends BaseAdapter {
        private Context context;

        public ListSelectAdapter(Context ctx) {
            this.context = ctx;
        }

        @Override
        public int getCount() {
            return supportList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TypeHolder typeHolder;
            // Views are recycled: a new row is inflated only when convertView is null, and its
            // child views are cached in a TypeHolder set as the tag.
            if (convertView == null) {
                convertView = (LinearLayout) LinearLayout.inflate(context,
                        getLayout("fenvetix_common_select_item_image"), null);
                typeHolder = new TypeHolder();
                typeHolder.textView = (TextView) convertView.findViewById(getId("id_check_text"));
                typeHolder.imageView = (ImageView) convertView.findViewById(getId("id_check_image"));
                typeHolder.editImage = (ImageView) convertView.findViewById(getId("id_check_check_btn"));
                convertView.setTag(typeHolder);
            } else {
                typeHolder = (TypeHolder) convertView.getTag();
            }
            typeHolder.textView.setId(position);
            typeHolder.textView.setText(supportList.get(position).transName);
            typeHolder.editImage.setId(position);

            if (position == selectPosition) {
                typeHolder.editImage.setBackgroundResource(getDrawable("fenvetix_radio_button_selected"));
                typeHolder.editImage.setVisibility(View.VISIBLE);
            } else {
                typeHolder.editImage.setBackgroundResource(getDrawable("fenvetix_radio_button_unselect"));
                typeHolder.editImage.setVisibility(View.VISIBLE);
            }
            // The row's leading image is always hidden; only the label and the radio image are
            // used.
            typeHolder.imageView.setVisibility(View.GONE);
            return convertView;
        }

        private class TypeHolder {
            public TextView textView;
            public ImageView imageView;
            public ImageView editImage;
        }
    }
}
