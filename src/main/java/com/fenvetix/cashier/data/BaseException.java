/*
 * Checked exception that carries two integer codes beside its message: an exception code and a
 * status code. Both stay zero unless a constructor sets them.
 */
package com.fenvetix.cashier.data;

public class BaseException extends Exception {

	private static final long serialVersionUID = -1108924730588366539L;
	private int exceptionCode = 0;
	private int statusCode = 0;
	
	public BaseException(String detailMessage, int exceptionCode, int statusCode) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
		this.statusCode = statusCode;
	}
	
	public BaseException(String detailMessage, int exceptionCode, int statusCode, Throwable throwable){
		// Hands the cause to Exception, so getCause and stack traces include it.
		super(detailMessage, throwable);
		this.exceptionCode = exceptionCode;
		this.statusCode = statusCode;
	}
	
	public int getExceptionCode(){
		return this.exceptionCode;
	}
	
	public int getStatusCode(){
		return this.statusCode;
	}
}
