/*
 * Mutable holder for the data one terminal command returns. This covers card number, track data,
 * EMV data and selected TLV tags, plus device serial, PSAM values and a card-entry style. Every
 * field is public, and most can also be reached through getter/setter pairs. Several extra setters
 * write the same fields under other names, so the value a reader sees is whatever was set last.
 */
package com.dralero.mpos.model;

import java.util.Arrays;

public class CommandReturn {
	/**
	 * 结果特征码
	 */
	public byte return_Version;
	/**
	 * 设备序列号
	 */
	public String return_Ksn;
	/** Psam序列号 */
	public byte return_PSAMNo;
	/** 随机数 */
	public byte[] return_PSAMRandom;
	/** mac */
	public byte[] return_PSAMMAC;
	/** 主账号 **/
	public String return_CardNo;
	/**
	 * 二磁道
	 */
	public byte[] return_Track2;
	/**
	 *三磁道
	 */
	public byte[] return_Track3;
	/**
	 * 55域
	 */
	public byte[] emvDataInfo;
	/** 卡类型(0：刷卡，1：插卡，2：挥卡) **/
	public int cardType;
	/**
	 * 卡片序列号
	 */
	public byte[] cardSerial;
	/** 终端型号 **/
	public byte[] Return_DeviceType;
	/** PSAMPIN **/
	public byte[] Return_PSAMPIN;
	/** 参数//0:是否银联卡、AID、主账号、CVN2、生日、手机号、应用版本号、Track2数据、IC卡序列号
	 * 1:安全性证明、加密公钥、加密公钥hash、
	 * 2:请求返回9F10数据域的数据、绑定手机号、绑定时间、绑定Sn号、解绑手机号、解绑时间
	 * 3:02B的信息项//**/
	public byte[] Return_21th;
	/**
	 * Raw expiry-date bytes; no format check is made here.
	 */
	public byte[] cardexpiryDate;
	/**0: 基本CMD_2_1刷卡	<br>
	 *1: 银联闪付CMD_2_7刷卡<br>
	 *2: 波箱铜版CMD_2_8刷卡<br>
	 * **/
	public int swipCardStyle;
	/** IC卡TLV数据：9F39、95、9B、82、9F34、9F33、9F10 **/
	public byte[] Return_TlvNo9F39;
	/**
	 * Of the TLV fields, 9F39 and 95 are kept as bytes and 9B, 82, 9F34, 9F33 and 9F10 as strings;
	 * they have setters but no getters.
	 */
	public byte[] Return_TlvNo95;
	public String Return_TlvNo9B;
	public String Return_TlvNo82;
	public String Return_TlvNo9F34;
	public String Return_TlvNo9F33;
	public String Return_TlvNo9F10;
	
	
	/**
	 * Leaves every field at its default: null arrays and strings, 0 for bytes and ints. cardType
	 * is therefore 0, the NORMAL_CARD value.
	 */
	public CommandReturn() {
		super();
	}
	/**
	 * Stores the given arrays by reference without copying or validation; Return_21th and the TLV
	 * fields stay null.
	 */
	public CommandReturn(byte return_Version, String return_Ksn,
			byte return_PSAMNo, byte[] return_PSAMRandom, byte[] return_PSAMMAC,
			String return_CardNo, byte[] return_Track2, byte[] return_Track3,
			byte[] emvDataInfo, int cardType, byte[] cardSerial,
			byte[] cardexpiryDate, byte[] returnDeviceType,
			byte[] returnPSAMPIN, int swipCardStyle) {
		super();
		this.return_Version = return_Version;
		this.return_Ksn = return_Ksn;
		this.return_PSAMNo = return_PSAMNo;
		this.return_PSAMRandom = return_PSAMRandom;
		this.return_PSAMMAC = return_PSAMMAC;
		this.return_CardNo = return_CardNo;
		this.return_Track2 = return_Track2;
		this.return_Track3 = return_Track3;
		this.emvDataInfo = emvDataInfo;
		this.cardType = cardType;
		this.cardSerial = cardSerial;
		this.cardexpiryDate = cardexpiryDate;
		Return_DeviceType = returnDeviceType;
		Return_PSAMPIN = returnPSAMPIN;
		this.swipCardStyle = swipCardStyle;
	}
	/**
	 * Omits swipCardStyle, Return_21th and every TLV field. Arrays print via Arrays.toString as
	 * signed decimals, so a byte 0xFF shows as -1.
	 */
	@Override
	public String toString() {
		return "CommandReturn{return_Version=" + return_Version
				+ ", return_Ksn='" + return_Ksn + "', return_PSAMNo="
				+ return_PSAMNo + ", return_PSAMRandom="
				+ Arrays.toString(return_PSAMRandom) + ", return_PSAMMAC="
				+ Arrays.toString(return_PSAMMAC) + ", return_CardNo="
				+ return_CardNo + ", return_Track2="
				+ Arrays.toString(return_Track2) + ", return_Track3="
				+ Arrays.toString(return_Track3) + ", emvDataInfo="
				+ Arrays.toString(emvDataInfo) + ", cardType=" + cardType
				+ ", cardSerial=" + Arrays.toString(cardSerial)
				+ ", cardexpiryDate=" + Arrays.toString(cardexpiryDate)
				+ ", Return_DeviceType=" + Arrays.toString(Return_DeviceType)
				+ ", Return_PSAMPIN=" + Arrays.toString(Return_PSAMPIN) + "}";
	}
	/**
	 * Getters return the stored array itself, so a caller's change to its contents is seen by this
	 * object.
	 */
	public byte[] getReturn_PSAMPIN() {
		return Return_PSAMPIN;
	}
	public void setReturn_PSAMPIN(byte[] return_PSAMPIN) {
		Return_PSAMPIN = return_PSAMPIN;
	}
	public byte[] getReturn_21th() {
		return Return_21th;
	}
	public void setReturn_21th(byte[] return_21th) {
		Return_21th = return_21th;
	}
	public byte[] getReturn_DeviceType() {
		return Return_DeviceType;
	}
	public void setReturn_DeviceType(byte[] return_DeviceType) {
		Return_DeviceType = return_DeviceType;
	}
	public byte[] getReturn_PSAMRandom() {
		return return_PSAMRandom;
	}
	public void setReturn_PSAMRandom(byte[] return_PSAMRandom) {
		this.return_PSAMRandom = return_PSAMRandom;
	}
	/**
	 * 结果特征码
	 */
	public byte getReturn_Version() {
		return return_Version;
	}
	public void setReturn_Version(byte return_Version) {
		this.return_Version = return_Version;
	}
	public String getReturn_Ksn() {
		return return_Ksn;
	}
	public void setReturn_Ksn(String return_Ksn) {
		this.return_Ksn = return_Ksn;
	}

