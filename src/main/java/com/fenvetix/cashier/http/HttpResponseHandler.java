package com.fenvetix.cashier.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * okhttp回调的基础处理：记下应答码和应答体，子类在主线程上解析。
 */
public abstract class HttpResponseHandler extends AsyncHttpResponseHandler {

    protected int statusCode;
    protected String responseBody;
    protected HttpRequest request;

    public void setHttpRequest(HttpRequest request) {
        this.request = request;
    }

    public String getAccept() {
        return AsyncHttpClient.Accept_JSON;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        statusCode = response.code();
        responseBody = response.body() == null ? "" : response.body().string();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (request != null) {
            request.onFailure(new BaseException(e));
            request.onFinish();
        }
    }
}
