/*
 * Runs a two-step key exchange with the server for the terminal identified by Parameters.KSN. A
 * "sign" POST returns a tpk; only if that succeeds is a "checkin" POST sent, which returns a pik
 * and a mak. All three keys are stored through TerminalKey. Callers get the shared instance and
 * call startValidate with a listener. That listener is kept in a field and used by both steps, so
 * every outcome of either request is reported to it.
 */
package com.fenvetix.cashier.swiper;

import android.text.TextUtils;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.http.HttpConnectEvent;
import com.fenvetix.cashier.http.HttpRequest;
import com.fenvetix.cashier.http.NewBusinessRequest;
import com.fenvetix.cashier.http.ResultServices;
import com.fenvetix.cashier.http.ServiceResultCallback;
import com.fenvetix.cashier.util.DeviceUtil;
import com.fenvetix.cashier.util.LogUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminalKeyUtil {

    /**
     * 验证的回调
     */
    OnValidateListener onValidateListener;

    /**
     * 单实例
     */
    static TerminalKeyUtil terminalKeyUtil;

    /**
     * 获取该工具类,为单实例的
     *
     * @return 返回该工具类
     */
    public static TerminalKeyUtil getInstance() {

        // Created on the first call and reused afterwards, so all callers share one listener
        // field.
        if (terminalKeyUtil == null) {
            terminalKeyUtil = new TerminalKeyUtil();
        }
        return terminalKeyUtil;
    }


    /**
     * 提供回调的方式来验证
     *
     * @param onValidateListener 回调
     */
    public void startValidate(OnValidateListener onValidateListener) {

        // Kept in a field rather than passed along, because startCheckin's callbacks report to the
        // same listener.
        this.onValidateListener = onValidateListener;

        NewBusinessRequest request = NewBusinessRequest.obtainRequest("sign",
                HttpRequest.RequestMethod.POST);

        // sid,tenantId,appId,body
        request.getRequestParams().put(
                "sid", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        request.getRequestParams().put("tenantId", Parameters.user.channelCode);
        request.getRequestParams().put("appId", Parameters.user.appId);
        LogUtil.d("startValidate","tenantId:"+Parameters.user.channelCode);
        LogUtil.d("startValidate","appId:"+Parameters.user.appId);
        JSONObject body = new JSONObject();
        try {
            body.put("termid", Parameters.KSN);
            String ipAddress = DeviceUtil.getIPAddress(Parameters.context);
            // Falls back to the loopback address when no IP can be read, so ipaddr is never empty.
            body.put("ipaddr", TextUtils.isEmpty(ipAddress) ? "127.0.0.1" : ipAddress);

        } catch (JSONException e) {
            // A JSON failure is only logged, so the request is still sent, possibly with a partial
            // body.
            e.printStackTrace();
        }

        request.getRequestParams().put("body", body);

        // 请求完成回调
        request.setResponseHandler(new ServiceResultCallback() {
            @Override
            public void onEvent(HttpConnectEvent event) {
                // Any connection event is reported as a network failure; no key is stored and the
                // check-in is not started.
                onValidateListener.onSuccese(false, "网络异常");
            }

            @Override
            public void onSuccess(ResultServices result) {
                // Success needs two checks: the envelope code "000000" and then retcode "00"
                // inside the retData JSON.
                if ("000000".equals(result.retCode)) {

                    try {
                        JSONObject jsonObject = new JSONObject(result.retData);
                        // On success the listener is not called here; its result comes from the
                        // check-in step, so a failed check-in still leaves the new tpk saved.
                        if ("00".equals(jsonObject.optString("retcode"))) {
                            //保存tpk
                            TerminalKey.setTpkNew(Parameters.KSN, jsonObject.optString("tpk"));
                            //开始签到
                            startCheckin();
                        } else {
                            onValidateListener.onSuccese(false, jsonObject.optString("errmsg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparsable retData ends the flow with a fixed parse-error message.
                        onValidateListener.onSuccese(false, "解析异常");
                    }

                } else {
                   // An envelope failure passes the server's retMsg through unchanged.
                   onValidateListener.onSuccese(false, result.retMsg);
                }
            }

        });

        request.execute();

    }

    /**
     * 开始签到
     */
    private void startCheckin() {
        // Built exactly like the sign request, except for the "checkin" service name.
        NewBusinessRequest request = NewBusinessRequest.obtainRequest("checkin",
                HttpRequest.RequestMethod.POST);

        // sid,tenantId,appId,body
        request.getRequestParams().put(
                "sid", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        request.getRequestParams().put("tenantId", Parameters.user.channelCode);
        request.getRequestParams().put("appId", Parameters.user.appId);

        JSONObject body = new JSONObject();
        try {
            body.put("termid", Parameters.KSN);
            String ipAddress = DeviceUtil.getIPAddress(Parameters.context);
            body.put("ipaddr", TextUtils.isEmpty(ipAddress) ? "127.0.0.1" : ipAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.getRequestParams().put("body", body);

        // 请求完成回调
        request.setResponseHandler(new ServiceResultCallback() {
            @Override
            public void onEvent(HttpConnectEvent event) {
                // A connection failure at this stage also ends the flow as a network error.
                onValidateListener.onSuccese(false, "网络异常");
            }

            @Override
            public void onSuccess(ResultServices result) {
                if ("000000".equals(result.retCode)) {

                    try {
                        JSONObject jsonObject = new JSONObject(result.retData);
                        if ("00".equals(jsonObject.optString("retcode"))) {
                            TerminalKey.setPikNew(Parameters.KSN, jsonObject.optString("pik"));
                            TerminalKey.setMacNew(Parameters.KSN, jsonObject.optString("mak"));
                            // Success is reported, with an empty message, only after both pik and
                            // mak are stored.
                            onValidateListener.onSuccese(true, "");

                        } else {
                            // A server-side rejection forwards errmsg, which optString turns into
                            // an empty string if it is absent.
                            onValidateListener.onSuccese(false, jsonObject.optString("errmsg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        onValidateListener.onSuccese(false, "解析异常");
                    }

                } else {
                    onValidateListener.onSuccese(false, result.retMsg);
                }
            }

        });

        request.execute();

    }

    /**
     * 验证的回调
     */
    public interface OnValidateListener {
        /**
         * 获取是否验证成功
         *
         * @param isSuccese true:验证成功
         * @param errorMsg 失败的原因
         */
        void onSuccese(boolean isSuccese, String errorMsg);
    }

}
