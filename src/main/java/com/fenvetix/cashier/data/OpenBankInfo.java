package com.fenvetix.cashier.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 银行/银行卡信息
 */
public class OpenBankInfo implements Serializable {

    public String bankCode;
    public String bankname;
    public String bankaliasb;
    public String bankaliasp;
    public String bankimg;
    public String batchflag;
    public String commonflag;
    public String paymentflag;
    public String cardNo;
    public String name;
    public String verifyStatus;
    public String verifyStatusText;

    public static OpenBankInfo construct(JSONObject jo) {
        OpenBankInfo info = new OpenBankInfo();
        info.bankCode = jo.optString("bankCode");
        info.bankname = jo.optString("bankname");
        info.bankaliasb = jo.optString("bankaliasb");
        info.bankaliasp = jo.optString("bankaliasp");
        info.bankimg = jo.optString("bankimg");
        info.batchflag = jo.optString("batchflag");
        info.commonflag = jo.optString("commonflag");
        info.paymentflag = jo.optString("paymentflag");
        info.cardNo = jo.optString("cardNo");
        info.name = jo.optString("name");
        return info;
    }
}
