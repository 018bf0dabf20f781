/*
 * A request with no fields of its own. Its response holds one value, state, declared as a single
 * byte that IntCodec decodes into an int.
 */
package com.newland.me.device;

import com.newland.me.command.codec.IntCodec;
import com.newland.mtypex.connection.Request;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.Field;
import com.newland.mtypex.protocol.ResponseData;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * Title: DeviceStateMessage<br>
 * Description: 获取设备状态 </p>
 */
@Command(code = {0x1D, 0x08},responseClass=DeviceStateMessage.DeviceStateResponse.class)
public class DeviceStateMessage extends Request {

	@ResponseData
	public static class DeviceStateResponse extends SuccessResult {
		@Field(name = "状态", index = 0, maxLen = 1, minLen = 1, codec = IntCodec.class)
		private int state;

		/**
		 * The raw int is returned with no mapping to named states.
		 */
		public int getState() {
			return state;
		}
	}
}
