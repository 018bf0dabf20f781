/*
 * Integer constants that name failure kinds: unparsable server data, server HTTP errors and a
 * missing login.
 */
package com.fenvetix.cashier.data;

public final class ExceptionCode {

	/**
	 * 服务器返回数据解析错误
	 */
	public static final int ServerResultDataError = 0x1000;
	/**
	 * 服务器http错误
	 */
	public static final int ServerHttpError = 0x1001;
	/**
	 * 服务器当前还未登陆，需要登录
	 */
	public static final int HaveNotLoggedIn = 0x1002;
}
