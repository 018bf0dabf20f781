/*
 * Sends a caller-supplied byte array of up to 1024 bytes. The response's one field is also a byte
 * array of up to 1024 bytes. Neither field sets a minLen, so neither length is fixed.
 */
package com.newland.me.device;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.mtypex.connection.Request;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.Field;
import com.newland.mtypex.protocol.ResponseData;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * Title: ArbitraryRequest<br>
 * Description: 任意请求指令 </p>
 * 
 */
@Command(code = {0x1D, 0x0A}, responseClass = ArbitraryRequest.ArbitraryResponse.class)
public class ArbitraryRequest extends Request {
	@Field(name = "请求的任意内容", index = 0, maxLen=1024, codec = ByteArrayCodec.class)
	private byte[] requestContent;

	// The caller's array reference is kept without copying, so changes the caller makes to it
	// afterwards show in this request.
	public ArbitraryRequest(byte[] requestContent) {
		this.requestContent = requestContent;
	}
	
	@ResponseData
	public static class ArbitraryResponse extends SuccessResult {
		@Field(name = "回响内容", index = 0, maxLen = 1024, codec = ByteArrayCodec.class)
		private byte[] requestContent;

		/**
		 * @param requestContent the requestContent to set
		 */
		public void setRequestContent(byte[] requestContent) {
			this.requestContent = requestContent;
		}
		
		/**
		 * @return the requestContent
		 */
		public byte[] getRequestContent() {
			return requestContent;
		}
	}
}
