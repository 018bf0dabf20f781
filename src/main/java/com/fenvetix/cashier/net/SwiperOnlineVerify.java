/*
 * Runs a device-verification request for a swiper KSN on a worker thread and reports the outcome
 * through a VerifyListener. startOnlineVerify hands a new instance to MutexThreadManager under the
 * name SwiperOnlineVerify. run sends checkUserDeviceInfo with only the KSN filled in and reads
 * state, plus msg when state is -1, from the JSON data when retCode is 0000. It then turns state
 * into a success or failure callback.
 */
package com.fenvetix.cashier.net;

import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.service.CommonServiceManager;

import org.json.JSONObject;

public class SwiperOnlineVerify implements Runnable {
	
		private VerifyListener verifyListener;
		private String currentKsn;
		
		public static final int VERIFY_PASS = 1;
		public static final int UNOPEN = 0;
		public static final int IMSI_ERROR = -1;
		public static final int USR_CONFLICT = -2;
		public static final int SWIPE_NOT_CONNECTED = 999;
		public static final int TIMEOUT = 999;
		
		public SwiperOnlineVerify(VerifyListener vl,String currentKsn) {
			verifyListener = vl;
			this.currentKsn = currentKsn;
		}

		public static void startOnlineVerify(VerifyListener vl,String currentKsn) {

			MutexThreadManager.runThread("SwiperOnlineVerify", new SwiperOnlineVerify(vl,currentKsn));
		}
		
		@Override
		public void run() {
			if(verifyListener != null) {
				verifyListener.onVerifyStart();
			}
			try{
			String state = "";
			String msg = "";
			ResultForService result = CommonServiceManager.getInstance()
					.checkUserDeviceInfo(
							currentKsn,
							"", "", "", "", "");
			if ("0000".equals(result.retCode)) {
				JSONObject jo = (JSONObject) result.retData;
				state = jo.getString("state");
				if ("-1".equals(state)) {
					msg = jo.getString("msg");
				}
			}
			String errorMsg = "".equals(msg) ? result.errMsg : msg;
			// State VERIFY_PASS counts as success; any other numeric state (UNOPEN, IMSI_ERROR,
			// USR_CONFLICT) is passed on with the server's msg if present, else the service's errMsg.
			int errorCode = Integer.parseInt(state);
			if(errorCode == VERIFY_PASS) {
				verifyListener.onVerifySuccess();
			}else {
				verifyListener.onVerifyFailed(errorCode,errorMsg);
			}
		}catch(Exception e){
			e.printStackTrace();
			verifyListener.onVerifyFailed(TIMEOUT,"Timeout");
		}
	}
}
