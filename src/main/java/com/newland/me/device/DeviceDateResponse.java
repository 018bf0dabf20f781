/*
 * Despite its name, this class is the request: it declares no request fields of its own. The
 * device time is read from the nested DeviceDateResponseData.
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
 * Title: DeviceDateResponse<br>
 * Description: 获取设备时间 </p>
 */
@Command(code = {0x1D, 0x05},responseClass=DeviceDateResponse.DeviceDateResponseData.class)
public class DeviceDateResponse extends Request {
	@ResponseData
	public static class DeviceDateResponseData extends SuccessResult {
		@Field(name = "时间", index = 0, maxLen = 14, minLen = 14, codec = DateCodec.class)
		private Date deviceDate;

		/**
		 * Returns the stored Date object itself, not a copy, so changing it changes this response.
		 */
		public Date getDeviceDate() {
			return deviceDate;
		}
	}
}
