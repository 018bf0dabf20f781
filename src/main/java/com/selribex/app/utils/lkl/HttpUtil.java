/*
 * Builds and sends requests to a payment backend. requestParam flattens a RequestInfo into a JSON
 * string; identity and card fields are optional, and the merchant id is added only for two
 * operation codes. postRequest form-encodes name/value pairs, posts them and parses a 200 reply as
 * JSON.
 */
package com.selribex.app.utils.lkl;

import android.util.Log;

import com.selribex.app.api.model.trade.RequestInfo;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil {


	public static String requestParam(RequestInfo requestInfo) {
		Log.e("", requestInfo.toString());
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("channelCode", requestInfo.getChannelCode());

			jsonObj.put("orderId", requestInfo.getOrderId());

			// The partner order number reuses the same order id as orderId.
			jsonObj.put("srcPartnerOrderNo", requestInfo.getOrderId());

			jsonObj.put("amount", requestInfo.getAmount());

			jsonObj.put("userId", requestInfo.getUserId());

			jsonObj.put("phoneNumber", requestInfo.getPhoneNumber());

			jsonObj.put("productName", requestInfo.getProductName());

			jsonObj.put("productDesc", requestInfo.getProductDesc());

			jsonObj.put("remark", requestInfo.getRemark());

			jsonObj.put("callbackUrl", requestInfo.getCallbackUrl());

			jsonObj.put("random", requestInfo.getRandnum());

			jsonObj.put("timestamp", requestInfo.getTimestamp());

			jsonObj.put("expriredtime", requestInfo.getExpriredtime());

			jsonObj.put("optCode", requestInfo.getOptCode());

			jsonObj.put("ver", requestInfo.getVer());
            
            jsonObj.put("expriredtime", requestInfo.getExpriredtime());
			
			jsonObj.put("tranceCardType", requestInfo.getTranceCardType());
			
			// Only an exact empty string skips the field; a null value does not match "" and still
			// reaches put.
			if(!"".equals(requestInfo.getIdCardNo())){
				jsonObj.put("idCardNo", requestInfo.getIdCardNo());
			}
			
			if(!"".equals(requestInfo.getRealName())){
				jsonObj.put("realName", requestInfo.getRealName());
			}
			
			if(!"".equals(requestInfo.getTransCardNo())){
				jsonObj.put("transCardNo", requestInfo.getTransCardNo());
			}
			
			// mercId is sent only when the operation code is P00008 or P00010; for every other
			// code it is left out.
			if("P00008".equals(requestInfo.getOptCode()) 
				|| "P00010".equals(requestInfo.getOptCode())){
				jsonObj.put("mercId", requestInfo.getMercId());
			}

		} catch (Exception e) {
		}

		// If any put throws, the exception is swallowed and the fields added so far are still
		// returned.
		return jsonObj.toString();
	}

		
    /**
     * Each pair is logged, then the form is sent with a new DefaultHttpClient. A 200 status
     * returns the parsed JSON body. Any other status aborts the request and returns null. Network
     * and JSON parse errors propagate to the caller.
     */
    private static JSONObject postRequest(String requestUrl,List<NameValuePair> nameValuePairs) throws Exception{
		JSONObject jO = null;
        HttpPost httpPost = new HttpPost(requestUrl);
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
        for(int i=0;i<nameValuePairs.size();i++){
        	Log.d("------>", nameValuePairs.get(i).getName()+":"+nameValuePairs.get(i).getValue());
        }
        httpPost.setEntity(entity);
        HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			 String strResult = EntityUtils.toString(httpResponse.getEntity());
			 jO = new JSONObject(strResult);
		} else {
			try {
				// Aborting releases the request. If abort itself fails, the error is rethrown as a
				// RuntimeException carrying only the original message.
				httpPost.abort();
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		return jO;
	}
}
