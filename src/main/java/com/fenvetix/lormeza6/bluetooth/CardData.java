/*
 * Mutable holder for values read from a card: holder name, expiry date, PIN, track data, masked
 * account number, key serial number, MAC bytes and several length counts. It has only plain
 * getters and setters with no validation, so each field stays null or 0 until its setter is
 * called.
 */
package com.fenvetix.lormeza6.bluetooth;

public class CardData {

	private String cardHolderName; // 持卡人姓名
	private String formatID; // 格式ID
	private String expiryDate; // 到期日
	private String PIN; // PIN
	private String firstTrackData; // 第一磁道数据
	private String secondThirdTrackData; // 二三磁道数据
	private String randomNumber; // 随机数
	private String maskedPAN; // 掩码主账号
	private String ksn; // 密钥序列号
	/**
	 * The setters keep the arrays they are given and the getters return those same arrays, so a
	 * change made through either side is seen by the other.
	 */
	private byte[] mac; // MAC
	private byte[] macRandom; // macRandom
	/**
	 * The length fields default to 0 when never set, and nothing in this class checks them against
	 * the matching string fields.
	 */
	private int pinLength; // pin的长度
	private int track1Length; // 磁道1的长度
	private int track2Length; // 磁道2的长度
	private int track3Length; // 磁道3的长度
		
	public String getCardHolderName() {
		return cardHolderName;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public String getFirstTrackData() {
		return firstTrackData;
	}

	public String getFormatID() {
		return formatID;
	}

	public String getKsn() {
		return ksn;
	}

	public byte[] getMac() {
		return mac;
	}

	public byte[] getMacRandom() {
		return macRandom;
	}

	public String getMaskedPAN() {
		return maskedPAN;
	}

	public String getPIN() {
		return PIN;
	}

	public int getPinLength() {
		return pinLength;
	}

	public String getRandomNumber() {
		return randomNumber;
	}

	public String getSecondThirdTrackData() {
		return secondThirdTrackData;
	}

	public int getTrack1Length() {
		return track1Length;
	}

	public int getTrack2Length() {
		return track2Length;
	}

	public int getTrack3Length() {
		return track3Length;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setFirstTrackData(String firstTrackData) {
		this.firstTrackData = firstTrackData;
	}

	public void setFormatID(String formatID) {
		this.formatID = formatID;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}

	public void setMac(byte[] mac) {
		this.mac = mac;
	}

	public void setMacRandom(byte[] macRandom) {
		this.macRandom = macRandom;
	}

	public void setMaskedPAN(String maskedPAN) {
		this.maskedPAN = maskedPAN;
	}

	/**
	 * The parameter name differs in case from the field, so the assignment needs no this prefix.
	 */
	public void setPIN(String pIN) {
		PIN = pIN;
	}

	public void setPinLength(int pinLength) {
		this.pinLength = pinLength;
	}

	public void setRandomNumber(String randomNumber) {
		this.randomNumber = randomNumber;
	}

	public void setSecondThirdTrackData(String secondThirdTrackData) {
		this.secondThirdTrackData = secondThirdTrackData;
	}

	public void setTrack1Length(int track1Length) {
		this.track1Length = track1Length;
	}

	public void setTrack2Length(int track2Length) {
		this.track2Length = track2Length;
	}

	public void setTrack3Length(int track3Length) {
		this.track3Length = track3Length;
	}
		
}
