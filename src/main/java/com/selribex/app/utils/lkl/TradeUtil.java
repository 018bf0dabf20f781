/*
 * Starts a payment through FenvetixPayment and reacts to its outcome callbacks. The constructor
 * stores the context and the activation flag. requestForParam passes the prepared parameter string
 * together with the saved longitude and latitude. On timeout, interruption or failure, the
 * listener shows a tip and calls the optional OnError callback. On success it decodes the Base64
 * JSON reply and, for retCode "0000", opens either the activation or the swipe success screen.
 */
package com.selribex.app.utils.lkl;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.selribex.app.api.model.trade.RateBean;
import com.selribex.app.ui.trade.ActiveSuccessActivity;
import com.selribex.app.ui.trade.SwipSuccessActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.common.ShowTipUtil;
import com.selribex.app.utils.common.TextUtil;
import com.selribex.app.utils.enctype.CipherUtil;
import com.selribex.app.utils.phone.SharedPreferencesUtils;
import com.fenvetix.cashier.ui.core.BusinessCode;
import com.fenvetix.cashier.ui.core.BusinessListener;
import com.fenvetix.cashier.ui.core.FenvetixPayment;

import org.json.JSONObject;

public class TradeUtil {

	private Context mContext;
	FenvetixPayment fenvetixPayment;
	/** 是否是激活  */
	private boolean isActive = false;
	RateBean rateBean;//费率对象
	
	/**
	 * Callbacks run against this instance's isActive, rateBean and mListener. Those fields should
	 * be set before requestForParam is called.
	 */
	BusinessListener listener = new BusinessListener() {
		@Override
		public void onBusinessTimeout(BusinessCode code) {
			ShowTipUtil.showTip(code + "");
			if(mListener != null){
				mListener.getScore();
			}
		}

		/**用户中断*/
		@Override
		public void onInterrupted(BusinessCode code, int errorCode, String msg) {
			Log.e("------err--2-", msg);
			ShowTipUtil.showTip(msg);
			if(mListener != null){
				mListener.getScore();
			}
		}

		/**业务成功*/
		@Override
		public void onBusinessSucceed(BusinessCode code, String resp) {
			// An empty response opens no screen and does not call OnError.
			if (TextUtil.isEmpty(resp)) {
				return;
			}
			try {
				String s = CipherUtil.decodeBase64String(resp);
				Log.e("------TradeUtil-resp--", s);
				JSONObject jsonObject = new JSONObject(s);
				if (jsonObject.has("retCode")) {
					// Any missing or different retCode is ignored silently.
					if ("0000".equals(jsonObject.getString("retCode"))) {
						if(isActive){
							AppManager.getInstance().showActivity(ActiveSuccessActivity.class, null);
						}else{
							Bundle bundle = new Bundle();
							// Carries whatever setRateBean last stored; this is null if it was
							// never set.
							bundle.putSerializable("trade_rate", getRateBean());
							AppManager.getInstance().showActivity(SwipSuccessActivity.class, bundle);
						}
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**业务失败*/
		@Override
		public void onBusinessFailed(BusinessCode code, String errCode, String errMsg) {
			Log.e("------err--1-", errMsg);
			ShowTipUtil.showTip(errMsg);
			if(mListener != null){
				mListener.getScore();
			}
		}
	};

	public RateBean getRateBean() {
		return rateBean;
	}

	public void setRateBean(RateBean rateBean) {
		this.rateBean = rateBean;
	}
	
	
	/**拉卡拉支付失败时，再获取一次积分*/
	OnError mListener;
	
	public interface OnError{
		void getScore();
	}
	
	public void setmListener(OnError l){
		mListener = l;
	}

	public TradeUtil(Context context, boolean isActive) {// 实例化lakalaPayment
		mContext = context;
		this.isActive = isActive;
		fenvetixPayment = FenvetixPayment.getInstance();
		
	}
	
	public void requestForParam(String param) {//调用支付接口
		// Stored coordinates are cast to String. When no value is saved, "0" is sent.
		fenvetixPayment.startPayment(mContext, listener, param, (String)SharedPreferencesUtils.getParam(mContext, "longitude", "0"), (String)SharedPreferencesUtils.getParam(mContext, "latitude", "0"));
	}

}
