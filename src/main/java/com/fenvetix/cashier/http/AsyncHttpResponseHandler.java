package com.fenvetix.cashier.http;

import okhttp3.Callback;

/**
 * okhttp callback that also remembers the URI it serves; HttpRequest sets it just before
 * enqueueing.
 */
public abstract class AsyncHttpResponseHandler implements Callback {

	private String requestURI = null;
	
	public String getRequestURI()
	{
		return requestURI;
	}
	
	public void setRequestURI(String requestURI)
	{
		this.requestURI = requestURI;
	}
	
	/**
	 * Fired when the request is started, override to handle in your own code
	 */
	public void onStart()
	{
		//do nothing
	}
	
}
