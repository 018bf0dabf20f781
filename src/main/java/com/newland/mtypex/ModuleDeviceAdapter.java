/*
 * Binds the AbstractDeviceModule helpers to one DeviceChannel fixed at construction, so subclasses
 * send requests without passing the channel. That channel also serves as the module's owning
 * Device.
 */
package com.newland.mtypex;

import com.newland.mtype.Device;
import com.newland.mtype.Module;
import com.newland.mtype.event.AbstractProcessDeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.protocol.Request2;
import com.newland.mtypex.protocol.Response2;

import java.util.concurrent.TimeUnit;

/**
 * 已经绑定至DeviceChannel的模块基类
 */
public abstract class ModuleDeviceAdapter extends AbstractDeviceModule implements Module {
	/**
	 * Set only by the constructor and passed to every inherited helper; getOwner returns this same
	 * object.
	 */
	private DeviceChannel channel;

	public ModuleDeviceAdapter(DeviceChannel channel) {
		this.channel = channel;
	}

	/**
	 * 发送请求，同步返回结果
	 */
	protected Response2 sendRequest(Request2 req) {
		return super.send(channel, req);
	}

	/**
	 * 发送请求，同步返回结果，支持超时
	 *
	 * @param timeout 超时时间
	 * @param tu      超时单位
	 */
	protected Response2 sendRequestWithTimeout(Request2 req, long timeout, TimeUnit tu) {
		return super.sendWithTimeout(channel, req, timeout, tu);
	}

	/**
	 * Lets a subclass apply the synchronous rules to a response it obtained some other way:
	 * cancelled gives null and failed throws.
	 */
	protected Response2 handleResult(Response2 response2) {
		return super.checkResult(channel, response2);
	}


	/**
	 * 发送请求，异步返回结果，支持超时
	 */
	protected <T extends AbstractProcessDeviceEvent> void sendRequestAsyncWithTimeout(Request2 req,
			long timeout,
			TimeUnit tu,
			DeviceEventListener<T> listener,
			EventConverter<T> converter) {
		super.sendAsyncWithTimeout(channel, req, timeout, tu, listener, converter);
	}
	
	/**
	 * 发送请求，异步返回结果
	 */
	protected <T extends AbstractProcessDeviceEvent> void sendRequestAsync(Request2 req,
			DeviceEventListener<T> listener,
			EventConverter<T> converter) {
		super.sendAsync(channel, req, listener, converter);
	}

	/**
	 * 返回模块的描述信息
	 */
	@Override
	public String getDescription() {
		// Standard modules describe themselves by their standard type's toString, others by the
		// extended type string.
		if (isStandardModule()) {
			return getStandardModuleType().toString();
		} else {
			return getExModuleType();
		}
	}

	/**
	 * 返回此模块所属的Device
	 *
	 * @return 模块所属的device
	 */
	@Override
	public Device getOwner() {
		return channel;
	}
}
