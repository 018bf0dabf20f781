package com.selribex.app.api.retrofit.common;

/**
 * Keys of the outside services, the web pages the app opens, and the backend address.
 */
public class ApiConstants {
    /**
     * The backend every DataManager call goes to, ending in "/". A setting: the system property
     * "api.base.url" replaces the placeholder host (the start and the tests point it at the stand-in).
     */
    public static final String BASE_URL = System.getProperty("api.base.url", "https://api.example/");

    // 友盟、微信、QQ、微博、美洽的 key
    public static final String UM_KEY = "UM_KEY_PLACEHOLDER";
    public static final String WX_KEY = "WX_KEY_PLACEHOLDER";
    public static final String WX_SECRET = "WX_SECRET_PLACEHOLDER";
    public static final String QQ_ID = "QQ_ID_PLACEHOLDER";
    public static final String QQ_KEY = "QQ_KEY_PLACEHOLDER";
    public static final String WEIBO_ID = "WEIBO_ID_PLACEHOLDER";
    public static final String WEIBO_KEY = "WEIBO_KEY_PLACEHOLDER";
    public static final String WEIBO_URL = "https://app.example/weibo/callback";
    public static final String MEIQIA_KEY = "MEIQIA_KEY_PLACEHOLDER";
    // 终端主密钥的传输密钥 (3DES, 32 hex digits)
    public static final String TRANS_KEY = "0123456789ABCDEFFEDCBA9876543210";

    // 网页
    public static final String KLCFLOGIN_KEFU = "https://app.example/kefu/login.html";
    public static final String URL_CANCEL = "https://app.example/user/cancel.html";
    public static final String URL_CUSTOMER = "https://app.example/kefu/index.html";
    public static final String URL_TRADE = "https://app.example/trade/notice.html";
    public static final String URL_TRADE_RECORD = "https://app.example/trade/record.html";
    public static final String SCORE_INFO = "https://app.example/score/rule.html";
}
