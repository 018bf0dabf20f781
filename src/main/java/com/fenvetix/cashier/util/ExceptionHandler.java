/*
 * Turns exceptions into user-facing messages and shows them as toasts on the UI thread. filter
 * maps network exceptions to fixed messages and BaseException codes 4096 to 4098 to server or
 * login messages. Any other exception is logged through Debugger and keeps its own message.
 * filter2Toast posts the result through runOnUiThread, so it can be called from worker threads.
 * The two predicates classify timeouts and the 4098 code.
 */
package com.fenvetix.cashier.util;

import android.app.Activity;
import android.widget.Toast;

import com.fenvetix.cashier.data.BaseException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ExceptionHandler {
	private ExceptionHandler(){}
	
	public static String filter(Exception exception){
		String message = exception.getMessage();
		
		if(exception instanceof SocketException ||
		   exception instanceof UnknownHostException ||
		   exception instanceof ConnectTimeoutException){
				message = "网络连接异常";
		}else if(exception instanceof SocketTimeoutException){
			message = "网络连接超时";
		}else if(exception instanceof BaseException){
			BaseException baseException = (BaseException) exception;
			// Codes other than the three listed keep the exception's own message.
			switch (baseException.getExceptionCode()) {
			case 4096:
				message = "服务器返回数据异常";
				break;
			case 4097:
				// For example, a status code of 500 gives the server-error message ending in 500.
				message = String.format("服务器返回错误,状态码 %d" , baseException.getStatusCode());
				break;
			case 4098:
				message = "您的登录状态异常,请重新登录";
				break;
			default:
				break;
			}
		}else{
			Debugger.getInstance().log(exception);
		}
		return message;
	}
	
	public static void filter2Toast(final Activity activity , Exception exception){
		// A null activity or exception makes this a no-op.
		if(activity == null || exception == null)
			return;
		
		final String content = filter(exception); 
		
		toastRunOnUI(activity, content);
	}

	private static void toastRunOnUI(final Activity context, final String content) {
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public static boolean isNetworkTiemout(Exception exception){
		
		// Either timeout type counts; a null exception returns false because instanceof is false
		// for null.
		if((exception != null && exception instanceof SocketTimeoutException)
				|| exception instanceof ConnectTimeoutException){
			return true;
		}
		
		return false;
	}
	
	public static boolean isNotLoggedIn(Exception exception){
		
		if(exception != null && exception instanceof BaseException){
			int code = ((BaseException) exception).getExceptionCode();
			
			// 4098：未登录
			return (code == 4098);
		}
		
		return false;
	}
}
