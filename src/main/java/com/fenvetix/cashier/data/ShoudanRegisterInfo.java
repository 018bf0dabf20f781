package com.fenvetix.cashier.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 商户注册/认证信息，由校验接口返回的merchantInfo解析而来
 */
public class ShoudanRegisterInfo implements Serializable {
    private String realName;
    private String mobileNo;
    private String idCardNo;
    private String accountType;
    private String businessName;
    private String accountName;
    private String accountNo;
    private String email;
    private String bankName;
    private String businessNo;
    private String picPath1;
    private String picPath2;
    private String authRemark;
    private String province;
    private String city;
    private String district;
    private String homeAddr;
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    private String zipCode;
    private String bankNo;
    private String subBankName;
    private String subBankCode;
    private boolean usrInfoEditable = true;
    private List<String> disable = new ArrayList<String>();
    private List<String> menuList = new ArrayList<String>();
    /**
     * 审核不通过的字段代码，如10001商户名称
     */
    private List<String> errors = new ArrayList<String>();

    /**
     * 认证状态：1审核中、2已通过时资料不可修改，其余可修改
     */
    public static boolean handleAuthStatus(String authStatus) {
        return !"1".equals(authStatus) && !"2".equals(authStatus);
    }

    public void unpackError(JSONArray errorArr) {
        errors.clear();
        for (int i = 0; i < errorArr.length(); i++) {
            errors.add(errorArr.optString(i));
        }
    }

    /**
     * 该字段是否审核不通过
     */
    public boolean has(String field) {
        return field != null && errors.contains(field);
    }

    public String getMerchantAddress() {
        return (province == null ? "" : province) + (city == null ? "" : city) + (district == null ? "" : district)
                + (homeAddr == null ? "" : homeAddr);
    }

    public boolean isUsrInfoEditable() {
        return usrInfoEditable;
    }

    public void setUsrInfoEditable(boolean usrInfoEditable) {
        this.usrInfoEditable = usrInfoEditable;
    }

    /**
     * 已有、不可修改的字段(如realName、idCardId、accountNo)
     */
    public List<String> getDisable() {
        return disable;
    }

    public void setDisable(List<String> disable) {
        this.disable = disable;
    }

    public void setMenuList(List<String> menuList) {
        this.menuList = menuList;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getEmail() {
        return email;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public void setPicPath1(String picPath1) {
        this.picPath1 = picPath1;
    }

    public void setPicPath2(String picPath2) {
        this.picPath2 = picPath2;
    }

    public void setAuthRemark(String authRemark) {
        this.authRemark = authRemark;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setHomeAddr(String homeAddr) {
        this.homeAddr = homeAddr;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setSubBankName(String subBankName) {
        this.subBankName = subBankName;
    }

    public void setSubBankCode(String subBankCode) {
        this.subBankCode = subBankCode;
    }
}
