/*
 * Holds process-wide configuration and session state for a card-payment client as static members.
 * These include fixed server return codes, help-page addresses and broadcast action names, plus
 * mutable user, merchant, card-reader and screen fields that callers read and write directly.
 * clear() resets the user and merchant part of that state. initDisply() fills the screen fields
 * from applicationContext, which must already be assigned when it runs.
 */
package com.fenvetix.cashier.common;

import android.content.Context;
import android.util.DisplayMetrics;

import com.fenvetix.cashier.data.ShoudanRegisterInfo;
import com.fenvetix.cashier.data.User;
import com.fenvetix.cashier.datadefine.EScreenDensity;
import com.fenvetix.cashier.swiper.TerminalKey;
import com.fenvetix.cashier.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static members are exposed, and the private constructor below keeps the class from being
 * instantiated.
 */
public class Parameters {

    public static final String TAG = "LKLCashier";
    public static final String ASYNC = "0";
    public static final String AppVersionCode = "37";
    public static final String androidClientID = "YOUR_ANDROID_CLIENT_ID";
    public static final boolean userLanServer = false;
    public static final String PV = "skbhysdk_05";
    /**
     * Not final, so the interaction mode chosen here can be switched at runtime; it starts as the
     * USB-plus-Bluetooth variant.
     */
    public static SDKType sdkType = SDKType.PAD_USB_BT;
    /**
     * Read once by the uploadDelayMinutes and pushMessagegTime initializers during class
     * initialization. Setting it to true later does not change those two constants.
     */
    public static boolean debug = false;
    private static boolean useDeveloperURL = false;
    /**
     * Compared against server return codes; vercodeError, tokenOutOfDate and the other codes below
     * are the recognised non-success values.
     */
    public static final String successRetCode = "0000";
    /**
     * 验证码错误
     */
    public static final String vercodeError = "1001";

    /**
     * token过期
     */
    public static final String tokenOutOfDate = "1023";
    /**
     * 用户不存在，即没注册
     */
    public static final String userNoExists = "1002";
    /**
     * 用户已存在
     */
    public static final String userHasExists = "1003";
    public static final String userOrPWError = "1004";
    public static String Msg = "";
    /**
     * Two Context references kept in static fields. initDisply() reaches the resources through
     * applicationContext and fails with a NullPointerException if it is still null.
     */
    public static Context context;
    public static Context applicationContext;
    /**
     * Created eagerly, so it is never null at startup. clear() empties it in place rather than
     * replacing it.
     */
    public static User user = new User();

    public static final String PACKAGENAME = "com.fenvetix.shoukuanbaohy";
    public static final String imageCachePath = "/fenvetix_sdk/imgCache/";

    public static String merchantName = "";
    public static String id = "";
    public static String business = "";
    public static String merchantNoNew = "";
    public static String targettermid = "";
    public static String telecode = "";
    public static String areaCode = "";
    public static String longitude = "";
    public static String latitude = "";
    public static String merchantNo = "";
    public static String KSN = "";
    public static String TerminalId = "";

    /**
     * Stays null until assigned elsewhere, and clear() sets it back to null, so readers must
     * handle the null case.
     */
    public static ShoudanRegisterInfo merchantInfo;
    public static int merchantState = 0;// 商户状态
    public static boolean authState = false;//是否授权成功
    public static String tranceCardType = "";// 卡类型;
    /**
     * Starts as DENSITY_HIGH, and initDisply() overwrites it with the device's real value.
     */
    public static int densityDpi = DisplayMetrics.DENSITY_HIGH;// 屏幕密度
    public static int screenWidth;// 屏幕宽度(像素)
    public static int screenHeight;// 屏幕高度
    public static int orientation;

    public static boolean httpResponseAfterCheckToken = true;
    public static String statisticsURL = "";

    /**
     * Not final, so the base address for service requests can be replaced at runtime.
     */
    public static String serviceURL = "https://mpos.cashier.example/apos/";

