/*
 * Mutable public-field record of a user's session: identity, credentials, token, pin-key flags,
 * wallet amounts, gift, coupon and order identifiers. clear() resets it to an inactive, blank
 * state, and finalize calls clear before the object is collected.
 */
package com.fenvetix.cashier.data;

public class User {
    public static final int ACTIVE = 1;
    public static final int INACTIVE = 0;
    public int isState;
    /**
     * Only userId and userName start empty; the other string fields start null until set or
     * cleared.
     */
    public String userId = "";
    public String userName = "";
    public String loginName;
    public String password;
    public String token;
    // 是否存在pinkey
    public int isExistPinkey;
    // pinkey 状态
    public int pinkeyState;
    public double walletFreePwdAmount;
    public double tamout;
    // 礼物相关
    public String giftUserNo;// 礼物用户编号
    public int giftNum;// 礼物数量
    public String walletTerminalNO;
    public String walletMainPan;
    public String imgOpenFlag;
    // 客户等级
    public String custlev;
    // 卡劵信息地址
    public String couponUrl;
    public String exMobileNum;

    public String  orderId;

    public String channelCode;
    public String fenvetixOrderId;
    public String appId;

    @Override
    protected void finalize() throws Throwable {
        clear();
        super.finalize();
    }

    /**
     * Pin-key flags become -1 rather than their initial 0, and numbers become zero. loginName,
     * imgOpenFlag and appId are left unchanged.
     */
    public void clear() {
        isState = INACTIVE;
        userId = "";
        userName = "";
        password = "";
        token = "";
        isExistPinkey = -1;
        pinkeyState = -1;
        walletFreePwdAmount = 0;
        tamout = 0;
        giftUserNo = "";
        giftNum = 0;
        walletTerminalNO = "";
        walletMainPan = "";
        custlev="";
        couponUrl="";
        exMobileNum="";
        orderId="";
        channelCode="";
        fenvetixOrderId="";

    }
}
