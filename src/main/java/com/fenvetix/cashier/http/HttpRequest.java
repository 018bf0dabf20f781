/*
 * Builds and sends one HTTP request through OkHttp, with a DNS step that can swap the host for a
 * resolved address. A caller sets the method, URL, headers, timeout and parameters through the
 * fluent setters, then calls execute, which hands control to executeDns on a pooled worker thread.
 * That worker resolves the host through FenvetixHttpDns, adds a host-setting interceptor and may
 * rewrite the URL to an IP address. It then posts to the main thread, where the method-specific
 * sender builds the body with getBody and enqueues the call with the response handler as its
 * OkHttp callback.
 */
package com.fenvetix.cashier.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvetix.cashier.http.param.BasicNameValuePairOkhttp;
import com.fenvetix.cashier.http.param.HttpRequestParams;
import com.fenvetix.cashier.http.param.RequestParams;
import com.fenvetix.cashier.util.InputStreamUtils;
import com.fenvetix.cashier.util.LogUtil;
import com.fenvetix.cashier.util.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.AbstractMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * JSON type is used for the body when isOldInte is false, File for file and stream parts, and
     * TEXT for plain multipart fields.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType File
            = MediaType.parse("application/octet-stream");
    public static final MediaType TEXT
            = MediaType.parse("text/plain; charset=UTF-8");

    //okhttp的构建工具类
    protected Request.Builder builder = null;
    /**
     * requestURL is the caller's URL; requestURL_ip is filled only when DNS returns addresses, and
     * each sender uses it when it is non-empty, else requestURL.
     */
    protected String requestURL = null;
    protected String requestURL_ip = null;
    //okhttp的访问及设置类
    protected OkHttpClient.Builder httpClient_builder = null;
    /**
     * Created empty in the constructor; callers fill it through getRequestParams before execute.
     */
    protected HttpRequestParams requestParams = null;
    protected HttpResponseHandler responseHandler = null;
    protected IHttpRequestEvents events = null;
    protected RequestMethod requestMethod = RequestMethod.GET;
    protected String cacheRuleName = null;
    protected String tag = null;
    protected Context context = null;
    /**
     * Bound to the main looper so that executeRealRequest can move sending from the DNS worker
     * back to the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public HttpRequest(HttpResponseHandler handler, Context context) {
        this.requestParams = new HttpRequestParams();
        this.httpClient_builder = new OkHttpClient.Builder();
        this.builder = new Request.Builder();
        this.responseHandler = handler;
        this.context = context;
        // Default read timeout of 60 seconds, which setTimeout can override before the client is
        // built.
        this.httpClient_builder.readTimeout(60, TimeUnit.SECONDS);
    }

    public static String getUrlWithQueryString(
            boolean shouldEncodeUrl, String url, RequestParams params) {
        if (url == null) {
            return null;
        }

        if (shouldEncodeUrl) {
            url = url.replace(" ", "%20");
        }

        if (params != null) {
            String paramString = params.getParamString().trim();
            if (!paramString.equals("") && !paramString.equals("?")) {
                url += url.contains("?") ? "&" : "?";
                url += paramString;
            }
        }
        return url;
    }

    /**
     * Static, so it is shared by every instance: true makes getBody send simple parameters
     * form-encoded, and false sends them as a JSON object.
     */
    protected static boolean isOldInte = true;

    private String Tag = "HttpRequest";

    public HttpRequest setRequestMethod(RequestMethod method) {
        this.requestMethod = method;
        return this;
    }

    public String getRequestURL() {
        return this.requestURL;
    }

    public HttpRequest setRequestURL(String requestURL) {
        this.requestURL = requestURL;
        return this;
    }

    public HttpRequest setIHttpRequestEvents(IHttpRequestEvents events) {
        this.events = events;
        return this;
    }

    /**
     * The builder is only read when a sender builds the client on the main thread, so the value
     * must be set before execute dispatches.
     */
    public HttpRequest setTimeout(int timeout) {
        if (this.httpClient_builder == null) {
            return this;
        }
        this.httpClient_builder.readTimeout(timeout, TimeUnit.SECONDS);
        return this;
    }

    public HttpRequestParams getRequestParams() {
        return requestParams;
    }

    public HttpResponseHandler getResponseHandler() {
        return responseHandler;
    }

    public HttpRequest setResponseHandler(HttpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 执行请求
     *
     * @return
     */
    public HttpRequest execute() {
        // A null method falls back to GET so that the switch in executeRealRequest always has a
        // case.
        if (requestMethod == null) {
            requestMethod = RequestMethod.GET;
        }
        // Gives the handler a link back to this request before any callback can fire.
        responseHandler.setHttpRequest(this);
        // Subclass hook; it runs before the URL check, so it fires even when the request is then
        // dropped.
        onExecuteBefore();
        // An empty URL is only logged: no handler or listener callback fires and nothing is sent.
        if (this.requestURL == null || this.requestURL.isEmpty()) {
            LogUtil.e("HttpRequest", "url can not empty!");
            return this;
        }
        executeDns();
        return this;
    }

    /**
     * Uses addHeader, so setting a name twice sends both values; removeHeader drops every value
     * stored under that name.
     */
    public HttpRequest setHeader(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    public HttpRequest removeHeader(String name) {
        builder.removeHeader(name);
        return this;
    }

    //okhttp每次请求需要添加拦截器
    private Interceptor getInterceptor(final String host) {
        // Runs on every call and replaces the URL host with the given name, so a URL rewritten to
        // an IP address is set back to a host name before the chain proceeds.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder().host(host).build();
                Request newRequest = request.newBuilder().url(url).build();
                newRequest = newRequest.newBuilder().build();
                return chain.proceed(newRequest);
            }
        };
    }

    //执行dns解析
    private void executeDns() {
        // The handler's onStart runs on the calling thread, before the worker starts the lookup.
        responseHandler.onStart();
        ThreadUtil.getInstanceForNum(20).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = HttpRequest.this.requestURL;
                    String host = Uri.parse(url).getHost();
                    // A null or empty result skips both the interceptor and the IP rewrite, so the
                    // request goes to requestURL unchanged.
                    List<InetAddress> inetAddresses = FenvetixHttpDns.getInstance().getInetAddresses(true, host);
                    if (inetAddresses != null && inetAddresses.size() != 0) {
                        String hostname = inetAddresses.get(0).getHostName();
                        LogUtil.d(HttpRequest.this.Tag, hostname + "");
                        // If the first address's host name equals the DNS helper's spare host, the
                        // interceptor uses that name; otherwise it restores the original host.
                        if (TextUtils.equals(hostname, FenvetixHttpDns.getInstance().getHost_spare())) {
                            HttpRequest.this.httpClient_builder.interceptors().add(getInterceptor(hostname));
                        } else {
                            HttpRequest.this.httpClient_builder.interceptors().add(getInterceptor(host));
                        }
                        String hostAddress = inetAddresses.get(0).getHostAddress();
                        HttpRequest.this.requestURL_ip = HttpRequest.this.requestURL.replaceFirst(Pattern.quote(host), Matcher.quoteReplacement(hostAddress));
                    }
                    // Still runs on the worker thread; only the sending step moves to the main
                    // thread.
                    executeRealRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure during lookup or dispatch reaches the handler with a null Call,
                    // and a non-IO exception is wrapped in an IOException.
                    responseHandler.onFailure(null, e instanceof IOException ? (IOException) e : new IOException(e));
                    return;
                }
            }
        });
    }

    //执行得到dns结果后，执行网络请求
    private void executeRealRequest() {
        // Added on the worker thread before the post, so every method's request carries it.
        if (this.builder != null && this.responseHandler != null)
            this.builder.addHeader(AsyncHttpClient.Accept, this.responseHandler.getAccept());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The handler gets the original URL, not the IP form. The switch that follows
                // covers all four RequestMethod values.
                responseHandler.setRequestURI(requestURL);
                //根据类型执行具体访问方法
                switch (requestMethod) {
                    case POST:
                        post();
                        break;
                    case GET:
                        get();
                        break;
                    case PUT:
                        put();
                        break;
                    case DELETE:
                        delete();
                        break;
                }
            }
        });
    }

    //post方式
    private String post() {
        if (this.builder != null && this.httpClient_builder != null) {
            // The IP form of the URL is used when DNS produced one.
            builder.url(TextUtils.isEmpty(requestURL_ip) ? requestURL : requestURL_ip);
            RequestBody body = getBody(requestParams);
            // A null body means getBody has already fired the listener's onFailure and onFinish;
            // the handler is then also told, with a null Call.
            if (body == null) {
                responseHandler.onFailure(null, new IOException("request body not built"));
                return null;
            }
            builder.post(body).build();
            // A fresh OkHttpClient is built from the shared builder, so it carries the interceptor
            // and timeout. The call is enqueued asynchronously, and the response or error goes to
            // responseHandler.
            httpClient_builder.build().newCall(builder
                    .build()).enqueue(responseHandler);
        }
        return null;
    }

    //get方式
    private String get() {
        if (this.builder == null || this.httpClient_builder == null) {
            return null;
        }
        builder.url(getUrlWithQueryString(true, TextUtils.isEmpty(requestURL_ip) ? requestURL : requestURL_ip, requestParams));
        builder.get().build();
        Call c = httpClient_builder.build().newCall(builder
                .build());
        c.enqueue(responseHandler);
        return null;
    }

    //put方式
    private String put() {
        // PUT follows the same path as POST, differing only in the builder's method call.
        if (this.builder != null && this.httpClient_builder != null) {
            builder.url(TextUtils.isEmpty(requestURL_ip) ? requestURL : requestURL_ip);
            RequestBody body = getBody(requestParams);
            if (body == null) {
                responseHandler.onFailure(null, new IOException("request body not built"));
                return null;
            }
            builder.put(body).build();
            Call c = httpClient_builder.build().newCall(builder
                    .build());
            c.enqueue(responseHandler);
        }
        return null;
    }

    //delete方式
    private String delete() {
        if (this.builder != null && this.httpClient_builder != null) {
            builder.url(TextUtils.isEmpty(requestURL_ip) ? requestURL : requestURL_ip);
            RequestBody body = getBody(requestParams);
            // DELETE also sends a body built by getBody, and it fails the same way as POST when
            // none is built.
            if (body == null) {
                responseHandler.onFailure(null, new IOException("request body not built"));
                return null;
            }
            builder.delete(body).build();
            Call c = httpClient_builder.build().newCall(builder
                    .build());
            c.enqueue(responseHandler);
        }
        return null;
    }

    /**
     * Empty hook that subclasses can override; execute calls it after defaulting the method and
     * linking the handler.
     */
    protected void onExecuteBefore() {
    }

    /**
     * 执行开始事件。
     */
    public void onStart() {
        // Each listener forwarder is a no-op while no IHttpRequestEvents is set.
        if (events == null) {
            return;
        }
        this.events.onStart(this);
    }

    /**
     * 执行结束事件。
     */
    public void onFinish() {
        if (events == null) {
            return;
        }
        this.events.onFinish(this);
    }

    /**
     * 执行成功事件。
     */
    public void onSuccess() {
        if (events == null) {
            return;
        }
        this.events.onSuccess(this);
    }

    /**
     * 执行失败事件。
     */
    public void onFailure(BaseException ex) {
        if (events == null) {
            return;
        }
        this.events.onFailure(this, ex);
    }

    /**
     * 执行取消事件。
     */
    public void onCancel() {
        if (events == null) {
            return;
        }
        this.events.onCancel(this);
    }

    /**
     * Chooses the encoding from the parameters. With no files and no streams, getParamsList goes
     * into a form or JSON body depending on isOldInte. With files, getNameValuePairs become text
     * parts plus one part per file. Otherwise the streams are read into memory as parts. Files
     * take precedence: when both exist, the streams are not sent.
     */
    public RequestBody getBody(RequestParams requestParams) {
        RequestBody body;
        if (requestParams.getfilePairs().size() == 0 && requestParams.getStreamPairs().size() == 0) {
            if (isOldInte) {
                FormBody.Builder formBody = new FormBody.Builder();
                for (int index = 0; index < requestParams.getParamsList().size(); index++) {
                    BasicNameValuePairOkhttp basic = (BasicNameValuePairOkhttp) requestParams.getParamsList().get(index);
                    try {
                        formBody.add(basic.getName(), basic.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A bad pair reports failure and finish, and no body is built.
                        onFailure(new OkhttpParamException(e.getMessage()));
                        onFinish();
                        return null;
                    }
                }
                body = formBody.build();
            } else {
                JSONObject json = new JSONObject();
                for (int index = 0; index < requestParams.getParamsList().size(); index++) {
                    BasicNameValuePairOkhttp basic = (BasicNameValuePairOkhttp) requestParams.getParamsList().get(index);
                    try {
                        // A null string value falls back to getObject, so non-string values go
                        // into the JSON as objects.
                        json.put(basic.getName(), basic.getValue() == null ? basic.getObject() : basic.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unlike the form branch, the loop continues after reporting, and a body
                        // is still returned.
                        onFailure(new OkhttpParamException(e.getMessage()));
                        onFinish();
                    }
                }
                // Only JSON of 2500 characters or fewer is logged; longer JSON logs a fixed notice
                // instead.
                if (json.toString().length() > 2500) {
                    LogUtil.print("addParams", "参数太长---------------》");
                } else {
                    LogUtil.print("addParams", json.toString());
                }
                body = RequestBody.create(JSON, json.toString());
            }
        } else {
            MultipartBody.Builder requestBody;
            if (requestParams.getfilePairs().size() != 0) {
                requestBody = new MultipartBody.Builder();
                requestBody.setType(MultipartBody.FORM);
                for (int index = 0; index < requestParams.getNameValuePairs().size(); index++) {
                    BasicNameValuePairOkhttp entry = (BasicNameValuePairOkhttp) requestParams.getNameValuePairs().get(index);
                    LogUtil.d("addParams", entry.getName() + ":" + entry.getValue());
                    // Each plain field becomes a text part whose Content-Disposition carries the
                    // field name.
                    requestBody.addPart(
                            Headers.of("Content-Disposition", "form-data; name=\"" + entry.getName() + "\""),
                            RequestBody.create(TEXT, entry.getValue()));
                }
                ConcurrentHashMap<String, RequestParams.FileWrapper> fileLists = requestParams.getfilePairs();
                for (String filename : ((AbstractMap<String, RequestParams.FileWrapper>) fileLists).keySet()) {
                    RequestParams.FileWrapper appFile = fileLists.get(filename);
                    if (appFile != null) {
                        // The map key becomes the part's field name, and the file is sent as
                        // octet-stream with a binary transfer-encoding header.
                        requestBody.addPart(Headers.of("Content-Disposition", "form-data; name=\""
                                        + filename + "\"; filename=\"null\"", "Content-Transfer-Encoding",
                                "binary"), RequestBody.create(File, appFile.file));
                    }
                }
                body = requestBody.build();
            } else {
                requestBody = new MultipartBody.Builder();
                requestBody.setType(MultipartBody.FORM);
                for (int index = 0; index < requestParams.getNameValuePairs().size(); index++) {
                    BasicNameValuePairOkhttp entry = (BasicNameValuePairOkhttp) requestParams.getNameValuePairs().get(index);
                    LogUtil.d("addParams", entry.getName() + ":" + entry.getValue());
                    requestBody.addPart(
                            Headers.of("Content-Disposition", "form-data; name=\"" + entry.getName() + "\""),
                            RequestBody.create(TEXT, entry.getValue()));
                }
                ConcurrentHashMap<String, RequestParams.StreamWrapper> streamLists = requestParams.getStreamPairs();
                for (String filename : ((AbstractMap<String, RequestParams.StreamWrapper>) streamLists).keySet()) {
                    RequestParams.StreamWrapper stream = streamLists.get(filename);
                    if (stream != null) {
                        ByteArrayOutputStream os = null;
                        try {
                            InputStream is = stream.inputStream;
                            // Reads the whole stream into memory in 1024-byte chunks, because the
                            // part is built from a byte array; the finally block closes the input
                            // even when a read fails.
                            byte[] buffer = new byte[1024];
                            int len;
                            os = new ByteArrayOutputStream();
                            try {
                                while ((len = is.read(buffer)) != -1) {
                                    os.write(buffer, 0, len);
                                }
                            } finally {
                                is.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            onFailure(new OkhttpParamException(e.getMessage()));
                            onFinish();
                            return null;
                        }
                        requestBody.addPart(Headers.of("Content-Disposition", "form-data; name=\""
                                        + filename + "\"; filename=\"null\"", "Content-Transfer-Encoding",
                                "binary"), RequestBody.create(File, os.toByteArray()));
                    }
                }
                body = requestBody.build();
            }
        }
        return body;
    }

    //ssl设置
    private static final String CERTIFICATE_FORMAT = "X509";
    private static final String PROTOCOL_TYPE = "TLS";
    private static final String KEY_STORE_TYPE_P12 = "PKCS12";
    private static final String KEY_STORE_TYPE_BKS = "BKS";
    private static final String KEY_STORE_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER";
    private static final String KEY_STORE_TRUST_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER";

    /**
     * Loads a PKCS12 client key store and a BKS store from the byte arrays in CertificateCode,
     * then builds a TLS context from their key and trust managers. needSsl is only logged. Any
     * exception is printed and the method returns null.
     */
    public SSLSocketFactory getSslSocketFactory(boolean needSsl) {
        SSLSocketFactory ssfFactory = null;
        LogUtil.d(Tag, needSsl + "");

        try {
            // 取得SSL的SSLContext实例
            KeyStore clientKeyStore = KeyStore.getInstance(KEY_STORE_TYPE_P12);
            KeyStore trustStore = KeyStore.getInstance(KEY_STORE_TYPE_BKS);
            InputStream ksIn = InputStreamUtils.byteTOInputStream(CertificateCode.CLIENT);
            InputStream tsIn = InputStreamUtils.byteTOInputStream(CertificateCode.TRUST);
            clientKeyStore.load(ksIn, KEY_STORE_PASSWORD.toCharArray());
            trustStore.load(tsIn, KEY_STORE_TRUST_PASSWORD.toCharArray());
            ksIn.close();
            tsIn.close();
            SSLContext sslContext = SSLContext.getInstance(PROTOCOL_TYPE);
            // The same "X509" name is used as the algorithm for both the trust manager factory and
            // the key manager factory.
            TrustManagerFactory tf = TrustManagerFactory.getInstance(CERTIFICATE_FORMAT);
            KeyManagerFactory kf = KeyManagerFactory.getInstance(CERTIFICATE_FORMAT);
            tf.init(trustStore);
            kf.init(clientKeyStore, KEY_STORE_PASSWORD.toCharArray());
            // Trust managers come from the embedded trust store.
            sslContext.init(kf.getKeyManagers(), tf.getTrustManagers(), null);
            ssfFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }

    /**
     * Each value maps to one sender in executeRealRequest.
     */
    public enum RequestMethod {
        GET(), POST(), PUT(), DELETE();
    }

}
