package com.fenvetix.cashier.http.param;

/**
 * 请求参数：字符串值，或(JSON对象等)对象值，对象值时getValue为null
 */
public class BasicNameValuePairOkhttp implements NameValuePairOkhttp {

    private final String name;
    private final String value;
    private final Object object;

    public BasicNameValuePairOkhttp(String name, String value) {
        this.name = name;
        this.value = value;
        this.object = value;
    }

    public BasicNameValuePairOkhttp(String name, Object object) {
        this.name = name;
        this.value = object instanceof String ? (String) object : null;
        this.object = object;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public Object getObject() {
        return object;
    }
}
