/*
 * Holds what a card search command returns: the ATQA bytes, the card number bytes and the card
 * type. Each setter stores its value as given, and each getter returns that same reference.
 */
package com.newland.mtype.module.common.qpcard;

/**
 * 
 * ClassName: QPCardResult 
 * @Description: 寻卡命令返回数据类
 */
public class QPCardResult {
	private byte[] ATQA;
	private byte[] cardNO;
	private QPCardType qpCardType;
	
	public byte[] getATQA() {
		return ATQA;
	}
	
	public byte[] getCardNO() {
		return cardNO;
	}
	
	public QPCardType getQpCardType() {
		return qpCardType;
	}
	
	public void setATQA(byte[] aTQA) {
		ATQA = aTQA;
	}
	
	public void setCardNO(byte[] cardNO) {
		this.cardNO = cardNO;
	}
	
	public void setQpCardType(QPCardType qpCardType) {
		this.qpCardType = qpCardType;
	}
	
}
