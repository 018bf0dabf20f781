/*
 * Holds a credit-card repayment transaction and builds the label and value rows for its confirm,
 * bill and result screens. Besides its own fields, it reads sysref, paymentCardNo and amount
 * inherited from PaymentForCallTransInfo. The confirm and bill rows are the card number and the
 * repayment amount. The result rows add the serial number, the masked paying card, the current
 * time, the fee and the price.
 */
package com.fenvetix.cashier.ui.phone.creditcardpayment;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.bean.TransferInfoEntity;
import com.fenvetix.cashier.util.StringUtil;
import com.fenvetix.cashier.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>CreditCardPaymentInfo</b> <br>
 * 信用卡还款交易实体
 */
public class CreditCardPaymentInfo extends PaymentForCallTransInfo implements
		Serializable {
	/**
	 * mobileNumber and sysSeq start as empty strings, while number, price and fee start as null
	 * until they are set.
	 */
	private String mobileNumber = "";
	private String number;
	private String sysSeq = "";
	private String price;
	private String fee;

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	@Override
	public String getPrice() {
		return price;
	}

	@Override
	public void setPrice(String price) {
		this.price = price;

	}

	@Override
	public String getFee() {
		return fee;
	}

	@Override
	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getSysSeq() {
		return sysSeq;
	}

	public void setSysSeq(String sysSeq) {
		this.sysSeq = sysSeq;
	}

	@Override
	public List<TransferInfoEntity> getResultInfo() {
		// A new list is built on each call, and the order of adds is the display order.
		List<TransferInfoEntity> infos = new ArrayList<TransferInfoEntity>();

		// A null sysref becomes an empty string, so this row always has a value.
		infos.add(new TransferInfoEntity("交易流水号:", sysref == null ? ""
				: sysref));

		infos.add(new TransferInfoEntity("还款信用卡:", StringUtil
				.formatCardNumberN6S4N4(getNumber())));
		// paymentCardNo has no null check here, so it must be set before this runs. Each X becomes
		// an asterisk, for example 622200XXXXXX1234 becomes 622200******1234.
		infos.add(new TransferInfoEntity("付款银行卡:", paymentCardNo.replace("X",
				"*")));

		// The time shown is taken when this method is called, not from the transaction.
		infos.add(new TransferInfoEntity("交易时间:", Util.getNowTime()));

		infos.add(new TransferInfoEntity("还款金额:", Util
				.formatDisplayAmount(getAmount()), true));

		infos.add(new TransferInfoEntity("手续费:", Util
				.formatDisplayAmount(getFee()), true));
		infos.add(new TransferInfoEntity("刷卡金额:", Util
				.formatDisplayAmount(getPrice()), true));

		return infos;
	}

	@Override
	public List<TransferInfoEntity> getConfirmInfo() {
		List<TransferInfoEntity> infos = new ArrayList<TransferInfoEntity>();
		infos.add(new TransferInfoEntity("信用卡号:", StringUtil
				.formatCardNumberN6S4N4(getNumber())));

		infos.add(new TransferInfoEntity("还款金额:", Util
				.formatDisplayAmount(getAmount()), true));
		return infos;
	}

	@Override
	public boolean isSignatureNeeded() {

		// Repayment never asks for a signature.
		return false;
	}

	@Override
	public List<TransferInfoEntity> getBillInfo() {

		// The bill shows exactly the confirm rows.
		return getConfirmInfo();
	}

	@Override
	public String getSwipeAmount() {

		// Returns the inherited amount field, not price.
		return amount;
	}

	@Override
	public String getRepayName() {

		return "还款";
	}

	@Override
	public String getTransTitle() {
		return "信用卡还款";
	}

	@Override
	public String getTransTypeName() {
		return "信用卡还款";
	}
}
