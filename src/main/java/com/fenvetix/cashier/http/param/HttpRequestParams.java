/*
 * Holds request parameters, adding a JSON-string flag and lookups across the inherited parameter
 * maps. get checks the plain URL parameters, then stream, file and object-valued URL parameters,
 * returning the first match or null. getUrlParams copies only the plain string URL parameters into
 * pairs.
 */
package com.fenvetix.cashier.http.param;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HttpRequestParams extends RequestParams {

    public static final String APPLICATION_IMAGE = "image/jpeg";
    private boolean useJsonString;

    /**
     * Defaults the JSON-string flag to true.
     */
    public HttpRequestParams() {
        this(true);
    }

    public HttpRequestParams(boolean useJsonStreamer) {
        this.useJsonString = useJsonStreamer;
    }

    public HttpRequestParams(boolean useJsonStreamer, Object... keysAndValues) {
        super(keysAndValues);
        this.useJsonString = useJsonStreamer;
    }

    public void setUseJsonString(boolean useJsonString) {
        this.useJsonString = useJsonString;
    }

    /**
     * Order matters when a key sits in more than one map: a key present in both urlParams and
     * fileParams returns the urlParams value. Returns null when no map holds the key.
     */
    public Object get(String key) {
        Object res = null;
        if (urlParams.containsKey(key)) {
            res = urlParams.get(key);
        } else if (streamParams.containsKey(key)) {
            res = streamParams.get(key);
        } else if (fileParams.containsKey(key)) {
            res = fileParams.get(key);
        } else if (urlParamsWithObjects.containsKey(key)) {
            res = urlParamsWithObjects.get(key);
        }
        return res;
    }

    /**
     * Builds a fresh list on each call, so adding to or removing from it leaves urlParams
     * unchanged.
     */
    public List<BasicNameValuePairOkhttp> getUrlParams() {
        List<BasicNameValuePairOkhttp> lists = new LinkedList<BasicNameValuePairOkhttp>();
        for (Map.Entry<String, String> entry : this.urlParams.entrySet()) {
            lists.add(new BasicNameValuePairOkhttp(entry.getKey(), entry.getValue()));
        }
        return lists;
    }

}
