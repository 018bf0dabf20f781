/*
 * Models a card balance inquiry for the cashier screens. It has no swipe amount and needs no
 * signature. Before the inquiry, the confirm list shows a card-number row, formatted once a card
 * account is set, and a balance row still waiting for the query. After the transaction,
 * unpackTransResult lets the parent unpack the response and then stores the response's amount,
 * passed through Util.fen2Yuan, as the balance. The result and bill lists then show the card
 * number with either the formatted balance or a failure hint.
 */
package com.fenvetix.cashier.ui.phone.balance;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.bean.TransferInfoEntity;
import com.fenvetix.cashier.util.StringUtil;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryBalanaceInfo extends PaymentForCallTransInfo {
	
	private String cardAccount;
	private String balance;
	
	@Override
	public String getTransTitle() {
		return "余额查询";
	}

	@Override
	public String getSwipeAmount() {
		return "";
	}

	@Override
	public String getTransTypeName() {
		return "余额查询";
	}

	@Override
	public String getRepayName() {
		return "查询";
	}

	@Override
	public boolean isSignatureNeeded() {
		return false;
	}

	@Override
	public List<TransferInfoEntity> getConfirmInfo() {
		List<TransferInfoEntity> list = new ArrayList<TransferInfoEntity>();
		// An empty or missing card account gives a null value instead of being formatted, so the
		// row carries only its hint text until a card is read.
		TransferInfoEntity info = new TransferInfoEntity("银行卡卡号:",
				getCardAccount() == null || "".equals(getCardAccount())?null : StringUtil.formatCardNumberN6S4N4(getCardAccount()));
		info.setValueHint("刷卡或插卡后自动显示卡号");
		list.add(info);
		TransferInfoEntity infoEntity = new TransferInfoEntity("银行卡余额:", null);
		infoEntity.setValueHint("等待查询交易");
		list.add(infoEntity);
		return list;
	}
	
	@Override
	public List<TransferInfoEntity> getResultInfo() {
		return this.getBillInfo();
	}

	@Override
	public List<TransferInfoEntity> getBillInfo() {
		List<TransferInfoEntity> list = new ArrayList<TransferInfoEntity>();
		list.add(new TransferInfoEntity("银行卡卡号:", StringUtil.formatCardNumberN6S4N4(getCardAccount()),false));
		// The balance stays null until unpackTransResult or setBalance assigns it, so a null here
		// is reported as a failed query.
		if(balance == null) {
			TransferInfoEntity infoEntity = new TransferInfoEntity("银行卡余额:", null);
			infoEntity.setValueHint("查询失败");
			list.add(infoEntity);
		} else {
			list.add(new TransferInfoEntity("银行卡余额:", Util.formatDisplayAmount(balance),true));
		}
		return list;
	}

	@Override
    public void unpackTransResult(JSONObject json) {
	    super.unpackTransResult(json);
	    // The parent unpacks the shared fields first; a response without "amount" hands an empty
	    // string to the conversion.
	    balance = Util.fen2Yuan(json.optString("amount",""));
    }

	public String getCardAccount() {
		return cardAccount;
	}

	public void setCardAccount(String cardAccount) {
		this.cardAccount = cardAccount;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
	
}
