/*
 * Signs and encrypts a JSON request for the payment channel. The signature and AES ciphertext are
 * then packed with the channel code into a JSON envelope, and that envelope is Base64-encoded.
 */
package com.selribex.app.utils.lkl;

import com.selribex.app.utils.enctype.CipherUtil;
import com.selribex.app.utils.lkl.des.SecurityFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CipherLkl {

	/**
	 * 生成请求参数
	 */
	public static String getParams(String json) throws Exception{    	
    	
		// Parsing first makes malformed input throw before any crypto work. It also means the
		// signer and the encryptor both receive the same re-serialized text.
		JSONObject jsonStr = new JSONObject(json);		
		Map<String,String> tmap = new HashMap<String,String>();		
		String sign;
    	
		//参数签名
		sign = SecurityFactory.getOperator("RSA").sign(jsonStr.toString(), "RSA_PRIVATE_KEY_PLACEHOLDER");
		
		String paramsEnc = SecurityFactory.getOperator("AES").encrypt("AES_KEY_PLACEHOLDER", jsonStr.toString());// 业务参数加密		
		tmap.put("channelCode", "CHANNEL_CODE_PLACEHOLDER");		
		tmap.put("params", paramsEnc);
		tmap.put("sign", sign);
		JSONObject tjsonObject = new JSONObject(tmap);
		return CipherUtil.encodeBase64(tjsonObject.toString());
    }
	
}
