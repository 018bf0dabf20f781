package com.newland.me.device;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.me.command.codec.StringCodec;
import com.newland.mtypex.connection.Request;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.Field;
import com.newland.mtypex.protocol.ResponseData;
import com.newland.mtypex.protocol.SuccessResult;

/** Asks the reader for its serial number, versions, KSN and production configuration. */
@Command(code = {0x1D, 0x01}, responseClass = DeviceInfoRequest.DeviceInfoResponse.class)
public class DeviceInfoRequest extends Request {

	@ResponseData
	public static class DeviceInfoResponse extends SuccessResult {
		@Field(name = "SN", index = 0, maxLen = 32, codec = StringCodec.class)
		private String sn;

		@Field(name = "app version", index = 1, maxLen = 32, codec = StringCodec.class)
		private String appVersion;

		@Field(name = "firmware version", index = 2, maxLen = 32, codec = StringCodec.class)
		private String firmwareVersion;

		@Field(name = "KSN", index = 3, maxLen = 32, codec = StringCodec.class)
		private String ksn;

		@Field(name = "production configuration", index = 4, maxLen = 32, codec = ByteArrayCodec.class)
		private byte[] prodAllocation;

		@Field(name = "command version", index = 5, maxLen = 8, codec = StringCodec.class)
		private String commandVersion;

		public String getSn() {
			return sn;
		}

		public String getAppVersion() {
			return appVersion;
		}

		public String getFirmwareVersion() {
			return firmwareVersion;
		}

		public String getKsn() {
			return ksn;
		}

		public byte[] getProdAllocation() {
			return prodAllocation;
		}

		public String getCommandVersion() {
			return commandVersion;
		}
	}
}
