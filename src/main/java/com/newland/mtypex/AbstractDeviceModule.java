/*
 * Gives device modules shared helpers for sending a request over a DeviceChannel. Every path first
 * checks that the channel is alive, then hands the request to the channel's executor. The
 * synchronous paths pass the response through checkResult, which turns a failed status into a
 * runtime exception. The asynchronous paths wrap the caller's listener so each executor event is
 * converted into the caller's event type.
 */
package com.newland.mtypex;

import android.os.Handler;

import com.newland.mtype.DeviceException;
import com.newland.mtype.DeviceOutofLineException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.event.AbstractProcessDeviceEvent;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.connection.ExecutionEvent;
import com.newland.mtypex.protocol.ResultStatus;
import com.newland.mtypex.protocol.Request2;
import com.newland.mtypex.protocol.Response2;

import java.util.concurrent.TimeUnit;

/**
 * 抽象设备模块实现，提供辅助发送命令方法
 */
public abstract class AbstractDeviceModule {
	/**
	 * Called first by every send path, so a dead channel throws DeviceOutofLineException and the
	 * executor is never reached.
	 */
	private void ensureAlive(DeviceChannel c) {
		if (!c.isAlive()) {
			throw new DeviceOutofLineException("device is not alive!try to reconnect!");
		}
	}

	/**
	 * Passes -1 so sendWithTimeout takes the untimed execute path.
	 */
	protected Response2 send(DeviceChannel c,Request2 request2) {
		return sendWithTimeout(c, request2, -1, null);
	}

	protected Response2 sendWithTimeout(DeviceChannel c,Request2 request2, long timeout, TimeUnit timeUnit) {
		ensureAlive(c);
		// a non-positive timeout means no timeout
		return checkResult(c,timeout <= 0?c.getExecutor().execute(request2):c.getExecutor().executeWithTimeout(request2,timeout,timeUnit));
	}

	/**
	 * A user-cancelled response yields null, so callers must handle null, and any status other
	 * than cancelled or failed is returned unchanged. A failed response is rethrown as a runtime
	 * exception, and the first matching type wins: a timeout stays ProcessTimeoutException, a
	 * DeviceException keeps its code (code 5 gives DeviceRTException code 5), and a
	 * DeviceRTException, any other Throwable or a missing exception gets code -100.
	 */
	protected Response2 checkResult(DeviceChannel c,Response2 response2) {
		if (ResultStatus.USER_CANCELED == response2.getStatus()) {
			return null;
		} else if (ResultStatus.FAILED == response2.getStatus()) {
			if (response2.getException() == null) {
				throw new DeviceRTException(-100, "unknown exception!");
			}
			if (response2.getException() instanceof ProcessTimeoutException) {
				throw new ProcessTimeoutException(response2.getException().getLocalizedMessage());
			}
			if (response2.getException() instanceof DeviceRTException) {
				DeviceRTException e = (DeviceRTException) response2.getException();
				throw new DeviceRTException(-100,e.getMessage(),e);
			}
			if (response2.getException() instanceof DeviceException) {
				DeviceException e = (DeviceException) response2.getException();
				throw new DeviceRTException(e.getCode(),e.getMessage(),e);
			}

			Throwable e = response2.getException();
			throw new DeviceRTException(-100,e.getMessage(),e);
		}
		return response2;
	}

	protected <T extends AbstractProcessDeviceEvent> void sendAsyncWithTimeout(DeviceChannel c, Request2 request2, long timeout,
			TimeUnit timeUnit, final DeviceEventListener<T> listener,
			final EventConverter<T> converter) {
		ensureAlive(c);
		c.getExecutor().executeAsyncWithTimeout(request2, timeout, timeUnit, new DeviceEventListener() {

			public void handleExecution(ExecutionEvent event, Handler handler) {
				Response2 response2 = event.getResponse();
				// The raw response, failed or cancelled included, goes to the converter without
				// checkResult, so the converter has to handle those statuses itself.
				T adapted = converter.convert(response2);
				listener.onEvent(adapted, handler);
			}

			@Override
			public Handler getUIHandler() {
				return listener.getUIHandler();
			}

			@Override
			public void onEvent(DeviceEvent event, Handler handler) {
				handleExecution((ExecutionEvent) event, handler);
			}
		});
	}
	
	protected <T extends AbstractProcessDeviceEvent> void sendAsync(DeviceChannel c, Request2 request2,
			final DeviceEventListener<T> listener,
			final EventConverter<T> converter) {
		ensureAlive(c);
		c.getExecutor().executeAsync(request2, new DeviceEventListener() {

			public void handleExecution(ExecutionEvent event, Handler handler) {
				Response2 response2 = event.getResponse();
				T adapted = converter.convert(response2);
				listener.onEvent(adapted, handler);
			}

			@Override
			public Handler getUIHandler() {
				return listener.getUIHandler();
			}

			@Override
			public void onEvent(DeviceEvent event, Handler handler) {
				handleExecution((ExecutionEvent) event, handler);
			}
		});
	}

	public static interface EventConverter<T extends DeviceEvent> {
		T convert(Response2 response2);
	}
}
