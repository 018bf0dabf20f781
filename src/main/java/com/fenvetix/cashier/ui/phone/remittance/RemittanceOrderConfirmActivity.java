/*
 * Shows a read-only summary of a transfer passed in the "trans_info" extra and, on confirm, starts
 * CollectionPaymentActivity with that transfer's swipe amount. initUI reads the extra and hands it
 * to initViewData, which fills the bank, card, name, type, amount, fee and total views. The
 * confirm button goes through simulateClickNextStep into nextStep.
 */
package com.fenvetix.cashier.ui.phone.remittance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvetix.cashier.collection.CollectionPaymentActivity;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.util.Util;

/**
 * 	查询信息确认
 * */
public class RemittanceOrderConfirmActivity extends BaseActivity implements View.OnClickListener{

  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout("fenvetix_activity_remittance_order_confirm"));
		getIntent() ;
		initUI() ;
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	
	}
	
	@Override
	protected void initUI() {
		super.initUI() ;
		navigationBar.setTitle("确认转账信息");
		
		BtnWithTopLine confirmBtn = (BtnWithTopLine)findViewById(getId("id_common_guide_button"));
		confirmBtn.setBtnText("确认转账");
		confirmBtn.setOnClickListener(this);
		
		RemittanceTransInfo transinfo = (RemittanceTransInfo)getIntent().getSerializableExtra("trans_info");
		initViewData(transinfo) ;
		
	}
	
	private void initViewData(RemittanceTransInfo transinfo){
		((TextView) findViewById(getId("tv_bankname"))).setText(transinfo.getBankName()) ;
		((TextView) findViewById(getId("tv_bankcardnu"))).setText(transinfo.getCardNumber()) ;
		((TextView) findViewById(getId("tv_collectionname"))).setText(transinfo.getName()) ;
		((TextView) findViewById(getId("tv_collection_date"))).setText(transinfo.getTranTypeText()) ;
		((TextView) findViewById(getId("tv_trans_money"))).setText(Util.formatDisplayAmount(transinfo.getAmount())) ;
		((TextView) findViewById(getId("tv_trans_fee"))).setText(Util.formatDisplayAmount(transinfo.getHandlingCharge())) ;
		((TextView) findViewById(getId("tv_swiper_money"))).setText(
				Util.formatDisplayAmount(Util.addAmount(transinfo.getAmount(), transinfo.getHandlingCharge()))) ;
		
		// The phone row is made visible only when the phone number is non-empty.
		if( ! transinfo.getPhoneNum().equals("")){
			findViewById(getId("layout_phone")).setVisibility(View.VISIBLE) ;
			((TextView) findViewById(getId("tv_collectin_phone"))).setText(transinfo.getPhoneNum()) ;
		}
	}
	
	@Override
	protected void cancelClick(){
		// Replaces the base cancel handling with usrCancel.
		usrCancel() ;
	}


	@Override
	public void onClick(View v) {
		if( v.getId() == getId("id_common_guide_button")){
			simulateClickNextStep() ;
		}
	}
	
	/**
	 * The confirm button ends in nextStep, the card payment of the amount and its fee.
	 */
	protected void simulateClickNextStep(){
		nextStep() ;
	}
	
	protected void nextStep(){
		// Reads the extra again from the intent instead of from a field. The amount charged is
		// getSwipeAmount, not the total computed for display.
		CollectionPaymentActivity.start(this, ((RemittanceTransInfo) getIntent().getSerializableExtra("trans_info")).getSwipeAmount());
	}
}
