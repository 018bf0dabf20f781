package com.fenvetix.cashier.swiper.bean;

import com.fenvetix.cashier.swiper.devicemanager.SwiperInfo;
import com.fenvetix.cashier.swiper.devicemanager.controller.TransactionType;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 刷卡交易的信息：子类给出交易名称、金额和各页显示的行；这里记下交易结果和服务器返回的交易数据。
 */
public abstract class BaseTransInfo implements Serializable {

    private TransResult transResult;
    private String msg;
    private boolean outSdk;
    private SwiperInfo.CardType cardType;
    private String payCardNo;
    private String retCode;
    private String sid;
    private String sysRef;
    private String syTm;
    private String authcode;
    private String icc55;
    private int tcAsyFlag;
    private String acinstcode;
    private String callBackParam;

    public abstract boolean ifSupportIC();

    public abstract boolean isSignatureNeeded();

    public abstract String getTransTypeName();

    public abstract String getTransTitle();

    public abstract String getRepayName();

    public abstract String getSwipeAmount();

    public abstract String getStatisticTransResult();

    public abstract String getStatisticSignPage();

    public abstract String getStatisticIsSend();

    public abstract String getAdditionalMsg();

    public abstract void unpackValidateResult(JSONObject jo);

    public abstract List<TransferInfoEntity2> getResultInfo();

    public abstract List<TransferInfoEntity2> getConfirmInfo();

    public abstract List<TransferInfoEntity2> getBillInfo();

    public abstract TransactionType getType();

    /**
     * 记下交易应答：应答码、信息，以及retData中的流水号、参考号、授权码、55域和回调参数
     */
    public void optBaseData(String retCode, String retMsg, String retData) {
        this.retCode = retCode;
        this.msg = retMsg;
        try {
            JSONObject jo = new JSONObject(retData);
            sid = jo.optString("sid");
            sysRef = jo.optString("sysref");
            syTm = jo.optString("sytm");
            authcode = jo.optString("authcode");
            icc55 = jo.optString("icc55");
            tcAsyFlag = jo.optInt("tc_asyflag", 0);
            acinstcode = jo.optString("acinstcode");
            callBackParam = jo.optString("param");
        } catch (Exception e) {
            // retData不是JSON时只保留应答码和信息
        }
    }

    public TransResult getTransResult() {
        return transResult;
    }

    public void setTransResult(TransResult transResult) {
        this.transResult = transResult;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isOutSdk() {
        return outSdk;
    }

    public void setOutSdk(boolean outSdk) {
        this.outSdk = outSdk;
    }

    public SwiperInfo.CardType getCardType() {
        return cardType;
    }

    public void setCardType(SwiperInfo.CardType cardType) {
        this.cardType = cardType;
    }

    public String getPayCardNo() {
        return payCardNo;
    }

    public void setPayCardNo(String payCardNo) {
        this.payCardNo = payCardNo;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSysRef() {
        return sysRef;
    }

    public void setSysRef(String sysRef) {
        this.sysRef = sysRef;
    }

    public String getSyTm() {
        return syTm;
    }

    public void setSyTm(String syTm) {
        this.syTm = syTm;
    }

    public String getAuthcode() {
        return authcode;
    }

    public String getIcc55() {
        return icc55;
    }

    public int getTcAsyFlag() {
        return tcAsyFlag;
    }

    public String getAcinstcode() {
        return acinstcode;
    }

    /**
     * 交易应答中给调用方的回调参数(param)
     */
    public String getCallBackParam() {
        return callBackParam;
    }
}
