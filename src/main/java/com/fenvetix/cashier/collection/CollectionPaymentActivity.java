/*
 * Runs a card collection payment for an amount given in yuan. start wraps the amount in a
 * CollectionTransInfo sent as an intent extra and sets the shared transaction type, which
 * onDestroy resets. onCreate reads the info back and adds a divider and a notice line to the
 * confirmation layout. When the parent calls startPayment, a beforeTrans request is posted first
 * with the order id and channel code, and only a matching return code lets the parent's payment go
 * on. Otherwise a dialog offers exit or retry. addTransParams fills the request body with the
 * amount in fen and the merchant, terminal and mobile fields.
 */
package com.fenvetix.cashier.collection;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvetix.cashier.bean.TransactionType;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.http.HttpConnectEvent;
import com.fenvetix.cashier.http.HttpRequest;
import com.fenvetix.cashier.http.NewToBusinessRequest;
import com.fenvetix.cashier.http.ResultServices;
import com.fenvetix.cashier.http.ServiceResultCallback;
import com.fenvetix.cashier.http.param.RequestParams;
import com.fenvetix.cashier.swiper.bean.CollectionTransInfo;
import com.fenvetix.cashier.swiper.devicemanager.SwiperInfo;
import com.fenvetix.cashier.ui.common.Dimension;
import com.fenvetix.cashier.ui.core.FenvetixPayment;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.util.ConstKey;
import com.fenvetix.cashier.util.Utils;
import com.fenvetix.shoukuanhy.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionPaymentActivity extends
		CommandProtocolPaymentActivity {

	private CollectionTransInfo collectionTransInfo;

	/**
	 * Starts the card payment of an amount in yuan, as the order screens of the other businesses
	 * go on to it (ShouKuanDetailActivity does the same for a collection).
	 */
	public static void start(Context context, String amount) {
		CollectionTransInfo info = new CollectionTransInfo();
		info.setAmount(amount);
		// Static shared state: it stays SHOUDAN for the whole life of this screen, until onDestroy
		// sets it back to DEFAULT.
		ConstKey.transactionType = TransactionType.SHOUDAN;
		context.startActivity(new Intent(context, CollectionPaymentActivity.class).putExtra("trans_info", info));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read under the same "trans_info" key that start writes. If the activity is launched
		// without that extra, this is null, and addTransParams later dereferences it.
		collectionTransInfo = 
				(CollectionTransInfo)getIntent().getSerializableExtra("trans_info");
		
		View divideLine = new View(this);
		// The height is one dip converted to pixels for the device's density, so the line looks
		// the same on every screen.
		LinearLayout.LayoutParams divide_line_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				Dimension.dip2px(1.0F, this));
		divideLine.setBackgroundResource(R.drawable.fenvetix_divide_line);
		divideLine.setLayoutParams(divide_line_params);
		confirmInfo.addView(divideLine);
		
		TextView surpluseText = new TextView(this);
		surpluseText.setText("您所收款项将结算至您的收款账户");
		surpluseText.setPadding(20, 10, 10, 0);
		surpluseText.setTextColor(getResources().getColor(R.color.fenvetix_gray_666666));
		confirmInfo.addView(surpluseText);
		
		initPoint();
	}
	
	@Override
	protected void startPayment(SwiperInfo swiperInfo) {
		// Does not start the swipe directly. The server check in transactionBeforeTrans must pass
		// first, and only then does the parent's startPayment run.
		transactionBeforeTrans(swiperInfo);
	}
	
	public void transactionBeforeTrans(final SwiperInfo swiperInfo){
		NewToBusinessRequest request = NewToBusinessRequest.obtainRequest("transaction/beforeTrans", HttpRequest.RequestMethod.POST);
		request.getRequestParams().put("lklOrderId", Parameters.user.fenvetixOrderId);
		request.getRequestParams().put("channelNo", Parameters.user.channelCode);
		request.setResponseHandler(new ServiceResultCallback() {
			
			@Override
			public void onSuccess(ResultServices services) {
				// Only this exact return code continues. Any other code shows the server's message
				// with a null swiperInfo, so the dialog offers a single button that exits the SDK.
				if ("000000".equals(services.retCode)) {
					CollectionPaymentActivity.super.startPayment(swiperInfo);
				} else {
					showTransactionBeforeTransDialog(services.retMsg, null);
				}
			}
			
			@Override
			public void onEvent(HttpConnectEvent event) {
				// A connection event passes the swiperInfo along, so the dialog's button becomes a
				// retry that sends the whole beforeTrans request again.
				showTransactionBeforeTransDialog("网络异常", swiperInfo);
			}
		});
		request.execute();
	}
	
	private void showTransactionBeforeTransDialog(final String msg, final SwiperInfo swiperInfo){
		// The dialog is built through runOnUiThread, so it works on whatever thread the response
		// callback runs.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
	                final CustomDialog customDialog = new CustomDialog(context);
	                customDialog.setCanable(false);
	                customDialog.setMessage(msg);
	                customDialog.setNegativeButton(swiperInfo == null ? "确定" : "重试", new DialogInterface.OnClickListener() {

	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        customDialog.dismiss();
		                    // A null swiperInfo marks a server refusal and leads to exit. A
		                    // non-null one marks a network failure and leads to a retry.
		                    if (swiperInfo == null) {
								FenvetixPayment.getInstance().exitSDK();
							} else {
								transactionBeforeTrans(swiperInfo);
							}
	                    }
	                });
					customDialog.show();
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	protected void addTransParams(RequestParams requestParams) {
		// Assumes the parent already placed a JSONObject under "body". Fields are added to that
		// object in place.
		JSONObject body = (JSONObject) requestParams.getParamsObject("body");
		try {
			body.put("busid", "18X");
			body.put("fee", Utils.yuan2Fen("0"));
			body.put("banktype", "");
			body.put("mobileno", Parameters.user.exMobileNum);
			body.put("tips", "");
			body.put("issms", "1");
			body.put("banktype", "");
			
			// The amount stored by start in yuan is converted with Utils.yuan2Fen. The fee above
			// goes through the same conversion from zero.
			body.put("amount", Utils.yuan2Fen(collectionTransInfo.getAmount()));
			body.put("mobile", Parameters.user.exMobileNum);
			body.put("targetmerceid", Parameters.merchantNoNew);
			body.put("targettermid", Parameters.targettermid);
			body.put("areaCode", Parameters.areaCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected boolean divideNeed() {
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Restores the shared type that start set, so later screens do not see the collection
		// type.
		ConstKey.transactionType = TransactionType.DEFAULT;
	}

	public void initPoint(){
		
	}
}
