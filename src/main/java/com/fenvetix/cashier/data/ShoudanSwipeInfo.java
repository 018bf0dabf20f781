/*
 * Serializable holder for one card swipe: random number, encrypted tracks, masked card number, PIN
 * and KSN.
 */
package com.fenvetix.cashier.data;

import com.fenvetix.cashier.common.Parameters;

import java.io.Serializable;

public class ShoudanSwipeInfo implements Serializable {

	private String randomNumber;

	private String encTracks;

	private String maskedPan;

	private String pin;

	private String ksn;

	public ShoudanSwipeInfo()
	{
		randomNumber="";
		encTracks="";
		maskedPan="";
		pin="";
		// Every field starts as an empty string except ksn. It takes the value Parameters.swiperNo
		// holds at construction, so later reassignment of that field does not reach this object.
		ksn= Parameters.swiperNo;
	}
	public String getRandomNumber() {
		return randomNumber;
	}

	public void setRandomNumber(String randomNumber) {
		this.randomNumber = randomNumber;
	}

	public String getEncTracks() {
		return encTracks;
	}

	public void setEncTracks(String encTracks) {
		this.encTracks = encTracks;
	}

	public String getTransTypePan() {

		// Swaps each capital X for an asterisk, for example 6222XXXX1234 becomes 6222****1234. A
		// lowercase x is left unchanged.
		return maskedPan.replaceAll("X", "*");
	}
	
	public String getMaskedPan(){
		return maskedPan;
	}

	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}

	public String getPin() {
		// Upper-cases on every read, so a null passed to setPin makes this throw.
		return pin.toUpperCase();
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getKsn() {
		return ksn;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}
}
