/*
 * Supplies the recharge-specific text for a payment transaction: fixed type names and titles, a
 * signature that is always required, and the rows for the confirmation and bill screens built from
 * the inherited product name, amount and payment card.
 */
package com.fenvetix.cashier.ui.phone.recharge;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.bean.TransferInfoEntity;
import com.fenvetix.cashier.util.StringUtil;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FenvetixRechargeInfo extends PaymentForCallTransInfo {

	@Override
	public boolean isSignatureNeeded() {

		return true;
	}

	@Override
	public String getTransTypeName() {
		return "充值";
	}

	@Override
	public String getSwipeAmount() {
		// Returns the raw amount field unformatted, the same string that the display rows pass
		// through formatDisplayAmount.
		return this.amount;
	}

	@Override
	public List<TransferInfoEntity> getResultInfo() {
		// Result rows reuse the bill rows, so the transaction time is read again whenever results
		// are built.
		return getBillInfo();
	}

	@Override
	public List<TransferInfoEntity> getConfirmInfo() {
		List<TransferInfoEntity> l = new ArrayList<TransferInfoEntity>();
		l.add(new TransferInfoEntity("充值账户", this.productName));
		// A null amount shows as an empty string instead of being formatted.
		l.add(new TransferInfoEntity("充值金额", (this.getAmount() == null) ? "" : Util.formatDisplayAmount(this.getAmount()), true));
		return l;
	}

	@Override
	public List<TransferInfoEntity> getBillInfo() {
		List<TransferInfoEntity> l = new ArrayList<TransferInfoEntity>();
		l.add(new TransferInfoEntity("充值账户", this.productName));
		l.add(new TransferInfoEntity("充值金额:", Util.formatDisplayAmount(this.getAmount()), true));
		l.add(new TransferInfoEntity("付款卡:", StringUtil.formatCardNumberN6S4N4(getPaymentCardNo())));
		// The time is taken when the list is built rather than stored, so two calls can give
		// different times.
		l.add(new TransferInfoEntity("交易时间:", Util.getNowTime()));
		return l;
	}

	@Override
	public String getRepayName() {
		return "充值";
	}

	@Override
	public String getTransTitle() {
		return "充值";
	}
}
