/*
 * Sends one Date, declared as a fixed 14-unit field encoded by DateCodec. It expects a response
 * with no fields beyond those of SuccessResult.
 */
package com.newland.me.device;

import com.newland.me.command.codec.DateCodec;
import com.newland.mtypex.connection.Request;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.Field;
import com.newland.mtypex.protocol.ResponseData;
import com.newland.mtypex.protocol.SuccessResult;

import java.util.Date;

/**
 * Title: DeviceDateRequest<br>
 * Description: 设置设备时间 </p>
 */
@Command(code = {0x1D, 0x04},responseClass=DeviceDateRequest.DeviceDateRequestData.class)
public class DeviceDateRequest extends Request {
	@Field(name = "时间", index = 0,maxLen = 14, minLen = 14, codec = DateCodec.class)
	private Date deviceDate;

	// The date is stored as given, with no null check and no copy.
	public DeviceDateRequest(Date deviceDate) {
		this.deviceDate = deviceDate;
	}

	@ResponseData
	public static class DeviceDateRequestData extends SuccessResult {

	}
}