	public byte getReturn_PSAMNo() {
		return return_PSAMNo;
	}
	public void setReturn_PSAMNo(byte return_PSAMNo) {
		this.return_PSAMNo = return_PSAMNo;
	}
	public byte[] getReturn_PSAMMAC() {
		return return_PSAMMAC;
	}
	public void setReturn_PSAMMAC(byte[] return_PSAMMAC) {
		this.return_PSAMMAC = return_PSAMMAC;
	}
	public String getReturn_CardNo() {
		return return_CardNo;
	}
	public void setReturn_CardNo(String return_CardNo) {
		this.return_CardNo = return_CardNo;
	}
	public byte[] getReturn_Track2() {
		return return_Track2;
	}
	public void setReturn_Track2(byte[] return_Track2) {
		this.return_Track2 = return_Track2;
	}
	public byte[] getReturn_Track3() {
		return return_Track3;
	}
	public void setReturn_Track3(byte[] return_Track3) {
		this.return_Track3 = return_Track3;
	}
	public byte[] getEmvDataInfo() {
		return emvDataInfo;
	}
	public void setEmvDataInfo(byte[] emvDataInfo) {
		this.emvDataInfo = emvDataInfo;
	}
	public int getCardType() {
		return cardType;
	}
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
	public byte[] getCardSerial() {
		return cardSerial;
	}
	public void setCardSerial(byte[] cardSerial) {
		this.cardSerial = cardSerial;
	}
	public byte[] getCardexpiryDate() {
		return cardexpiryDate;
	}
	public void setCardexpiryDate(byte[] cardexpiryDate) {
		this.cardexpiryDate = cardexpiryDate;
	}
	/**
	 * The IC card setters fill the fields the app reads: the card kind is cardType, the card
	 * number return_CardNo, the TLV data emvDataInfo, tag 57 (track 2 equivalent data) the track 2
	 * field and the terminal random return_PSAMRandom.
	 */
	public void setReturn_IsICCard(int isICCard) {
		// Any int is accepted and stored as cardType without a range check.
		this.cardType = isICCard;
	}
	public void setReturn_ICCardNo(String cardNo) {
		this.return_CardNo = cardNo;
	}
	public void setReturn_ICCardInfo(byte[] cardInfo) {
		this.emvDataInfo = cardInfo;
	}
	public void setReturn_SecondTrackData(byte[] track2) {
		this.return_Track2 = track2;
	}
	public void setReturn_ThreeTrackData(byte[] track3) {
		this.return_Track3 = track3;
	}
	public void setReturn_TlvNo57(byte[] tlvNo57) {
		// Writes the same field as setReturn_SecondTrackData, so whichever of the two runs last
		// decides return_Track2.
		this.return_Track2 = tlvNo57;
	}
	public void setReturn_TlvTermRandom(byte[] termRandom) {
		// Shares return_PSAMRandom with setReturn_PSAMRandom; the later call wins.
		this.return_PSAMRandom = termRandom;
	}
	public void setReturn_TlvNo9F39(byte[] tlvNo9F39) {
		Return_TlvNo9F39 = tlvNo9F39;
	}
	public void setReturn_TlvNo95(byte[] tlvNo95) {
		Return_TlvNo95 = tlvNo95;
	}
	public void setReturn_TlvNo9B(String tlvNo9B) {
		Return_TlvNo9B = tlvNo9B;
	}
	public void setReturn_TlvNo82(String tlvNo82) {
		Return_TlvNo82 = tlvNo82;
	}
	public void setReturn_TlvNo9F34(String tlvNo9F34) {
		Return_TlvNo9F34 = tlvNo9F34;
	}
	public void setReturn_TlvNo9F33(String tlvNo9F33) {
		Return_TlvNo9F33 = tlvNo9F33;
	}
	public void setReturn_TlvNo9F10(String tlvNo9F10) {
		Return_TlvNo9F10 = tlvNo9F10;
	}
}
