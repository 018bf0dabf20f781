/*
 * Checks SHA-256 signatures on JSON messages by joining selected fields with "&", hashing them
 * with Sha256Util and comparing the result case-insensitively to a supplied value. isSign first
 * decrypts an inner JSON payload and returns it only when the signature matches; isTrade checks
 * flat fields against mac.
 */
package com.fenvetix.cashier.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUtil {

    public static String isSign(JSONObject jsonObject) {
        String signature = jsonObject.optString("signature");
        if (TextUtils.isEmpty(signature))
            return "";
        String userToken = jsonObject.optString("userToken");
        // A missing signature or a token under 16 characters returns "" early.
        if (userToken.length() < 16)
            return "";
        String encryptStr = jsonObject.optString("encryptStr");
        // The first 16 characters of userToken go to DESUtil.decryptDES with the ciphertext, and
        // the result must parse as JSON.
        encryptStr = DESUtil.decryptDES(encryptStr, userToken.substring(0, 16));
        try {
            JSONObject jo = new JSONObject(encryptStr);
            String orderId = jo.optString("orderId");
            String amount = jo.optString("amount");
            String psamNo = jo.optString("psamNo");
            String fenvetixOrderId = jo.optString("fenvetixOrderId");
            JSONObject merchantInfo = jo.optJSONObject("merchantInfo");
            String sn = merchantInfo == null ? "" : merchantInfo.optString("accountNo");
            // Example: orderId "A1", amount "100" and no other fields give "A1&100&&&" + userToken
            // + "&", since optString yields "" for absent keys.
            if (signature.equalsIgnoreCase(Sha256Util.getSHA256(orderId + "&" + amount + "&" + psamNo + "&" + fenvetixOrderId
                    + "&" + userToken + "&" + sn)))
                return encryptStr;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isTrade(JSONObject jsonObject) {
        String signature = jsonObject.optString("mac");
        if (TextUtils.isEmpty(signature))
            return false;
        String sid = jsonObject.optString("sid");
        String retcode = jsonObject.optString("retcode");
        String errmsg = jsonObject.optString("errmsg");
        String amount = jsonObject.optString("amount");
        String busid = jsonObject.optString("busid");
        String pan = jsonObject.optString("pan");
        String sysref = jsonObject.optString("sysref");
        String sytm = jsonObject.optString("sytm");
        String termid = jsonObject.optString("termid");
        String lpmercd = jsonObject.optString("lpmercd");
        // Fields join in a fixed order; an absent one still leaves an empty slot between
        // separators.
        if (signature.equalsIgnoreCase(Sha256Util.getSHA256(sid + "&" + retcode + "&" + errmsg + "&" + amount + "&" + busid + "&"
                + pan + "&" + sysref + "&" + sytm + "&" + termid + "&" + lpmercd))) {
            return true;
        }
        return false;
    }

}
