/*
 * Turns OkHttp results into ServiceResultCallback calls, posting every callback onto the main
 * looper so callbacks and Toasts run on the UI thread. For status 200, a URL ending in ".js" gets
 * its raw body as retData. Any other 200 body is parsed as a JSON envelope: retStatus.retCode,
 * retStatus.errMsg and retData. Code 000103 triggers refreshToken and still delivers the result,
 * while 000104 shows the login dialog and delivers nothing. Other statuses go to manageErro, which
 * picks a Toast and an HttpConnectEvent. Transport failures send EXCEPTION.
 */
package com.fenvetix.cashier.http;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.util.LogUtil;
import com.fenvetix.shoukuanhy.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 网络请求结果回调工具类
 */
public class ResultDataSDKResponseHandler extends HttpResponseHandler {
    private static final String TAG = ResultDataSDKResponseHandler.class.getName();
    /**
     * May be null; every use is guarded, so a null callback simply drops results.
     */
    private ServiceResultCallback serviceResultCallback;

    /**
     * Gates every Toast in showToast, including the cases that ignore isShow.
     */
    private boolean audioToast = true;// 系统是否弹框提示
    /**
     * Controls most of the Toasts for this request; the one-argument constructor sets it to true.
     */
    private boolean isShow = true;

    /**
     * OkHttp calls onResponse and onFailure on a worker thread, so UI work is posted through this
     * main-looper Handler.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public ResultDataSDKResponseHandler(ServiceResultCallback serviceResultCallback) {
        this.isShow = true;
        this.serviceResultCallback = serviceResultCallback;
    }

    public ResultDataSDKResponseHandler(boolean isShow, ServiceResultCallback serviceResultCallback) {
        this.isShow = isShow;
        this.serviceResultCallback = serviceResultCallback;
    }

    public ServiceResultCallback getServiceResultCallback() {
        return serviceResultCallback;
    }

    @Override
    public void onResponse(final Call call, Response response) throws IOException {
        // The parent handler runs first, on the calling thread; the posted runnable reads
        // statusCode and responseBody when it later runs.
        super.onResponse(call, response);
        handler.post(new Runnable() {//使用主线程Handler回调
            @Override
            public void run() {
                if (statusCode == 200) {
                    ResultServices resultServices = new ResultServices();
                    // Script bodies are not JSON, so they bypass parsing. This return comes before
                    // the try, so request.onFinish is not called on this path.
                    if (call.request().url().toString().endsWith(".js")) {
                        resultServices.retData = responseBody;
                        if (serviceResultCallback != null) {
                            serviceResultCallback.onSuccess(resultServices);
                        }
                        return;
                    }

                    try {
                        LogUtil.print(TAG, "fullUrl:" + getRequestURI());
                        LogUtil.print(TAG, "statusCode:" + String.valueOf(statusCode));
                        LogUtil.print(TAG, "responseString:" + responseBody);
                        JSONObject jsonResult = new JSONObject(responseBody);
                        // If retStatus is missing, optJSONObject returns null and the next line
                        // throws a NullPointerException. That exception is caught below and
                        // reported as RESPONSE_ERROR.
                        JSONObject retStatus = jsonResult.optJSONObject("retStatus");
                        resultServices.retCode = retStatus.optString("retCode");
                        resultServices.retMsg = retStatus.optString("errMsg");
                        resultServices.retData = jsonResult.optString("retData");

                        // 000103 starts a token refresh with no callback and then falls through to
                        // onSuccess. 000104 returns early, but the finally block still calls
                        // onFinish.
                        if ("000103".equals(resultServices.retCode)) {
                            refreshToken(null);
                        } else if ("000104".equals(resultServices.retCode)) {
                            toLoginDialog("您的登录状态异常，请重新登录");
                            return;
                        }

                        if (serviceResultCallback != null) {
                            serviceResultCallback.onSuccess(resultServices);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (serviceResultCallback != null) {
                            serviceResultCallback.onEvent(HttpConnectEvent.RESPONSE_ERROR);
                        }
                    } finally {
                        request.onFinish();
                    }

                } else {
                    manageErro();

                }
            }
        });
    }

    @Override
    public void onFailure(final Call call, IOException e) {
        super.onFailure(call, e);
        handler.post(new Runnable() {//使用主线程Handler回调
            @Override
            public void run() {
                // A Toast appears only when both isShow and audioToast are true; the event is
                // always sent if a callback exists.
                if (isShow) {
                    showToast(R.string.fenvetix_network_fail);
                }
                HttpConnectEvent httpConnectEvent = HttpConnectEvent.EXCEPTION;
                if (serviceResultCallback != null) {
                    serviceResultCallback.onEvent(httpConnectEvent);
                }
            }
        });
    }

    /**
     * Maps statusCode to a toast and an event. 401 and 403 return before the final block, so
     * no event is sent and onFinish is not called there.
     */
    public void manageErro(){
        HttpConnectEvent httpConnectEvent = HttpConnectEvent.EXCEPTION;
        // Any 5xx, for example 503, sends RESPONSE_ERROR with no Toast. onFinish runs only when a
        // callback is set.
        if(statusCode >= 500 && statusCode < 600){
            httpConnectEvent = HttpConnectEvent.RESPONSE_ERROR;
            if(serviceResultCallback != null){
                serviceResultCallback.onEvent(httpConnectEvent);
                request.onFinish();
            }
            return;
        }

        switch (statusCode){
            case 401:
                toLoginDialog(Parameters.context.getString(R.string.fenvetix_plat_login_state_error));
                return;

            case 403:
                refreshToken(serviceResultCallback);
                return;

            case 404:
                httpConnectEvent = HttpConnectEvent.RESPONSE_ERROR;
                if (isShow) {
                    showToast(R.string.fenvetix_plat_http_004);
                }
                break;

            case 9999:
                httpConnectEvent = HttpConnectEvent.RESPONSE_ERROR;
                if (isShow) {
                    showToast(R.string.fenvetix_plat_http_004);
                }
                break;

            case 1000:
            case 1003:
                httpConnectEvent = HttpConnectEvent.EXCEPTION;
                if (isShow) {
                    showToast(R.string.fenvetix_network_fail);
                }
                break;

            // These two codes show their Toast whatever isShow is; only audioToast can suppress
            // it.
            case 1002:
            case 1006:
                httpConnectEvent = HttpConnectEvent.ERROR;
                showToast(R.string.fenvetix_network_fail);
                break;

            // 400 has no break, so it falls into default. With isShow true, the user sees the 005
            // Toast followed by the network-fail Toast, and the event is EXCEPTION.
            case 400:
                if (isShow) {
                    showToast(R.string.fenvetix_plat_http_005);
                }
                // 400 继续走下面的通用处理
            default://其他网络错误
                httpConnectEvent = HttpConnectEvent.EXCEPTION;
                if (isShow) {
                    showToast(R.string.fenvetix_network_fail);
                }
                break;
        }

        // As in the 5xx branch, onFinish is tied to having a callback, so with a null callback
        // neither the event nor onFinish happens.
        if(serviceResultCallback != null){
            serviceResultCallback.onEvent(httpConnectEvent);
            request.onFinish();
        }
    }


    private void showToast(int resId) {
        if (audioToast) {
            // Uses the shared Parameters.context, so it needs no Activity but depends on that
            // context being set.
            Toast.makeText(Parameters.context, Parameters.context.getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isAudioToast() {
        return audioToast;
    }

    /**
     * Returns this so it can be chained onto the constructor when the handler is created.
     */
    public ResultDataSDKResponseHandler setAudioToast(boolean audioToast) {
        this.audioToast = audioToast;
        return this;
    }

    public static void refreshToken(ServiceResultCallback serviceResultCallback){}

    public static void toLoginDialog(final String msg){}

    @Override
    public void onStart() {
        super.onStart();

    }
}
