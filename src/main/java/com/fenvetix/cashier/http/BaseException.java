/*
 * Checked exception that carries an optional error-data string alongside the message and cause;
 * constructors taking errorData set it, and the others leave the empty string that getData
 * returns.
 */
package com.fenvetix.cashier.http;

public class BaseException extends Exception {

	public BaseException(final String message) {
		super(message);
	}
	
	public BaseException(final String errorData,final String message) {
		super(message);
		this.errData = errorData;
	}
	
	public BaseException(final Exception e) {
		super(e);
	}
	
	public BaseException(final String message, final Throwable oriException) {
		super(message, oriException);
	}
	
	public BaseException(final String errorData, final String message, final Throwable oriException)
	{
		super(message,oriException);
		this.errData = errorData;
	}
	
	protected String errData ="";
	
	public String getData()
	{
		return this.errData;
	}

}
