/*
 * Shows the recharge amounts offered for one phone number as rows of selectable buttons and passes
 * the chosen one to the payment screen. onCreate calls initUI before starting the loader thread,
 * because requestData reads the number from phoneValue. requestData fills rechargeList on that
 * thread and posts codes to defaultHandler. On success, handleMessage calls listRechargeAmount,
 * which builds one button per entry, five per row, and highlights index 1 by default. Taps on
 * amount buttons move the highlight through onRadioButtonChanged, and the next-step button hands
 * the selected entry's amount to CollectionPaymentActivity.
 */
package com.fenvetix.cashier.ui.phone.mobilecharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvetix.cashier.collection.CollectionPaymentActivity;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.service.CommonServiceManager;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择充值金额
 */
public class RechargeSelectAmountActivity extends BaseActivity implements View.OnClickListener{
    public static String INTENT_KEY_MOBILE_RECHARGE_INFO= "INTENT_KEY_MOBILE_RECHARGE_INFO";
	/**
	 * Button counts per row, set by listRechargeAmount and needed to give the last button of a row
	 * its right-end shape.
	 */
	private int firstLineSize = 0;//第一行的数量
	private int secondLineSize = 0;//第二行的数量
	private LinearLayout firstRow;//第一行的radiogroup
	private LinearLayout secondRow;//第二行的radiogroup
    /**
     * Index into rechargeList of the selected amount. Because each button's view id is its list
     * index, this also identifies the button. It stays 0 until a list with a second entry is
     * shown.
     */
    private int lastCheckId;//最后一次选中的金额按钮的ID
	private TextView phoneValue;
    private List<MobileRechargeInfo> rechargeList = new ArrayList<MobileRechargeInfo>();//充值金额列表
	private BtnWithTopLine nextStepButton;
	
	private final int MESSAGE_WHAT_REQUEST_OK = 1; // 网络请求成功
	private final int MESSAGE_WHAT_REQUEST_ERROR = 2; // 网络请求失败
	private final int MESSAGE_WHAT_SHOW_DIALOG = 3; // 显示对话框
	
	/**
	 * Row width: list index i goes to the first row when i < 5, and otherwise to the second row at
	 * position i - 5.
	 */
	private final int itemPerLine = 5;//每行的项数
	
	private String channelNo = "";// 通道号;
	private String callbackUrl = ""; // 回调地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(super.getLayout("fenvetix_activity_mobile_recharge_select_amount"));
		Intent intent = getIntent();
		if (intent != null) {
			channelNo = intent.getStringExtra("channelNo");
			callbackUrl = intent.getStringExtra("callbackUrl");
		}
		
