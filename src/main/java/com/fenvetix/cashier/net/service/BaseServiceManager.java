package com.fenvetix.cashier.net.service;

import android.text.TextUtils;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.data.BaseException;
import com.fenvetix.cashier.data.ExceptionCode;
import com.fenvetix.cashier.data.ResultForService;
import com.fenvetix.cashier.net.MultiPartEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧的同步请求栈：表单字段请求，服务器应答为 {"retCode","errMsg","retData","pageVO"}。
 * 请求在调用线程上同步执行，调用方须在后台线程调用。
 */
public class BaseServiceManager {

    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 60 * 1000;

    protected String vercode = "";

    /**
     * 生成本客户端的校验码，随公共参数上送
     */
    public void generateVercode() throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] digest = md5.digest(UUID.randomUUID().toString().getBytes());
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        vercode = sb.toString();
    }

    /**
     * 未登录(无userToken)时抛出异常
     */
    protected void UserTokenHavingIsValid() throws BaseException {
        if (TextUtils.isEmpty(Parameters.user.token)) {
            throw new BaseException("用户未登录", ExceptionCode.HaveNotLoggedIn, 0);
        }
    }

    /**
     * 公共参数：校验码和终端号，needToken时带上userToken。调用方可按List<NameValuePair>或
     * List<BasicNameValuePair>使用
     */
    @SuppressWarnings("unchecked")
    protected <T extends NameValuePair> List<T> createNameValuePair(boolean needToken) {
        List<T> nvps = new ArrayList<T>();
        nvps.add((T) new BasicNameValuePair("vercode", vercode));
        nvps.add((T) new BasicNameValuePair("termid", Parameters.user.walletTerminalNO == null ? "" : Parameters.user.walletTerminalNO));
        if (needToken) {
            nvps.add((T) new BasicNameValuePair("userToken", Parameters.user.token));
        }
        return nvps;
    }

    protected ResultForService getRequest(String url, List<? extends NameValuePair> nvps) throws IOException, BaseException {
        return parse(send("GET", withQuery(url, nvps), null, null));
    }

    protected ResultForService postRequest(String url, List<? extends NameValuePair> nvps) throws IOException, BaseException {
        return parse(send("POST", url, "application/x-www-form-urlencoded; charset=UTF-8", encode(nvps).getBytes("UTF-8")));
    }

    protected ResultForService postRequest(String url, MultiPartEntity entity, List<? extends NameValuePair> nvps) throws IOException, BaseException {
        if (nvps != null) {
            for (NameValuePair pair : nvps) {
                entity.addPart(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
        }
        return parse(send("POST", url, entity.getContentType(), entity.getContent()));
    }

    protected ResultForService putRequest(String url, List<? extends NameValuePair> nvps) throws IOException, BaseException {
        return parse(send("PUT", url, "application/x-www-form-urlencoded; charset=UTF-8", encode(nvps).getBytes("UTF-8")));
    }

    protected ResultForService deleteRequest(String url, List<? extends NameValuePair> nvps) throws IOException, BaseException {
        return parse(send("DELETE", withQuery(url, nvps), null, null));
    }

    protected InputStream getRequestForStream(String url, List<? extends NameValuePair> nvps) throws IOException, BaseException {
        HttpURLConnection conn = open("GET", withQuery(url, nvps), null, null);
        int status = conn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new BaseException("服务器错误", ExceptionCode.ServerHttpError, status);
        }
        return conn.getInputStream();
    }

    private String send(String method, String url, String contentType, byte[] body) throws IOException, BaseException {
        HttpURLConnection conn = open(method, url, contentType, body);
        try {
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new BaseException("服务器错误", ExceptionCode.ServerHttpError, status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private HttpURLConnection open(String method, String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestMethod(method);
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();
        }
        return conn;
    }

    private ResultForService parse(String response) throws BaseException {
        try {
            JSONObject json = new JSONObject(response);
            ResultForService result = new ResultForService();
            result.retCode = json.optString("retCode");
            result.errMsg = json.optString("errMsg");
            result.retData = json.opt("retData");
            result.pageVO = json.opt("pageVO");
            return result;
        } catch (JSONException e) {
            throw new BaseException("服务器返回数据错误", ExceptionCode.ServerResultDataError, 200, e);
        }
    }

    private static String withQuery(String url, List<? extends NameValuePair> nvps) throws IOException {
        String query = encode(nvps);
        if (query.length() == 0) {
            return url;
        }
        return url + (url.endsWith("?") ? "" : (url.contains("?") ? "&" : "?")) + query;
    }

    private static String encode(List<? extends NameValuePair> nvps) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (nvps != null) {
            for (NameValuePair pair : nvps) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
