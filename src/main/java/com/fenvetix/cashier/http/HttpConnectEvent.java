/*
 * Kinds of connection failure, each holding a readable description returned by getDescribe.
 */
package com.fenvetix.cashier.http;

public enum HttpConnectEvent {
	EXCEPTION("连接超时等异常"),
	ERROR("发送不成功等错误"),
	RESPONSE_ERROR("HTTP应答错误");
	
	String describe;
	
	private HttpConnectEvent(String describe) {
		this.describe = describe;
	}
	
	public String getDescribe() {
		return describe;
	}
}