		initUI();
		
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				requestData();
			}
		});
		t.start();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if(msg.what == MESSAGE_WHAT_REQUEST_OK){
			// 请求充值金额成功
			hideProgressDialog();
			
			listRechargeAmount();
		} else if(msg.what == MESSAGE_WHAT_REQUEST_ERROR){
			// 请求充值金额失败
			hideProgressDialog();
		} else if (msg.what == MESSAGE_WHAT_SHOW_DIALOG) {
			showProgressDialog(null);
		}
		return true;
	}
	
	/**
	 * 请求数据
	 */
	protected void requestData() {
		// Posted through defaultHandler so that handleMessage shows the progress dialog, which the
		// OK and error branches hide again.
		defaultHandler.sendEmptyMessage(MESSAGE_WHAT_SHOW_DIALOG);
		
		try{
			ResultForService resultForService = CommonServiceManager.getInstance()
					.getRechargeAmount(phoneValue.getText().toString());
			
			// Only retCode "0000" counts as success. retData is then read as a JSONArray whose
			// objects carry cardName, the shown amount, and cardCode.
			if ("0000".equals(resultForService.retCode)) {
				JSONArray data = (JSONArray) resultForService.retData;
				for (int i = 0; i < data.length(); i++) {
					JSONObject object = data.getJSONObject(i);
					MobileRechargeInfo rechargeInfo = new MobileRechargeInfo();
					//充值面额描述
					rechargeInfo.setAmount(object.getString("cardName"));
					//充值面额
					rechargeInfo.code = object.getString("cardCode");
					rechargeList.add(rechargeInfo);
				}
				defaultHandler.sendEmptyMessage(MESSAGE_WHAT_REQUEST_OK);
			} else {
				defaultHandler.sendEmptyMessage(MESSAGE_WHAT_REQUEST_ERROR);
			}
		}catch(Exception e){
			// A JSON or network failure sends the same code as a bad retCode, and the handler only
			// hides the dialog, so no buttons appear.
			defaultHandler.sendEmptyMessage(MESSAGE_WHAT_REQUEST_ERROR);
			Log.e("requestData", e.toString());
		}
	}

	@Override
	protected void initUI() {
		super.initUI();
	
		TextView phoneTitle;
		
		nextStepButton = (BtnWithTopLine) findViewById(getId("id_common_guide_button"));
		phoneTitle = (TextView) findViewById(getId("id_combination_label_value_label"));
		phoneValue = (TextView) findViewById(getId("id_combination_label_value_value"));
		
		this.firstRow = (LinearLayout) findViewById(this
				.getId("id_sjcz1_amount_radio_group"));
		this.secondRow = (LinearLayout) findViewById(this
				.getId("id_sjcz1_amount_radio_group1"));
		
		phoneTitle.setText("充值手机号");
		
		phoneValue.setText(getIntent().getStringExtra("phoneNumber"));
		phoneValue.setGravity(Gravity.LEFT);
		
		navigationBar.setTitle("充值面额");
		nextStepButton.setBtnText("下一步");
		nextStepButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Amount buttons carry the "radioButtonTag" tag and use list indices as ids, so they are
		// recognised by tag before the id check.
		String tag = (String) v.getTag();
		if ("radioButtonTag".equals(tag)) {
			onRadioButtonChanged(v.getId());
		} else {
			if( v.getId() == getId("id_common_guide_button") ){
				nextStep();
			}
		}
	}
	/**下一步，验证信息并记录充值号码
	 */
	protected void nextStep() {
		// Covers a failed or unfinished load, because rechargeList.get would otherwise run on an
		// empty list.
		if (this.rechargeList.isEmpty()) {
			Util.toast("没有获得充值金额");
			return;
		}
		// lastCheckId is the highlighted button's index, so this is the entry last tapped or the
		// default one.
		MobileRechargeInfo cardInfo = rechargeList.get(lastCheckId);
		
		// 充值的号码
		cardInfo.mobile = getIntent().getStringExtra("phoneNumber");
		CollectionPaymentActivity.start(this, cardInfo.getSwipeAmount());
	}
	
	/**
	 * 将充值金额列表显示为单选按钮
	 */
	private void listRechargeAmount() {
		int size = rechargeList.size();
		// 第一行
		this.firstLineSize = (size > itemPerLine ? itemPerLine : size);
		this.secondLineSize = (size > itemPerLine ? size - itemPerLine : 0);

		for (int i = 0; i < size; i++) {
			MobileRechargeInfo rechargeInfo = rechargeList.get(i);
			
			RadioButton button = (RadioButton) RadioButton.inflate(this,
					getLayout("fenvetix_radio_button"), null);
			
			button.setText(rechargeInfo.getAmount() + "元");
			
			button.setId(i);
			button.setTag("radioButtonTag");
			button.setOnClickListener(this);
			if (i < itemPerLine) {
				setRadioButtonBackground(button, i, this.firstLineSize, false);
			} else if ((i - itemPerLine) < itemPerLine) {
				setRadioButtonBackground(button, (i - itemPerLine), this.secondLineSize, false);
			}
			// 默认选中第二张面值
			if (i == 1) {
				// Only the background marks the default. With a single amount this branch never
				// runs and lastCheckId stays 0.
				setRadioButtonBackground(button, i, this.firstLineSize, true);
				lastCheckId = i;
			}
			if (i < itemPerLine) {
				firstRow.addView(button);
				// A divider follows every button except the last of the row or list, so buttons
				// sit at even child indices. With 3 amounts the row is button, line, button, line,
				// button.
				if (!(i >= (itemPerLine - 1) || i >= (rechargeList.size() - 1) || rechargeList.size() == 1)) {// 不是最后一个充值金额
					addDivideLine(firstRow);
				}
			} else {
				secondRow.addView(button);
				// The second row follows the same rule. With 7 amounts it holds button, line,
				// button, which puts id 6 at child (6 - 5) * 2 = 2.
				if (!((i - itemPerLine) >= (itemPerLine - 1) || i >= (rechargeList.size() - 1) || (rechargeList.size() - itemPerLine) == 1)) {// 不是最后一个充值金额
					addDivideLine(secondRow);
				}
			}
		}
	}

	private void addDivideLine(LinearLayout viewGroup) {
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundResource(getDrawable("fenvetix_dividing_lines"));
		viewGroup.addView(imageView);
	}
	
	/**
	 * 当充值金额单选按钮选中状态改变时
	 */
	private void onRadioButtonChanged(int id) {
		RadioButton radioButton = null;
		int lineLength;
		//ID值大于第一行的个数，说明是选择了第二行
		if (id > (itemPerLine - 1)) {
			// The factor 2 skips the divider views that listRechargeAmount placed between buttons.
			radioButton = (RadioButton) secondRow.getChildAt((id - itemPerLine) * 2);
			lineLength = this.secondLineSize;
		} else {
			radioButton = (RadioButton) firstRow.getChildAt(id * 2);
			lineLength = this.firstLineSize;
		}
		radioButton.setChecked(true);
		setRadioButtonBackground(radioButton, (id > (itemPerLine - 1) ? id - itemPerLine : id), lineLength, true);
		
		//上一次选择的充值面额按钮
		if (lastCheckId != id) {
			if (lastCheckId > (itemPerLine - 1)) {
				setRadioButtonBackground(((RadioButton) secondRow.getChildAt((lastCheckId - itemPerLine) * 2)),
						(lastCheckId - itemPerLine),
						this.secondLineSize,
						false);
			} else {
				setRadioButtonBackground(((RadioButton) firstRow.getChildAt(lastCheckId * 2)),
						lastCheckId,
						this.firstLineSize,
						false);
			}
		}
		this.lastCheckId = id;
	}

	/**
	 * 设置单选按钮的背景
	 * @param radioButton 要设置背景的按钮
	 * @param order 当前项在一行的次序
	 * @param lineLength 该行的项数
	 * @param isChecked 是否选中
	 */
	private void setRadioButtonBackground(RadioButton radioButton, int order, int lineLength, boolean isChecked) {
		// The shape depends on the position in the row. With lineLength 3, order 0 gets the left
		// shape, 1 the middle and 2 the right; a row of one gets the shape rounded on both sides.
		if (order == 0) {//第一项
			if (lineLength == 1) {//只有一项，左右应都有圆弧
				if (isChecked) {
					radioButton.setBackgroundResource(getDrawable("fenvetix_recharge_bg_down"));
				} else {
					radioButton.setBackgroundResource(getDrawable("fenvetix_recharge_bg"));
				}
			} else {//左边有圆弧
				if (isChecked) {
					radioButton.setBackgroundResource(getDrawable("fenvetix_recharge_left_bg_down"));
				} else {
					radioButton.setBackgroundResource(getDrawable("fenvetix_recharge_left_bg"));
				}
			}
		} else if (order == lineLength - 1) {//最后一项
			if (isChecked) {
				radioButton.setBackgroundResource(getDrawable("fenvetix_recharge_right_bg_down"));
			} else {
				radioButton.setBackgroundResource(getDrawable("fenvetix_recharge_right_bg"));
			}
		} else {
			if (isChecked) {
				radioButton.setBackgroundResource(getDrawable("fenvetix_recharge_middle_bg_down"));
			} else {
				radioButton.setBackgroundResource(getDrawable("fenvetix_recharge_middle_bg"));
			}
		}
	}

}
