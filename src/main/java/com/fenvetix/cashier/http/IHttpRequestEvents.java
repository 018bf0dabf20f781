/*
 * Listener base class with empty callbacks; subclasses override only what they need, and
 * HttpRequest forwards its start, finish, success, failure and cancel events here.
 */
package com.fenvetix.cashier.http;

public class IHttpRequestEvents {
	
	public void onStart(HttpRequest request)
	{
	}
	
	public void onFinish(HttpRequest request)
	{
	}
	
	public void onSuccess(HttpRequest request)
	{
		//do nothing
	}
	
	public void onCancel(HttpRequest request)
	{
		//do nothing
	}
	
	public void onProgress(HttpRequest request, int current, int count)
	{
		//do nothing
	}
	
	public void onFailure(HttpRequest request, BaseException error)
	{
		//do nothing
	}
}
