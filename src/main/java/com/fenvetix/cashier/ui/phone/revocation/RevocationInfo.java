/*
 * Holds a revocation transaction on top of PaymentForCallTransInfo, adding bank name and card
 * type. It builds the labelled rows for the confirm, result and bill views. Merchant and
 * settlement-account rows come from the shared Parameters, and amount, card and result code come
 * from the inherited fields. Its overrides fix the revocation title and type names, and they
 * always ask for a signature.
 */
package com.fenvetix.cashier.ui.phone.revocation;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.bean.TransferInfoEntity;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.util.StringUtil;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.List;

/** POS机撤销交易相关信息的实体类
 *
 */
public class RevocationInfo  extends PaymentForCallTransInfo {
	private String bankName;//开户银行
	private String cardType;//卡类型
	
	public RevocationInfo(){
		
	}
	
	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * The swipe amount is exactly the inherited transaction amount.
	 */
	public String getSwipeAmount() {
		return this.getAmount();
	}

	@Override
	public List<TransferInfoEntity> getResultInfo() {
		List<TransferInfoEntity> transferInfoList = new ArrayList<TransferInfoEntity>();
		// 商户名称
		transferInfoList.add(new TransferInfoEntity("商户名称:", Parameters.merchantName));
		// 付款卡
		transferInfoList.add(new TransferInfoEntity("付款卡:",
				StringUtil.formatCardNumberN6S4N4(this.paymentCardNo)));
		// 交易金额
		TransferInfoEntity qianEntity = new TransferInfoEntity("交易金额:",
				Util.formatDisplayAmount(this.getAmount()), true);
		transferInfoList.add(qianEntity);
		// 交易状态
		transferInfoList.add(new TransferInfoEntity("交易状态:",
				getResultCode() == 1 ? "撤销成功" : "结果未知"));
		// 交易时间
		transferInfoList
				.add(new TransferInfoEntity("交易时间:", Util.getNowTime()));
		return transferInfoList;
	}

	@Override
	public String getRepayName() {
		return "撤销";
	}
	
	@Override
	public List<TransferInfoEntity> getConfirmInfo() {
		List<TransferInfoEntity> transferInfoList = new ArrayList<TransferInfoEntity>();
		// 商户名称
		transferInfoList.add(new TransferInfoEntity("商户名称:", "", Parameters.merchantName));
		String incomeCusNo="";
		// Account type "1" is formatted as a company account; any other type, null included, is
		// formatted as a card number.
		if("1".equals(Parameters.merchantInfo.getAccountType())){
			incomeCusNo= Util.formatCompanyAccount(Parameters.merchantInfo
					.getAccountNo());
		}else{
			incomeCusNo=StringUtil.formatCardNumberN6S4N4(Parameters.merchantInfo
					.getAccountNo());
		}
		transferInfoList.add(new TransferInfoEntity("结算账户:",
				"", incomeCusNo));
		return transferInfoList;
	}

	public List<TransferInfoEntity> getRevocationConfirmInfo(String pwdOrSwipe,String date) {
		List<TransferInfoEntity> transferInfoList = new ArrayList<TransferInfoEntity>();
		// The amount text is used as passed in, with no formatting.
		TransferInfoEntity qianEntity=new TransferInfoEntity("收款金额", pwdOrSwipe, true);
		transferInfoList.add(qianEntity);
		// 交易时间
		transferInfoList.add(new TransferInfoEntity("交易时间", date));
		return transferInfoList;
	}
	
	@Override
	public List<TransferInfoEntity> getBillInfo() {
		// The bill shows the same rows as the result view, including a fresh current time.
		return getResultInfo();
	}
	
	private boolean isNull(String str) {
		boolean isNull = false;
		// The literal string "null" counts as empty, as well as null and "".
		if (null == str || "".equals(str) || "null".equals(str)) {
			isNull = true;
		}
		return isNull;
	}

	/**
	 * 是否需要上传55域和authcode
	 * @return true:需要上传
	 */
	public boolean isTcUploadNeeded() {
		// True only when both the field-55 data and the authcode hold a value.
		return !isNull(this.icc55)&&!isNull(this.authcode);
	}

	@Override
	public String getTransTitle() {
		return "撤销交易";
	}

	@Override
	public String getTransTypeName() {
		return "撤销交易";
	}
	
	@Override
	public boolean isSignatureNeeded() {
		return true;
	}
}
