/*
 * Carries the user state that getUserInfo in ApiService returns, since that call's reply is typed
 * BaseResponse<UserParams>. It holds review and card statuses, device binding, identity and
 * contact strings, several page links, display switches, merchant numbers and a list of
 * SuspensionIcon entries. Every value except that list is a String, numeric codes and the minute
 * count included. Each accessor is a plain get/set pair with no checks, so the object holds
 * whatever was last set, null included.
 */
package com.selribex.app.api.model.verify;

import com.selribex.app.api.model.advert.SuspensionIcon;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implementing Serializable lets the whole object, ad list included, go through Java
 * serialization. That requires each non-null SuspensionIcon in the list to be serializable too, or
 * writing fails with NotSerializableException. The fields have no access modifier, so classes in
 * this package can read and write them directly without the setters.
 */
public class UserParams implements Serializable{
    /**
     * The codes are strings, so a test has to compare text, for example "2".equals(verifyStatus).
     * A null value matches none of the listed codes.
     */
    String verifyStatus;//信审状态 0未上传，1待审核，2审核通过，3审核不通过，4人脸识别不通过,5人脸识别待核实
    String isMainCard;//是否设置主卡 0否，1是
    String pos;//0：没下单，1:未绑定pos，2：已绑定pos
    String posImage;//pos图片
    /**
     * name, idno and mobile are kept exactly as set, with no format check or masking in this
     * class.
     */
    String name;
    String idno;
    String mobile;
    String posName;//pos名
    String shopno;
    String userNo;
    String xnId;//新电签Id
    String mccSta;//mcc状态 1认证失败 2认证中 3认证成功 4通道异常
    String agentId;
    /**
     * Unlike the other switches, is_activate and is_share keep underscores, and their accessors
     * follow that spelling: getIs_activate, setIs_activate, getIs_share, setIs_share.
     */
    String is_activate;//用户账户激活状态, 0为未实名, 1为已实名(同意协议,填了实名)
    String isHide;//隐藏活动,0为否,1为是
    String is_share;//是否有权限
    String isHot;//是否弹窗
    String billLink;//账单链接
    String integralLink;//积分
    String userInfoLink;//用户信息填写链接
    String userNoticeLink;//用户中心公告链接
    /**
     * userRegiater has no code list in this class; it is only stored and returned by its
     * accessors.
     */
    String userRegiater;
    String wxUntie;//判断是否显示微信微信=0不显示1显示
    String wxState;//微信公众号状态	wxState = 1为关注状态 2为取关
    String wxTkState;//微信提现公众号状态 1绑定2解绑
    /**
     * Stays null until setAd is called, because nothing here creates an empty list.
     */
    ArrayList<SuspensionIcon> ad;
    /**
     * The coding differs from verifyStatus: here 0 marks approval, whereas verifyStatus uses 2 for
     * it. One check cannot serve both fields.
     */
    String lklStatus;//0为审核通过，1为未审核，2为已提交，3为已退回，4为审核中
    /**
     * floatingStatus and billList use 1 and 2 rather than the 0 and 1 that isMainCard and isHide
     * use, so a value of 0 fits neither listed state.
     */
    String floatingStatus;// 1 开启 2 非开启
    String floatingImg;//悬浮图片
    String floatingLink;//链接
    /**
     * A caller that needs a number must parse it, e.g. "5" gives 5 minutes via Integer.parseInt.
     * Null or non-numeric text would make that call throw.
     */
    String overtime;//监听时 分钟
    String billList;// 1 开启 2 关闭
    /**
     * posNo, merchantNo and codeMerchantNo are three separate fields; setting one leaves the
     * others unchanged.
     */
    String posNo;//进件PosNo
    String merchantNo;//进件商户号
    String codeMerchantNo;//扫码进件时 产生的商户号

    /**
     * The accessors neither copy nor validate. Each getter returns the field as stored, and each
     * setter overwrites it, null included.
     */
    public String getUserRegiater() {
        return userRegiater;
    }

    public void setUserRegiater(String userRegiater) {
        this.userRegiater = userRegiater;
    }

    public String getWxUntie() {
        return wxUntie;
    }

    public void setWxUntie(String wxUntie) {
        this.wxUntie = wxUntie;
    }

    public String getWxState() {
        return wxState;
    }

    public void setWxState(String wxState) {
        this.wxState = wxState;
    }

    public String getWxTkState() {
        return wxTkState;
    }

    public void setWxTkState(String wxTkState) {
        this.wxTkState = wxTkState;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes icons changes this object's
     * list.
     */
    public ArrayList<SuspensionIcon> getAd() {
        return ad;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up here.
     */
    public void setAd(ArrayList<SuspensionIcon> ad) {
        this.ad = ad;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getPosImage() {
        return posImage;
    }

    public void setPosImage(String posImage) {
        this.posImage = posImage;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getIsMainCard() {
        return isMainCard;
    }

    public void setIsMainCard(String isMainCard) {
        this.isMainCard = isMainCard;
    }

    public String getMccSta() {
        return mccSta;
    }

    public void setMccSta(String mccSta) {
        this.mccSta = mccSta;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShopno() {
        return shopno;
    }

    public void setShopno(String shopno) {
        this.shopno = shopno;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getIs_activate() {
        return is_activate;
    }

    public void setIs_activate(String is_activate) {
        this.is_activate = is_activate;
    }

    public String getUserInfoLink() {
        return userInfoLink;
    }

    public void setUserInfoLink(String userInfoLink) {
        this.userInfoLink = userInfoLink;
    }

    public String getUserNoticeLink() {
        return userNoticeLink;
    }

    public void setUserNoticeLink(String userNoticeLink) {
        this.userNoticeLink = userNoticeLink;
    }

    public String getXnId() {
        return xnId;
    }

    public void setXnId(String xnId) {
        this.xnId = xnId;
    }

    public String getBillLink() {
        return billLink;
    }

    public void setBillLink(String billLink) {
        this.billLink = billLink;
    }

    public String getIntegralLink() {
        return integralLink;
    }

    public void setIntegralLink(String integralLink) {
        this.integralLink = integralLink;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIs_share() {
        return is_share;
    }

    public void setIs_share(String is_share) {
        this.is_share = is_share;
    }

    public String getIsHide() {
        return isHide;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public String getLklStatus() {
        return lklStatus;
    }

    public void setLklStatus(String lklStatus) {
        this.lklStatus = lklStatus;
    }

    public String getFloatingStatus() {
        return floatingStatus;
    }

    public void setFloatingStatus(String floatingStatus) {
        this.floatingStatus = floatingStatus;
    }

    public String getFloatingImg() {
        return floatingImg;
    }

    public void setFloatingImg(String floatingImg) {
        this.floatingImg = floatingImg;
    }

    public String getFloatingLink() {
        return floatingLink;
    }

    public void setFloatingLink(String floatingLink) {
        this.floatingLink = floatingLink;
    }

    public String getOvertime() {
        return overtime;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    public String getBillList() {
        return billList;
    }

    public void setBillList(String billList) {
        this.billList = billList;
    }

    public String getPosNo() {
        return posNo;
    }

    public void setPosNo(String posNo) {
        this.posNo = posNo;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getCodeMerchantNo() {
        return codeMerchantNo;
    }

    public void setCodeMerchantNo(String codeMerchantNo) {
        this.codeMerchantNo = codeMerchantNo;
    }
}