    public static final String WINXINLOADDOWN = "http://weixin.qq.com/d";

    // swiper应用状态=======start===========
    public static String preSwiperNo = "";// 上一次刷卡器
    public static String swiperNo = "";// 最新刷卡器
    public static String userForSwiper = "";// 最新绑定商户号
    public static String preUserForSwiper = "";// 上一次绑定商户号
    /**
     * A shared mutable map used for card-reader state alongside the swiper fields above it.
     */
    public static Map<String, String> swiperMap = new HashMap<String, String>();

    public static String serverTel = "";// sdk服务器电话

    // swiper应用状态=======end===========
    private static final String HELP_URL_PREFIX = "http://download.cashier.example/lklmbl/html/";
    /**
     * Each help page is the shared prefix plus a file name, concatenated at compile time.
     * TRANSACTION_RULES_OF_SHOUDAN and SHOU_KUAN_BAO_RATE_URL both end in skb_rate.html, so they
     * resolve to the same page.
     */
    public static final String BIG_AMOUNT_REMIT_DESCRIPTION_URL = HELP_URL_PREFIX + "open_instruction.html";
    public static final String BIG_AMOUNT_REMIT_PROTOCAL_URL = HELP_URL_PREFIX + "largetransfers.html";
    public static final String BONUS = HELP_URL_PREFIX + "bonus.html";
    public static final String MOBILE_REMITTANCE_SERVICE = HELP_URL_PREFIX + "mobile_transfer.html";
    public static final String NO_CARD_SERVICE = HELP_URL_PREFIX + "no_card_service.html";
    public static final String MOBILE_REMITTANCE_MORE_SERVICE = HELP_URL_PREFIX + "mobile_more.html";
    public static final String TEYUEJIAOFEI_PRO = HELP_URL_PREFIX + "skb_teyuexieyi.html";
    public static final String TEYUEJIAOFEI_DESCRIPTION = HELP_URL_PREFIX + "skb_teyue.html";
    public static final String SHOU_KUAN_BAO_SERVICE_URL = HELP_URL_PREFIX + "skb_service.html";
    public static final String MORE_HELP_PAGE_URL = HELP_URL_PREFIX + "help.html";
    public static final String TRANSACTION_RULES_OF_SHOUDAN = HELP_URL_PREFIX + "skb_rate.html";
    public static final String WALLET_SERVICE = HELP_URL_PREFIX + "wallet_service.html";
    public static final String SHOU_KUAN_BAO_URL = HELP_URL_PREFIX + "skb_help.html";
    public static final String UPGRADE_HELP = HELP_URL_PREFIX + "skb_update.html";
    public static final String CONNECTION_HELP = HELP_URL_PREFIX + "skb_connect.html";
    public static final String MOVIE_BUY_TICKET_HELP_URL = HELP_URL_PREFIX + "movie_help.html";
    public static final String FENVETIX_USER = HELP_URL_PREFIX + "lkl_user.html";
    public static final String SHOU_KUAN_BAO_RATE_URL = HELP_URL_PREFIX + "skb_rate.html";
    public static final String ZHUAN_ZHANG_FEE_URL = HELP_URL_PREFIX + "fee_scale.html";
    public static final String TIXIAN_GUI_ZHE = HELP_URL_PREFIX + "the_charging_standard.html";
    public static final String ELECTRONIC_SIGNATRUE_HELP = HELP_URL_PREFIX + "skb_sign_help.html";
    public static final String WEIBO_URL = "http://www.weibo.cn/cashier";
    public static final String FOLLOW_FENVETIX = HELP_URL_PREFIX + "skb_lklwx.html";
    public static final String FENVETIX_USER_KLKS = "http://protocol.partner.example/kaolaApi/index/protocol";

    // 上传延迟(分钟)
    public static final int uploadDelayMinutes = debug ? 1 : 10;

