/*
 * Collects a bank, a card number entered twice and a cardholder name for a large-amount transfer
 * activation request, then sends the request on a background thread. A tap on the submit button
 * runs isInputValid, which copies the view values into openBankInfo. dredgeBigAmountBusiness then
 * passes openBankInfo to Service_ZhuanZhang and reports back only through defaultHandler messages.
 * handleMessage turns those messages into progress, an error toast, or a move to
 * RemittanceCardListActivity. The submitting flag links the two sides: it is set before the thread
 * starts and cleared by the failure messages. The bank choice comes back from
 * CommonBankListActivity under request code 8.
 */
package com.fenvetix.cashier.ui.phone.remittance;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvetix.cashier.common.CardNumberHelper;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.OpenBankInfo;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.service.Service_ZhuanZhang;
import com.fenvetix.cashier.ui.common.CommonBankListActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.ui.custom.BasePwdAndNumberKeyboardActivity;
import com.fenvetix.cashier.ui.phone.common.ProtocalActivity;
import com.fenvetix.cashier.util.ImageUtil;
import com.fenvetix.cashier.util.Util;

/*
 *	大额开通申请
 * */
public class RemittanceOpenActivity extends BasePwdAndNumberKeyboardActivity implements View.OnClickListener{
	private EditText nameEdit;
	private EditText codeEdit;
	private EditText repeatCodeEdit;
	
	private LinearLayout repeatLayout;
	private CheckBox protocalCheck;
	private TextView protocalText;
    private BtnWithTopLine nextButton;
	/**
	 * Error text from the last service reply, written by the request thread and shown as a toast
	 * when ERROR_MSG is handled.
	 */
	private String info = ""; 
	/** True while an open-account request is in flight; only touched on the UI thread. */
	private boolean submitting = false;
	
	public RemittanceOpenActivity() {
		super();
	}

