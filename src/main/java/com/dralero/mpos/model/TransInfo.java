/*
 * Serializable pair of byte arrays: a selector for the item to set and the value for it. Both are
 * stored and returned by reference, without copying or checks.
 */
package com.dralero.mpos.model;

import java.io.Serializable;

public class TransInfo implements Serializable{
	
	/** 序列化标示 **/
	private static final long serialVersionUID = 1L;
	/** 需要设置的项，1个字节 */
	private byte[] infoType;
	/** 对应项要设置的值 */
	private byte[] info;
	public byte[] getInfoType() {
		return infoType;
	}
	public void setInfoType(byte[] infoType) {
		this.infoType = infoType;
	}
	public byte[] getInfo() {
		return info;
	}
	public void setInfo(byte[] info) {
		this.info = info;
	}
	public TransInfo(byte[] infoType, byte[] info) {
		this.infoType = infoType;
		this.info = info;
	}
}
