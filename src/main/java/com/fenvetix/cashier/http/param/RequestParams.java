package com.fenvetix.cashier.http.param;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求参数：字符串参数、对象参数(如JSON的body)、文件和流。
 */
public class RequestParams {

    protected final ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<String, String>();
    protected final ConcurrentHashMap<String, StreamWrapper> streamParams = new ConcurrentHashMap<String, StreamWrapper>();
    protected final ConcurrentHashMap<String, FileWrapper> fileParams = new ConcurrentHashMap<String, FileWrapper>();
    protected final ConcurrentHashMap<String, Object> urlParamsWithObjects = new ConcurrentHashMap<String, Object>();
    /**
     * 参数名按放入的先后顺序
     */
    private final List<String> order = new ArrayList<String>();

    public RequestParams() {
    }

    /**
     * 键值交替给出
     */
    public RequestParams(Object... keysAndValues) {
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            remember(key);
            urlParams.put(key, value);
        }
    }

    public void put(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        if (value instanceof String) {
            put(key, (String) value);
        } else if (value instanceof File) {
            fileParams.put(key, new FileWrapper((File) value));
        } else if (value instanceof InputStream) {
            streamParams.put(key, new StreamWrapper((InputStream) value));
        } else {
            remember(key);
            urlParamsWithObjects.put(key, value);
        }
    }

    public Object getParamsObject(String key) {
        return urlParamsWithObjects.containsKey(key) ? urlParamsWithObjects.get(key) : urlParams.get(key);
    }

    /**
     * 字符串参数和对象参数，按放入顺序
     */
    public List<NameValuePairOkhttp> getParamsList() {
        List<NameValuePairOkhttp> list = new ArrayList<NameValuePairOkhttp>();
        for (String key : order) {
            if (urlParams.containsKey(key)) {
                list.add(new BasicNameValuePairOkhttp(key, urlParams.get(key)));
            } else if (urlParamsWithObjects.containsKey(key)) {
                list.add(new BasicNameValuePairOkhttp(key, urlParamsWithObjects.get(key)));
            }
        }
        return list;
    }

    /**
     * 字符串形式的参数(对象参数取其字符串)，用于表单的文本部分
     */
    public List<NameValuePairOkhttp> getNameValuePairs() {
        List<NameValuePairOkhttp> list = new ArrayList<NameValuePairOkhttp>();
        for (NameValuePairOkhttp pair : getParamsList()) {
            list.add(new BasicNameValuePairOkhttp(pair.getName(), String.valueOf(pair.getObject())));
        }
        return list;
    }

    public ConcurrentHashMap<String, FileWrapper> getfilePairs() {
        return fileParams;
    }

    public ConcurrentHashMap<String, StreamWrapper> getStreamPairs() {
        return streamParams;
    }

    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        for (NameValuePairOkhttp pair : getNameValuePairs()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(pair.getName(), OKHTTP.UTF_8)).append('=')
                        .append(URLEncoder.encode(pair.getValue(), OKHTTP.UTF_8));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    private void remember(String key) {
        if (!order.contains(key)) {
            order.add(key);
        }
    }

    public static class FileWrapper {
        public final File file;

        public FileWrapper(File file) {
            this.file = file;
        }
    }

    public static class StreamWrapper {
        public final InputStream inputStream;

        public StreamWrapper(InputStream inputStream) {
            this.inputStream = inputStream;
        }
    }
}
