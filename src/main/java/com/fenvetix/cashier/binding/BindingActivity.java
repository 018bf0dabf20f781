/*
 * Collection screen built on the command-protocol card flow. On creation it takes a BindingInfo
 * from the intent and adds a divider and a settlement notice under confirmInfo. When the card data
 * is ready, it first posts to transaction/beforeTrans with the order id and channel code. Only a
 * retCode of "000000" lets the parent build and send the trade request; any other result shows a
 * dialog that retries or exits the SDK. It also adds the fixed business fields and the BindingInfo
 * amount to the request body, and resets the shared transaction type when destroyed.
 */
package com.fenvetix.cashier.binding;

import android.content.DialogInterface;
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
import com.fenvetix.cashier.swiper.bean.BindingInfo;
import com.fenvetix.cashier.swiper.devicemanager.SwiperInfo;
import com.fenvetix.cashier.ui.common.Dimension;
import com.fenvetix.cashier.ui.core.FenvetixPayment;
import com.fenvetix.cashier.ui.custom.CustomDialog;
import com.fenvetix.cashier.util.ConstKey;
import com.fenvetix.cashier.util.Utils;
import com.fenvetix.shoukuanhy.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingActivity extends CommandProtocolBindingActivity {

	private BindingInfo bindingInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// addTransParams reads the amount from this object, so it must be set here before any
		// payment starts.
		bindingInfo = (BindingInfo) getIntent().getSerializableExtra("trans_info");
		View line = new View(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Dimension.dip2px(1, this));
		line.setBackgroundResource(R.drawable.fenvetix_divide_line);
		line.setLayoutParams(lp);
		confirmInfo.addView(line);
		TextView textView = new TextView(this);

		textView.setText("您所收款项将结算至您的收款账户");

		textView.setPadding(20, 10, 10, 0);
		textView.setTextColor(getResources().getColor(
				R.color.fenvetix_gray_666666));
		confirmInfo.addView(textView);

		initPoint();
	}

	@Override
	protected void startPayment(final SwiperInfo swiperInfo) {
		transactionBeforeTrans(swiperInfo);
	}

	public void transactionBeforeTrans(final SwiperInfo swiperInfo) {
		NewToBusinessRequest mBusinessRequest = NewToBusinessRequest
				.obtainRequest("transaction/beforeTrans", HttpRequest.RequestMethod.POST);
		mBusinessRequest.getRequestParams().put("lklOrderId",
                Parameters.user.fenvetixOrderId);
		mBusinessRequest.getRequestParams().put("channelNo",
                Parameters.user.channelCode);

		mBusinessRequest.setResponseHandler(new ServiceResultCallback() {
			@Override
			public void onEvent(HttpConnectEvent httpConnectEvent) {
				// A network failure passes the card data on, so the dialog offers a retry that
				// repeats this same check with it.
				showTransactionBeforeTransDialog("网络异常", swiperInfo);
			}

			@Override
			public void onSuccess(ResultServices serviceResult) {
				if ("000000".equals(serviceResult.retCode)) {
					// Qualified super call reaches the parent's request building and skips this
					// class's override, which would otherwise loop back into this pre-check.
					BindingActivity.super.startPayment(swiperInfo);
				} else {
					// A server rejection passes null, so the dialog shows only a confirm button
					// that exits the SDK.
					showTransactionBeforeTransDialog(serviceResult.retMsg, null);
				}

			}
		});

		mBusinessRequest.execute();
	}

	private void showTransactionBeforeTransDialog(final String msg,
			final SwiperInfo swiperInfo) {
		// The dialog is built inside runOnUiThread so that it is created on the UI thread
		// whichever thread the response callback runs on.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					final CustomDialog customDialog = new CustomDialog(context);
					customDialog.setCanable(false);
					customDialog.setMessage(msg);

					// A null swiperInfo selects the confirm-and-exit button; a non-null one
					// selects retry, which reruns the pre-check.
					customDialog.setNegativeButton(
							swiperInfo == null ? "确定" : "重试",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									customDialog.dismiss();
									if (swiperInfo == null)
										FenvetixPayment.getInstance().exitSDK();
									else {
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

	public void initPoint() {
	}

	@Override
	protected void addTransParams(RequestParams mobileTransParams) {
		// The parent puts the body JSONObject before calling this method, so the cast finds it and
		// these fields are added to the same body.
		JSONObject jsonBody = (JSONObject) mobileTransParams
				.getParamsObject("body");

		try {
            jsonBody.put("busid", "18X");
			// The fee is zero, converted from yuan to fen in the same way as the amount below.
			jsonBody.put("fee", Utils.yuan2Fen("0"));
			jsonBody.put("banktype", "");

			jsonBody.put("mobileno", Parameters.user.exMobileNum);
			jsonBody.put("tips", "");
            jsonBody.put("issms", "1");
			jsonBody.put("banktype", "");

			// The amount comes from BindingInfo and is converted from yuan to fen for the request
			// body.
			jsonBody.put("amount",
					Utils.yuan2Fen(bindingInfo.getAmount()));
			jsonBody.put("mobile",
                    Parameters.user.exMobileNum);

			jsonBody.put("targetmerceid",
                    Parameters.merchantNoNew);
			jsonBody.put("targettermid",
                    Parameters.targettermid);
            jsonBody.put("areaCode", Parameters.areaCode);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// transactionType is a static field, so it is reset to DEFAULT here to stop later screens
		// from inheriting this flow's type.
		ConstKey.transactionType = TransactionType.DEFAULT;
	}

	@Override
	protected boolean divideNeed() {
		return false;
	}

}