    // 推送消息定时时间
    public static final int pushMessagegTime = debug ? 5 : 60;

    public static final String LOCAL_HELP_URL = "http://download.cashier.example/lklmbl/newhtml/";
    public static final String LOCAL_HELP_CANCEL_TRANS = LOCAL_HELP_URL + "skb_help_chexiao.html";
    public static final String LOCAL_HELP_TRANSFER = LOCAL_HELP_URL + "skb_help_zhuanzhang.html";
    public static final String LOCAL_HELP_INFO_UPDATE = LOCAL_HELP_URL + "skb_help_ziliao.html";
    public static final String LOCAL_HELP_HUANKUAN = LOCAL_HELP_URL + "skb_help_huankuan.html";
    public static final String LOCAL_HELP_MERCHANT_COLLECTION = LOCAL_HELP_URL + "skb_help_shoukuan.html";
    public static final String LOCAL_HELP_MERCHANT_UP = LOCAL_HELP_URL + "skb_help_shengji.html";
    public static final String LOCAL_HELP_ABOUT_SWIP = LOCAL_HELP_URL + "skb_help_shuaka.html";
    public static final String LOCAL_HELP_REGISTER_OPEN = LOCAL_HELP_URL + "skb_help_zhuce.html";

    public static final String LOCAL_HELP_PRODUCTCON = LOCAL_HELP_URL + "skb_help_lianjie.html";
    public static final String LOCAL_HELP_PRODUCTADAPTER = LOCAL_HELP_URL + "skb_help_shipei.html";
    public static final String LOCAL_HELP_PRODUCT_SERVICE = LOCAL_HELP_URL + "skb_help_shouhou.html";

    public static final String COOPERATION_AGREEMENT = "https://files.cashier.example/lklmbl/html/skb_service.html";
    public static final String LOCAL_HELP_TRANSSAVE = LOCAL_HELP_URL + "skb_help_anquan.html";
    public static final String BUY_SHUAKAQI_RUL = "http://m.cashier.example/quote/buy_skb.html";

    public static final String NIGHT_HELP = LOCAL_HELP_URL + "skb_help_bak.html";

    /**
     * Upgrade-description pages live one directory below LOCAL_HELP_URL, so the three constants
     * that follow append their file names to this path.
     */
    public static final String DESCRIPTION = LOCAL_HELP_URL + "shengji/";
    public static final String DES_REMITTANCE_OPEN_APPLY = DESCRIPTION + "zhaohangykt.html";
    public static final String SETTLEMENT_MERCHANT_CHANGE = DESCRIPTION + "zhaohang.html";
    public static final String DES_MERCHANT_UP_LEVEL = DESCRIPTION + "up.html";

    public static final String COLLECTION_CANCEL_HELP = HELP_URL_PREFIX + "skb_abolish_help.html";

    /**
     * Gives "com.fenvetix.shoukuanbaohy.broadcast.download.start". Senders and receivers must use
     * these same constants for broadcasts to match.
     */
    public static final String DOWNLOAD_SERVICE_DOWNLOAD_START_ACTION = PACKAGENAME.concat(".broadcast.download.start");
    /**
     * Each action is the package name plus a suffix. The network-disconnect action uses the
     * ".error" suffix, not a name that matches its constant.
     */
    public static final String DOWNLOAD_SERVICE_DOWNLOAD_PROGRESS_ACTION = PACKAGENAME.concat(".broadcast.download.progress");
    public static final String DOWNLOAD_SERVICE_DOWNLOAD_COMPLETE_ACTION = PACKAGENAME.concat(".broadcast.download.complete");
    public static final String DOWNLOAD_SERVICE_DISCONNECT_NETWORK_ACTION = PACKAGENAME.concat(".broadcast.download.error");
    public static final String DWONLOAD_SERVICE_DOWNLOAD_CANCEL_ACTION = PACKAGENAME.concat(".broadcast.download.cancel");

