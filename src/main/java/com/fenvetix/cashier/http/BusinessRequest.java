package com.fenvetix.cashier.http;

import android.content.Context;

import com.fenvetix.cashier.common.Parameters;

/**
 * 业务服务器的okhttp请求：地址为 baseURL + 接口路径，参数以表单发送。
 */
public class BusinessRequest extends HttpRequest {

    /**
     * 业务服务器地址(以/结尾)，启动时可改为本机的服务
     */
    public static String baseURL = "https://mpos.cashier.example/";

    protected BusinessRequest(Context context, String path, RequestMethod method) {
        super(null, context);
        setRequestURL(baseURL + path);
        setRequestMethod(method);
    }

    public static BusinessRequest obtainRequest(String path, RequestMethod method) {
        return new BusinessRequest(Parameters.context, path, method);
    }

    /**
     * 应答解析后在主线程回调
     */
    public HttpRequest setResponseHandler(ServiceResultCallback callback) {
        return setResponseHandler(new ResultDataSDKResponseHandler(callback));
    }

    @Override
    protected void onExecuteBefore() {
        isOldInte = true;
    }
}
