/*
 * Serializable bean for one bank card: alias, UUID, card number, swipe track data, password and
 * random number, each with a getter and setter. clear() wipes every field.
 */
package com.fenvetix.cashier.datadefine;

import java.io.Serializable;

public class CardInfo implements Serializable {
	/**
	 * The fixed serialVersionUID keeps stored instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 6799883456641266417L;

	private String cardAlias; // 卡别名
	private String cardId; // 卡UUID
	private String cardNo; // 卡号
	private String otrack; // 刷卡数据
	private String password; // 密码
	private String rnd; // 随机数

	public String getRnd() {
		return rnd;
	}

	public void setRnd(String rnd) {
		this.rnd = rnd;
	}

	public void setOtrack(String otrack) {
		this.otrack = otrack;
	}

	public void setPassword(String pwd) {
		this.password = pwd;
	}

	public String getOtrack() {
		return this.otrack;
	}

	public String getPassword() {
		return this.password;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardAlias() {
		return cardAlias;
	}

	public void setCardAlias(String cardAlias) {
		this.cardAlias = cardAlias;
	}

	/** 清空数据 */
	public void clear() {
		// All six fields become empty strings rather than null, so getters called after clear
		// never return null.
		cardAlias = "";
		cardId = "";
		cardNo = "";
		otrack = "";
		rnd = "";
		password = "";
	}

}
