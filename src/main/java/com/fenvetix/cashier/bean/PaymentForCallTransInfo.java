/*
 * Holds the state of one cashier payment. unpackValidateResult fills the order fields from the
 * validation response, unpackTransResult later fills the transaction-result fields, and
 * addCallbackParams can replace the callback settings for an embedded second payment. The callback
 * URL, callback parameter and both callback flags are written by each of these three methods, so
 * whichever runs last decides them. Validation also copies the merchant number into the static
 * Parameters.merchantNo, which is shared across instances. The class is abstract, and
 * isSpecialBusiness returns false unless a subclass overrides it.
 */
package com.fenvetix.cashier.bean;

import com.fenvetix.cashier.bean.transinfo.TransInfoInterface2;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaymentForCallTransInfo implements Serializable, TransInfoInterface2 {

    /**
     * Public and mutable as well as having a setter; it starts at 0, and no unpack method assigns
     * it from JSON.
     */
    public int resultCode;
    /**
     * Starts as an empty string rather than null, so getErrMsg returns "" until setErrMsg is
     * called.
     */
    public String errMsg = "";
    /**
     * Assigned from the "icc55" key by unpackTransResult or through setIcc55.
     */
    public String icc55;
    /**
     * 校验订单后会返回的数据
     */
    protected boolean financing;//是否是金融交易
    protected String userToken; //用户信息标识 校验接口返回
    /**
     * Read from "mercId"; merId and merNo are separate fields parsed from their own keys, so the
     * three can differ.
     */
    protected String mercId; //商户账号 校验接口返回
    /**
     * Read from the key "userID"; userId below is a different field read from "userId".
     */
    protected String userID; //用户ID 校验接口返回
    protected String orderId; //订单ID 校验接口返回
    protected String cnSName; //接入账户商户名 校验接口返回
    protected String merNo;//校验接口返回商户号
    protected String businessName; //业务类型结构体 校验接口返回
    protected String fenvetixOrderId; //盟友宝账单id 校验接口返回
    /**
     * Neither unpack method fills this; only setPrice assigns it.
     */
    protected String price;
    protected String imgOpenFlag; //是否调起影像  校验接口返回
    protected String transCardNo; //指定卡号  校验接口返回
    protected String realName; //姓名  校验接口返回
    protected String idCardNo; //身份证号  校验接口返回
    protected String charset; //字符集  校验接口返回
    protected String funNo; //调用功能号  校验接口返回
    protected String channelCode; //调用渠道  校验接口返回
    protected String appId; //渠道ID  校验接口返回
    protected String versionCode; //版本号 (code)  校验接口返回
    protected String crypType; //加密类型  校验接口返回
    protected String userId; //用户ID  校验接口返回
    protected String userType; //用户类型  校验接口返回
    protected String phoneNumber; //手机号  校验接口返回
    protected String billType; //账单类型（代付为空）  校验接口返回
    protected String billNo; //账单编号  校验接口返回
    protected String amount; //金额（整数）  校验接口返回
    protected String productName; //商品名称  校验接口返回
    protected String productDesc; //商品简介  校验接口返回
    protected String remark; //备注  校验接口返回
    /**
     * Parsed from the lowercase key "timestamp", not "timeStamp".
     */
    protected String timeStamp; //时间戳  校验接口返回
    /**
     * Read from "callbackUrl" during validation, but unpackTransResult and addCallbackParams read
     * "callback" instead and overwrite this with "" when that key is missing.
     */
    protected String callbackUrl; //回调地址  校验接口返回
    protected String ver; //扩展预留字段  校验接口返回
    protected String merId; //商户号 校验接口返回
    protected String minCode;//小微商户号
    protected String expriredtime; //校验有效期  校验接口返回
    protected String randnum; //随机数  校验接口返回
    protected String sign; //签名  校验接口返回
    /**
     * Defaults to P00001 when the validation response has no "optCode" key.
     */
    protected String optCode;//操作码（P00001代表收款，支付宝蚂蚁花呗分期需要 W00000）
    protected String callBackParam;//自定义支付完成客户端回调参数
    /**
     * Becomes true only when the JSON value is exactly "Y"; "y", "true" or a missing key all give
     * false.
     */
    protected boolean isFailCallback;//支付失败是否需要回调，安卓客户端传”Y”
    protected boolean isSuccessCallback;//支付成功是否需要回调
    protected String securityParam;//安全校验的校验码返回
    protected String bmercid;//品牌商户号
    protected String psamNo;
    protected String instbill;//品牌商户账单号
    /**
     * querySid and feeSid are set only through their setters; no unpack method reads them.
     */
    protected String querySid;
    protected String fee;//手续费，用于展示，单位：分
    protected String feeSid;
    /**
     * Starts empty; unpackValidateResult appends to it without clearing, so parsing two validation
     * responses keeps the entries of both.
     */
    protected List<String> cancelSids = new ArrayList<>();//用于查询用户下是否需要退款的交易
    /**
     * Stays null unless the validation response carries a "userInfo" object.
     */
    protected String exMobileNum;//外部添加的手机号，支付成功页面展示，不传则取上面的手机号
    /**
     * unpackTransResult updates this only when the result has a usable "pan", so an earlier value
     * survives a result without one.
     */
    protected String paymentCardNo;//交易支持卡号

    //交易返回
    protected String rsp;
    /**
     * These result fields are filled by unpackTransResult; sid, rsp, pan and sysref also have
     * setters.
     */
    protected String sid;
    protected String batchno;
    protected String content;
    protected String sysref;
    /**
     * unpackTransResult never assigns this field; the result's "pan" goes to paymentCardNo, so pan
     * changes only through setPan.
     */
    protected String pan;
    /**
     * getSignatureTime needs this to be non-null and at least five characters long.
     */
    protected String sytm;
    protected String authcode;
    protected String expire;
    protected String npcode;
    protected String npname;
    protected String bkname;
    /**
     * Defaults to "0" when the transaction result lacks the key.
     */
    protected String tc_asyflag;
    protected String acinstcode;
    protected String chntype;

    public String getTransCardNo() {
        return transCardNo;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getImgOpenFlag() {
        return imgOpenFlag;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSysref(String sysref) {
        this.sysref = sysref;
    }


    /**
     * Returns the list itself, so changes made by the caller appear in this object and in later
     * appends.
     */
    public List<String> getCancelSids() {
        return cancelSids;
    }

    /**
     * Replaces the list that unpackValidateResult appends to, so a later validation parse adds to
     * the list passed here.
     */
    public void setCancelSids(List<String> cancelSids) {
        this.cancelSids = cancelSids;
    }

    public String getExMobileNum() {
        return exMobileNum;
    }

    public void setExMobileNum(String exMobileNum) {
        this.exMobileNum = exMobileNum;
    }

    public String getPaymentCardNo() {
        return paymentCardNo;
    }

    public void setPaymentCardNo(String paymentCardNo) {
        this.paymentCardNo = paymentCardNo;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserID() {
        return userID;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCnSName() {
        return cnSName;
    }

    public String getMerNo() {
        return merNo;
    }

    public void setMerNo(String merNo) {
        this.merNo = merNo;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getFenvetixOrderId() {
        return fenvetixOrderId;
    }

    public String getCharset() {
        return charset;
    }


    public String getFunNo() {
        return funNo;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getCrypType() {
        return crypType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBillType() {
        return billType;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getRemark() {
        return remark;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getVer() {
        return ver;
    }

    public String getMerId() {
        return merId;
    }

    public String getMinCode() {
        return minCode;
    }

    public String getExpriredtime() {
        return expriredtime;
    }

    public String getRandnum() {
        return randnum;
    }

    public String getSign() {
        return sign;
    }

    public String getBatchno() {
        return batchno;
    }

    public String getContent() {
        return content;
    }

    public String getSysref() {
        return sysref;
    }

    public String getSytm() {
        return sytm;
    }

    public String getAuthcode() {
        return authcode;
    }

    public String getExpire() {
        return expire;
    }

    public String getNpcode() {
        return npcode;
    }

    public String getNpname() {
        return npname;
    }

    public String getBkname() {
        return bkname;
    }

    public String getTc_asyflag() {
        return tc_asyflag;
    }

    public String getAcinstcode() {
        return acinstcode;
    }

    public String getSid() {
        return sid;
    }

    public String getRsp() {
        return rsp;
    }

    public String getPan() {
        return pan;
    }


    public String getOptCode() {
        return optCode;
    }

    public void setOptCode(String optCode) {
        this.optCode = optCode;
    }

    public String getChntype() {
        return chntype;
    }


    public boolean isSuccessCallback() {
        return isSuccessCallback;
    }

    public void setSuccessCallback(boolean successCallback) {
        isSuccessCallback = successCallback;
    }

    public String getCallBackParam() {
        return callBackParam;
    }

    public void setCallBackParam(String callBackParam) {
        this.callBackParam = callBackParam;
    }

    public boolean isFailCallback() {
        return isFailCallback;
    }

    public void setFailCallback(boolean failCallback) {
        isFailCallback = failCallback;
    }

    public String getSecurityParam() {
        return securityParam;
    }

    public void setSecurityParam(String securityParam) {
        this.securityParam = securityParam;
    }

    public String getBmercid() {
        return bmercid;
    }

    public void setBmercid(String bmercid) {
        this.bmercid = bmercid;
    }

    public String getPsamNo() {
        return psamNo;
    }

    public void setPsamNo(String psamNo) {
        this.psamNo = psamNo;
    }

    public String getInstbill() {
        return instbill;
    }

    public void setInstbill(String instbill) {
        this.instbill = instbill;
    }

    public String getQuerySid() {
        return querySid;
    }

    public void setQuerySid(String querySid) {
        this.querySid = querySid;
    }

    public String getFeeSid() {
        return feeSid;
    }

    public void setFeeSid(String feeSid) {
        this.feeSid = feeSid;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIcc55() {
        return icc55;
    }

    public void setIcc55(String icc55) {
        this.icc55 = icc55;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setRsp(String rsp) {
        this.rsp = rsp;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    /**
     * False unless the validation response has "financing" set to true.
     */
    public boolean isFinancing() {
        return financing;
    }

    @Override
    public void unpackValidateResult(JSONObject jsonObject) {
        userToken = jsonObject.optString("userToken");
        mercId = jsonObject.optString("mercId");
        userID = jsonObject.optString("userID");
        orderId = jsonObject.optString("orderId", "");
        cnSName = jsonObject.optString("cnSName");
        merNo = jsonObject.optString("merNo");
        // Overwrites the static merchant number, so the most recently validated order decides what
        // Parameters.merchantNo holds for all code that reads it.
        Parameters.merchantNo = merNo;//将校验得到的商户号存入Parameters
        businessName = jsonObject.optString("businessName");
        fenvetixOrderId = jsonObject.optString("fenvetixOrderId", "");
        charset = jsonObject.optString("charset");
        funNo = jsonObject.optString("funNo");
        channelCode = jsonObject.optString("channelCode","");
        appId = jsonObject.optString("appId","");
        versionCode = jsonObject.optString("versionCode");
        crypType = jsonObject.optString("crypType");
        userId = jsonObject.optString("userId");
        userType = jsonObject.optString("userType");
        phoneNumber = jsonObject.optString("phoneNumber");
        billType = jsonObject.optString("billType");
        billNo = jsonObject.optString("billNo");
        amount = jsonObject.optString("amount");
        productName = jsonObject.optString("productName");
        productDesc = jsonObject.optString("productDesc");
        remark = jsonObject.optString("remark");
        timeStamp = jsonObject.optString("timestamp");
        callbackUrl = jsonObject.optString("callbackUrl");
        ver = jsonObject.optString("ver");
        merId = jsonObject.optString("merId");
        minCode = jsonObject.optString("minCode");
        expriredtime = jsonObject.optString("expriredtime");
        randnum = jsonObject.optString("randnum");
        sign = jsonObject.optString("sign");
        optCode = jsonObject.optString("optCode","P00001");
        callBackParam = jsonObject.optString("param", "");
        isFailCallback = "Y".equals(jsonObject.optString("isFailCallback"));
        isSuccessCallback = "Y".equals(jsonObject.optString("isSuccessCallback"));
        securityParam = jsonObject.optString("securityParam");
        bmercid = jsonObject.optString("bmercid");
        psamNo = jsonObject.optString("psamNo");
        instbill = jsonObject.optString("instbill");
        imgOpenFlag = jsonObject.optString("imgOpenFlag");
        transCardNo = jsonObject.optString("transCardNo");
        realName = jsonObject.optString("realName");
        idCardNo = jsonObject.optString("idCardNo");
        financing = jsonObject.optBoolean("financing", false);
        //用户信息解析,无外部手机号时取phoneNumber
        JSONObject userInfo = jsonObject.optJSONObject("userInfo");
        // Without a userInfo object exMobileNum keeps its value; with one, an empty or literal
        // "null" number falls back to phoneNumber, e.g. {"exMobileNum":"null"} sets exMobileNum to
        // phoneNumber.
        if (userInfo!=null){
            String mobileNum = userInfo.optString("exMobileNum");
            if (mobileNum!=null && !"".equals(mobileNum) && !"null".equals(mobileNum)){
                exMobileNum = mobileNum;
            }else {
                exMobileNum = phoneNumber;
            }
        }
        //退款交易sid解析
        JSONArray cancelSidArr = jsonObject.optJSONArray("canncelSid");
        // The array key is spelled "canncelSid"; when it is missing, cancelSids is left as it was.
        if (cancelSidArr != null) {
            // A JSONException stops the loop but keeps the entries already added, e.g. a failure
            // at index 2 of 4 leaves the first two in the list.
            try {
                for (int i = 0; i < cancelSidArr.length(); i++) {
                    cancelSids.add(cancelSidArr.getString(i));
                }
            } catch (JSONException e) {
                Util.debug(e);
            }
        }
    }

    /**
     * Reads the transaction response into the result fields and resets the callback URL, parameter
     * and both flags from this response, replacing what validation set; missing keys become "" or
     * false.
     */
    public void unpackTransResult(JSONObject jsonObject) {
        chntype = jsonObject.optString("chntype");
        rsp = jsonObject.optString("rsp");
        sid = jsonObject.optString("sid");
        batchno = jsonObject.optString("batchno");
        content = jsonObject.optString("content");
        sysref = jsonObject.optString("sysref");
        sytm = jsonObject.optString("sytm");
        authcode = jsonObject.optString("authcode");
        expire = jsonObject.optString("expire");
        npcode = jsonObject.optString("npcode");
        npname = jsonObject.optString("npname");
        bkname = jsonObject.optString("bkname");
        icc55 = jsonObject.optString("icc55");
        tc_asyflag= jsonObject.optString("tc_asyflag","0");
        acinstcode=jsonObject.optString("acinstcode","");
        callbackUrl=jsonObject.optString("callback","");
        callBackParam=jsonObject.optString("param","");
        // The card number is copied only when the value is neither empty nor the text "null";
        // otherwise paymentCardNo keeps its previous value.
        if(!"".equals(jsonObject.optString("pan"))&&!"null".equals(jsonObject.optString("pan"))){
            paymentCardNo=jsonObject.optString("pan","");
        }
        isFailCallback = "Y".equals(jsonObject.optString("isFailCallback"));
        isSuccessCallback = "Y".equals(jsonObject.optString("isSuccessCallback"));
    }

    public String getSignatureTime(){
        // Passes the first five characters of sytm to Util.formatString, e.g. "1234567" is
        // formatted as "12345"; a null sytm or one shorter than five characters throws before any
        // formatting.
        return Util.formatString(sytm.substring(0,5));
    }

    /**
     * 解析内嵌二次支付时的回调参数
     * @param jsonObject
     */
    public void addCallbackParams(JSONObject jsonObject){
        // A null object returns at once and keeps the current callback settings; otherwise missing
        // keys reset the URL and parameter to "" and the flags to false.
        if (jsonObject==null) return;
        callbackUrl=jsonObject.optString("callback","");
        callBackParam=jsonObject.optString("param","");
        isFailCallback = "Y".equals(jsonObject.optString("isFailCallback"));
        isSuccessCallback = "Y".equals(jsonObject.optString("isSuccessCallback"));
    }


    /**
     * 用于兼容不需要影像签名的计算
     */
    @Override
    public boolean isSpecialBusiness(){
        // Instances of this class never count as special business; a subclass must override this
        // to change that.
        return false;
    }

    public String getMercId() {
        return mercId;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and cancelSids prints through the list's own
        // toString.
        return "PaymentForCallTransInfo{" +
                "financing=" + financing +
                ", userToken='" + userToken + '\'' +
                ", userID='" + userID + '\'' +
                ", orderId='" + orderId + '\'' +
                ", cnSName='" + cnSName + '\'' +
                ", merNo='" + merNo + '\'' +
                ", businessName='" + businessName + '\'' +
                ", fenvetixOrderId='" + fenvetixOrderId + '\'' +
                ", price='" + price + '\'' +
                ", imgOpenFlag='" + imgOpenFlag + '\'' +
                ", transCardNo='" + transCardNo + '\'' +
                ", realName='" + realName + '\'' +
                ", idCardNo='" + idCardNo + '\'' +
                ", charset='" + charset + '\'' +
                ", funNo='" + funNo + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", appId='" + appId + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", crypType='" + crypType + '\'' +
                ", userId='" + userId + '\'' +
                ", userType='" + userType + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", billType='" + billType + '\'' +
                ", billNo='" + billNo + '\'' +
                ", amount='" + amount + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", remark='" + remark + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", callbackUrl='" + callbackUrl + '\'' +
                ", ver='" + ver + '\'' +
                ", merId='" + merId + '\'' +
                ", mercId='" + mercId + '\'' +
                ", minCode='" + minCode + '\'' +
                ", expriredtime='" + expriredtime + '\'' +
                ", randnum='" + randnum + '\'' +
                ", sign='" + sign + '\'' +
                ", optCode='" + optCode + '\'' +
                ", securityParam='" + securityParam + '\'' +
                ", bmercid='" + bmercid + '\'' +
                ", psamNo='" + psamNo + '\'' +
                ", instbill='" + instbill + '\'' +
                ", querySid='" + querySid + '\'' +
                ", fee='" + fee + '\'' +
                ", feeSid='" + feeSid + '\'' +
                ", exMobileNum='" + exMobileNum + '\'' +
                ", cancelSids=" + cancelSids +
                ", paymentCardNo='" + paymentCardNo + '\'' +
                ", rsp='" + rsp + '\'' +
                ", sid='" + sid + '\'' +
                ", batchno='" + batchno + '\'' +
                ", content='" + content + '\'' +
                ", sysref='" + sysref + '\'' +
                ", pan='" + pan + '\'' +
                ", sytm='" + sytm + '\'' +
                ", authcode='" + authcode + '\'' +
                ", expire='" + expire + '\'' +
                ", npcode='" + npcode + '\'' +
                ", npname='" + npname + '\'' +
                ", bkname='" + bkname + '\'' +
                ", tc_asyflag='" + tc_asyflag + '\'' +
                ", acinstcode='" + acinstcode + '\'' +
                ", chntype='" + chntype + '\'' +
                ", callBackParam='" + callBackParam + '\'' +
                ", isFailCallback=" + isFailCallback +
                ", isSuccessCallback=" + isSuccessCallback +
                ", icc55='" + icc55 + '\'' +
                ", resultCode=" + resultCode +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
