/*
 * Holds one phone recharge payment and supplies the label/value rows that the payment flow shows
 * on its confirm, bill and result screens. It extends PaymentForCallTransInfo, whose inherited
 * amount and sysref feed these rows. It is Serializable, and the setters here only store values
 * for other code to read.
 */
package com.fenvetix.cashier.ui.phone.mobilecharge;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.bean.TransferInfoEntity;
import com.fenvetix.cashier.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: MobileRechargeInfo
* @Description: 手机充值的实体类
*/
public class MobileRechargeInfo extends PaymentForCallTransInfo implements Serializable{

    private static final long serialVersionUID = -8520599691791602724L;

    /**
     * Public and set directly; it is the recharge number shown in both the confirm rows and the
     * result rows.
     */
    public String mobile; //手机号
    
    private String sysSeq = ""; // 原充值订单流水号
    private String time; //时间
    private String cardNo; //卡号
    private String authCode;
    
    public String code;
    
    public String getAuthCode() {
        return authCode;
    }
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    
    public String getCardNo() {
        return cardNo;
    }
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
    public String getSysSeq() {
	return sysSeq;
    }
    public void setSysSeq(String sysSeq) {
	this.sysSeq = sysSeq;
    }
    @Override
    public String getSwipeAmount() {
        // The swiped amount is the recharge amount itself, taken from the inherited amount.
        return amount;
    }
    
    @Override
    public List<TransferInfoEntity> getResultInfo() {
	List<TransferInfoEntity> resultList = new ArrayList<TransferInfoEntity>();
	// A null sysref is shown as an empty reference rather than null.
	String ref = (sysref == null) ? "" : sysref;
	resultList.add(new TransferInfoEntity("交易流水号:", ref));
	resultList.add(new TransferInfoEntity("充值手机号:", mobile));
	// Shows the device time at the moment the list is built, not the stored time field.
	resultList.add(new TransferInfoEntity("交易时间:", Util.getNowTime()));
	// The recharge and swipe rows show the same value. The extra true flag is passed only on
	// amount rows.
	resultList.add(new TransferInfoEntity("充值金额:", Util.formatDisplayAmount(amount), true));
	resultList.add(new TransferInfoEntity("刷卡金额:", Util.formatDisplayAmount(amount), true));
	return resultList;
    }
    @Override
    public List<TransferInfoEntity> getConfirmInfo() {
	List<TransferInfoEntity> resultList = new ArrayList<TransferInfoEntity>();
	resultList.add(new TransferInfoEntity("充值手机号:", mobile));
	resultList.add(new TransferInfoEntity("充值金额:", Util.formatDisplayAmount(amount), true));
	return resultList;
    }
    @Override
    public List<TransferInfoEntity> getBillInfo() {
	// The bill shows the same two rows as the confirm screen.
	return getConfirmInfo();
    }
    @Override
    public String getRepayName() {
	return "充值";
    }
    @Override
    public String getTransTitle() {
	return "手机充值";
    }
    @Override
    public String getTransTypeName() {
	return "手机充值";
    }

    @Override
    public boolean isSignatureNeeded() {
	return false;
    }
}