    public static final String NOTIFY_ITEM = "notify_item";
    public static final String TRANS_INFO = "trans_info";
    /**
     * SYS_TIMEOUT and tranTimeOut hold the same code, so comparing a result against either one
     * gives the same answer.
     */
    public static final String SYS_TIMEOUT = "1030";
    public static final String tranTimeOut = "1030";
    /**
     * Unlike the four-digit numeric codes above, this one mixes digits and letters.
     */
    public static final String PAYMENT_TIMEOUT = "00PX";


    /**
     * SDK类型
     */
    public enum SDKType {
        /**
         * 蓝牙交互
         */
        PHONE_BT,
        /**
         * USB and 蓝牙交互
         */
        PAD_USB_BT
    }

    /**
     * 服务器地址类型
     */
    public enum UrlType {
        /**
         * 测试地址内网
         */
        TEST_INTRANET,
        /**
         * 测试外网
         */
        TEST_INTERNET,
        /**
         * 生产环境
         */
        PRODUCT,
        /**
         * 预留
         */
        RESERVE
    }

    /**
     * 屏幕密度
     */
    public static EScreenDensity screenDensity = EScreenDensity.MDPI;

    /**
     * Keeps anyone from creating an instance.
     */
    private Parameters() {
    }

    /**
     * 清除缓存数据
     */
    public static void clear() {
        // The reset happens inside one try block. If user.clear() or TerminalKey.clear() throws,
        // the assignments after it are skipped and the exception is only printed.
        Util.log("kkkk");
        // Resetting runs on the calling thread, so the fields are reset by the time clear()
        // returns.
        new Runnable() {
            @Override
            public void run() {
                try {
                    user.clear();
                    TerminalKey.clear();
                    // Only the current reader number is reset. preSwiperNo, userForSwiper, KSN,
                    // TerminalId, merchantNoNew and the other merchant strings keep their values.
                    swiperNo = "";
                    merchantName = "";
                    merchantNo = "";
                    merchantInfo = null;
                    // Zero matches the field's initial value, so after this the merchant state
                    // reads as if no merchant had been loaded.
                    merchantState = 0;
                    authState = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.run();
    }

    /**
     * 交易结果代码
     */
    public static class ResultCode {
        /**
         * 交易成功
         */
        public static final int SUCCESS = 1;
        /**
         * 交易失败
         */
        public static final int FAIL = -1;
        /**
         * 交易超时
         */
        public static final int TIMEOUT = 0;
        /**
         * 交易状态未知
         */
        public static final int UNKNOWN = 2;
    }

    /**
     * @return the useDeveloperURL
     */
    public static boolean isUseDeveloperURL() {
        // Returns the private flag, which starts out false.
        return useDeveloperURL;
    }

    /**
     * Copies density and pixel size from the application's DisplayMetrics into the static fields,
     * then maps the density to an EScreenDensity value.
     */
    public static void initDisply() {
        // Goes through getApplicationContext() on applicationContext, so the field must be set
        // first.
        DisplayMetrics displaysMetrics = applicationContext.getApplicationContext().getResources().getDisplayMetrics();
        densityDpi = displaysMetrics.densityDpi;
        screenWidth = displaysMetrics.widthPixels;
        screenHeight = displaysMetrics.heightPixels;
        // Only the listed density constants change screenDensity. Any other value, such as a
        // low-density screen, leaves whatever value was there before, which is MDPI by default.
        switch (displaysMetrics.densityDpi) {
            // For example, a 160 dpi device matches DENSITY_MEDIUM and is set to MDPI, while 240
            // dpi matches DENSITY_HIGH and becomes HDPI.
            case DisplayMetrics.DENSITY_MEDIUM:
                screenDensity = EScreenDensity.MDPI;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                screenDensity = EScreenDensity.HDPI;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                screenDensity = EScreenDensity.XHDPI;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                screenDensity = EScreenDensity.XHDPI;
                break;
            default:
                break;
        }
    }
}