	private ImageView openBankImg;
	private TextView openBankEdit;
	/**
	 * Starts empty, and isInputValid overwrites its bank name, card number and name from the
	 * views. A bank pick replaces the whole object, so bankCode for the request comes from the
	 * object the bank list returns.
	 */
	private OpenBankInfo openBankInfo = new OpenBankInfo();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout("fenvetix_activity_remittance_open"));
		initUI() ;
	}
	
	@Override
	protected void initUI() {
		super.initUI() ;
		navigationBar.setTitle("大额开通申请");
		nextButton = (BtnWithTopLine)findViewById(getId("id_common_guide_button"));
        nextButton.setBtnText("提交申请");
        
        /**************************银行名称*****************************/
        RelativeLayout openBankLayout =  (RelativeLayout) findViewById(getId("account_pay_bank"));
        TextView openBankText = (TextView) openBankLayout.findViewById(getId("id_combination_text_image_text_image_LeftText"));
        openBankImg = (ImageView) openBankLayout.findViewById(getId("id_combination_text_image_text_image_leftImage")) ;
        openBankEdit = (TextView)openBankLayout.findViewById(getId("id_combination_text_image_text_image_rightText"));
        openBankText.setText(Util.addSpaceToStringFront("银行名称"));
        View rightLayout =  findViewById(getId("id_combination_right_layout"));
        // Both the right-hand area and the whole bank row open the bank list, and onClick tests
        // for either id.
        rightLayout.setOnClickListener(this);
        openBankLayout.setOnClickListener(this);
        
        
        /***************************转出卡卡号(1)****************************/
        View codeLayout =    findViewById(getId("account_pay_code"));
        TextView codeText = (TextView) codeLayout.findViewById(getId("id_combinatiion_text_edit_text"));
        codeEdit = (EditText) codeLayout.findViewById(getId("id_combination_text_edit_edit"));
        codeText.setText(Util.addSpaceToStringFront("转出卡卡号"));   
		codeEdit.setHint("输入卡号");
		codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		codeEdit.addTextChangedListener(new CardNumberHelper());
		// With long-click off, the long-press copy and paste menu is not offered on this card
		// field. The repeat field below gets the same setting.
		codeEdit.setLongClickable(false);
        
		/***************************转出卡卡号(2)****************************/
        repeatLayout =    (LinearLayout)findViewById(getId("id_repeat_layout"));
        TextView repeatCodeText = (TextView) findViewById(getId("account_pay_repeat_code"))
        		       			.findViewById(getId("id_combinatiion_text_edit_text"));
        repeatCodeEdit = (EditText) findViewById(getId("account_pay_repeat_code"))
					.findViewById(getId("id_combination_text_edit_edit"));
        repeatCodeText.setText(Util.addSpaceToStringFront("转出卡卡号"));   
        repeatCodeEdit.setHint("再次确认卡号");
        repeatCodeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        repeatCodeEdit.addTextChangedListener(new CardNumberHelper());
        repeatCodeEdit.setLongClickable(false);
        
        
        
		/*******************************转入人姓名***********************************/    
        TextView nameText = (TextView)findViewById(getId("account_pay_name"))
	       		.findViewById(getId("id_combinatiion_text_edit_text"));
        nameEdit = (EditText)findViewById(getId("account_pay_name"))
        			.findViewById(getId("id_combination_text_edit_edit"));
        nameText.setText(Util.addSpaceToStringFront("持卡人姓名"));
		nameEdit.setHint("请输入真实姓名");
		nameEdit.setFocusableInTouchMode(true);
        // Names are capped at 20 characters.
        InputFilter filter[]={new InputFilter.LengthFilter(20)};
        nameEdit.setFilters(filter);
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        
        
        /*******************************同意协议***********************************/
        protocalCheck = (CheckBox)findViewById(getId("check_agree"));
        
        protocalText = (TextView)findViewById(getId("scan_agreement"));
        protocalText.setText(Html.fromHtml("<u>"+"《拉卡拉转账汇款大额转账服务协议》"+"</u>"));
        // Only HDPI, XHDPI and MDPI get explicit text sizes of 12, 15 and 10. Other densities keep
        // the sizes from the layout. MDPI then falls into default, which does nothing more.
        switch (Parameters.screenDensity) {
        
		case HDPI:
			protocalCheck.setTextSize(12) ;
			protocalText.setTextSize(12) ;
			
			break;
		
		case XHDPI:
			protocalCheck.setTextSize(15) ;
			protocalText.setTextSize(15) ;
			
			break;
		case MDPI:
			protocalCheck.setTextSize(10) ;
			protocalText.setTextSize(10) ;
		
		default:
			
			break;
		}
        protocalText.setOnClickListener(this);
        
        //默认已经同意协议
        protocalCheck.setChecked(true);
        protocalCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundResource(getDrawable("fenvetix_common_button_selector"));
				}else{
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(getDrawable("fenvetix_disable_btn_bg"));
				}
			}
		});
        openBankEdit.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		//初始化数字键盘
		initNumberKeyboard();
		
		
		// Both card fields are hooked to the number keyboard that was set up just before.
		initNumberEdit(codeEdit, 0, 30);
		initNumberEdit(repeatCodeEdit, 0, 30);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
    	//键盘均未显示时，返回键关闭页面
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		// With neither keyboard shown, back closes the page. In every case the event still
    		// goes on to the superclass.
    		if (!isShowNumberKeyboard()&& !isShowPwdKeyboard()){
    			finish();
    		}
    	}
    	return super.onKeyDown(keyCode, event);
    }
	
  

	@Override
	public void onClick(View v) {
		if(v.getId() == getId("id_common_guide_button")){
			hideNumberKeyboard();
			
			// A second tap while a request is pending is ignored. The flag is cleared only on
			// DIALOG_CANCEL or ERROR_MSG.
			if(!submitting && isInputValid()){
			  submitting = true;
			  dredgeBigAmountBusiness();
			}
			
		}else if (v.getId() == getId("id_combination_right_layout")|| v.getId() == getId("account_pay_bank") ) {
			hideNumberKeyboard();
			// The current bank name and "M20021" go to the bank list. Request code 8 matches the
			// case in onActivityResult.
			startActivityForResult(CommonBankListActivity.getIntent(this,openBankEdit.getText().toString().trim(),"M20021"), 8);
			
			
		}else if(v.getId() == getId("scan_agreement")){
			Intent intent = new Intent(this,ProtocalActivity.class);
			intent.putExtra("protocalKey", ProtocalActivity.EProtocalType.BIG_AMOUNT_REMITP_ROTOCAL);
			startActivity(intent);
			
		}else {
			super.onClick(v);
			
		} 
		
	}
	@Override
	protected void onNumberKeyboardVisibilityChanged(boolean showKeyboard, int keyboardHeight) {
		ScrollView scrollView = (ScrollView) findViewById(getId("id_input_scroll"));
		resizeScrollView(scrollView);
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		// Messages sent by the request thread arrive here, and the method always returns true once
		// the superclass has seen msg.
		super.handleMessage(msg);
		switch (msg.what) {
		case DIALOG_CANCEL:
			submitting = false;
			hideProgressBar();
			break;
		case ERROR_MSG:
			submitting = false;
			hideProgressBar();
			//Message error box 
			Util.toast(info);
			break;
		case DIALOG_SHOW:
			showProgressBar();
			break;
		// Opens the card list, sets RESULT_OK for the caller and closes this page. submitting
		// stays set because the activity is finishing.
		case SHOW_NEXT:
		   hideProgressBar();	
		   startActivity(new Intent(RemittanceOpenActivity.this, RemittanceCardListActivity.class));
		   setResult(RESULT_OK);
		   finish() ;	
			break ;
		
		default:
			break;
		}
		return true;
	}
	
	/**
	 * 输入判断
	 * */
	protected boolean isInputValid(){
		// Copies the current view values into openBankInfo before checking, and the request thread
		// later reads them from there. The card number is taken as entered.
		openBankInfo.bankname =  openBankEdit.getText().toString().trim();
		openBankInfo.cardNo =  codeEdit.getText().toString() ;
		openBankInfo.name = nameEdit.getText().toString().trim();
		
		// Checks run in this order: bank, card number, repeat card, name. The first one that fails
		// shows a toast and returns false.
		if(openBankInfo.bankname.length() == 0){
			Util.toast("请先选择收款银行");
			return false ;
		}
		if (openBankInfo.cardNo.equals("")) {
			Util.toast("请输入收款人账号");
			return false;
		}
	
		String repeCodeStr = repeatCodeEdit.getText().toString().trim();		
		// The repeat entry is checked only while repeatLayout is visible. For example, a card of
		// "6222" with a repeat of "6223" fails with the mismatch toast.
		if(repeatLayout.getVisibility() == View.VISIBLE){
			if (repeCodeStr.equals("")) {	
				Util.toast("再次确认卡号");
				return false;
				
			}
			else if ( ! openBankInfo.cardNo.equals(repeCodeStr) ) {	
				Util.toast("两次输入的卡号不一致");
				return false;
			}
		}
        if (openBankInfo.name.equals("")) {
            Util.toast("请输入收款人姓名");
            return false;
        }
		return true;
	}
	
	private void dredgeBigAmountBusiness() {
		new Thread(new Runnable() {
 			
			@Override
			public void run() {
				
				try { 
					// Progress is requested through the handler before the blocking service call
					// starts.
					defaultHandler.sendEmptyMessage(DIALOG_SHOW) ;
					ResultForService serviceResult =Service_ZhuanZhang.getInstance().openBigAmountRemitBusiness("M20021",
							Parameters.user.exMobileNum,
							"FENVETIX", Parameters.user.userId,"", openBankInfo.bankname,openBankInfo.bankCode ,openBankInfo.name, openBankInfo.cardNo, "156")  ;
					
					String retCode =  serviceResult.retCode ; 	
					info = serviceResult.errMsg ;
					
					// A retCode of "0000" leads to SHOW_NEXT. Any other code sends ERROR_MSG,
					// which shows the info set just above.
					if(retCode.equals("0000")){
						
						defaultHandler.sendEmptyMessage(SHOW_NEXT);
					} else {
						
						defaultHandler.sendEmptyMessage(ERROR_MSG) ;
					}
					
				} catch (Exception e) {
					// An exception sends only DIALOG_CANCEL, which clears submitting and hides
					// progress. No toast of info follows, and exceptionFilter receives the
					// exception.
					defaultHandler.sendEmptyMessage(DIALOG_CANCEL) ;
					exceptionFilter(e) ;
					Util.debug(e) ;
				}	

			}
			}).start() ;
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Without data, the earlier bank choice and its views stay as they were.
		if(data==null)
			return;
		
        switch (requestCode) {
		case 8:
			openBankInfo =(OpenBankInfo) data.getSerializableExtra("openBankInfo");
			openBankEdit.setText(openBankInfo.bankname);
			// The logo is looked up in assets as bankaliasb plus ".png". If the lookup returns
			// null, the previous image stays.
			Drawable drawble = ImageUtil.getDrawbleFromAssets(openBankInfo.bankaliasb+".png");  
			if(drawble!=null)
				openBankImg.setBackgroundDrawable(drawble); 
			
			break;
		}
	
	}
	/**
	 * These codes tell the request thread's messages apart in handleMessage, so they must stay
	 * distinct.
	 */
	private final int DIALOG_SHOW = 0 ;
	private final int DIALOG_CANCEL = 1 ;
	private final int SHOW_NEXT = 2 ;
	private final int ERROR_MSG = 3 ;
}
