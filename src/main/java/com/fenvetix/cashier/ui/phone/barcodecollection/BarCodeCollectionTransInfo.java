/*
 * Models a scan-code collection transaction whose swipe amount is the transaction amount itself.
 * It builds no confirm list. The result and bill lists are the same receipt: merchant name,
 * payment method taken from the icon type set through setType, formatted amount, a status chosen
 * from resultCode, and the current time.
 */
package com.fenvetix.cashier.ui.phone.barcodecollection;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.bean.TransferInfoEntity;
import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.ui.component.VerticalListView;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.List;

public class BarCodeCollectionTransInfo extends PaymentForCallTransInfo {

	public static final String BAIDUPAY = "BAIDUPAY";
	public static final String WECHAT = "WECHAT";
	public static final String ALIPAY = "ALIPAY";
	public static final String UNIONPAY = "UNIONPAY";

	/**
	 * Null until setType is called, in which case the receipt shows "未知" as the payment method.
	 */
	private VerticalListView.IconType type;

	@Override
	public String getTransTitle() {
		return "扫码收款";
	}

	@Override
	public String getSwipeAmount() {
		return getAmount();
	}

	@Override
	public String getTransTypeName() {
		return "扫码收款";
	}

	@Override
	public String getRepayName() {
		return "支付";
	}

	@Override
	public List<TransferInfoEntity> getConfirmInfo() {
		// Returns null rather than an empty list, so callers must handle a null confirm list for
		// this transaction.
		return null;
	}

	@Override
	public List<TransferInfoEntity> getResultInfo() {
		return this.getBillInfo();
	}

	@Override
	public List<TransferInfoEntity> getBillInfo() {
		List<TransferInfoEntity> list = new ArrayList<TransferInfoEntity>();
		list.add(new TransferInfoEntity("商户名称:", Parameters.merchantInfo.getBusinessName()));
		// The icon type itself is also handed to the entry, null included.
		list.add(new TransferInfoEntity("付款方式:", type == null ? "未知" : type.getType(), type));
		list.add(new TransferInfoEntity("交易金额:", Util.formatDisplayAmount(getAmount()), true));
		// 1: success, -1: failure, anything else: timeout
		if (resultCode == 1) {
			list.add(new TransferInfoEntity("交易状态:", "收款成功"));
		} else {
			list.add(new TransferInfoEntity("交易状态:", resultCode == -1 ? "收款失败"
				: "收款超时", true));
		}
		// The time is read whenever the list is built, so each call stamps the moment of the call
		// rather than a stored transaction time.
		list.add(new TransferInfoEntity("交易时间:", Util.getNowTime()));
		return list;
	}

	@Override
	public boolean isSignatureNeeded() {
		return false;
	}

	public void setType(VerticalListView.IconType type) {
		this.type = type;
	}

}
