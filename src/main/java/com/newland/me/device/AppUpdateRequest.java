package com.newland.me.device;

import com.newland.me.command.codec.AppUpdateRespCodeCodec;
import com.newland.me.command.codec.AppUpdateStateCodec;
import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.mtype.module.common.manage.UpdateAppRespCode;
import com.newland.mtype.module.common.manage.UpdateAppState;
import com.newland.mtypex.connection.Request;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.Field;
import com.newland.mtypex.protocol.ResponseData;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * Title: AppUpdateRequest<br>
 * Description: 应用/固件更新请求</p>
 * 
 */
@Command(code = { 0x1D, 0x09 }, responseClass = AppUpdateRequest.AppUpdateResponse.class)
public class AppUpdateRequest extends Request {

	@Field(name = "请求状态", index = 0, maxLen = 1, minLen = 1, codec = AppUpdateStateCodec.class)
	private UpdateAppState requestState;

	// Has no minLen and holds at most 1024, so each request carries at most one 1024 chunk.
	@Field(name = "应用/固件内容", index = 1, maxLen = 1024, codec = ByteArrayCodec.class)
	private byte[] content;

	// The array is stored without copying.
	public AppUpdateRequest(UpdateAppState requestState, byte[] content) {
		this.requestState = requestState;
		this.content = content;
	}
	
	// Copies len bytes of content, starting at index offset, into a new array. If content is
	// null, offset is negative or len is not positive, content stays null. An offset plus len larger than
	// content.length throws from System.arraycopy.
	public AppUpdateRequest(UpdateAppState requestState, byte[] content, int offset, int len) {
		this.requestState = requestState;
		if(content != null && offset >= 0 && len > 0){
			this.content = new byte[len];
			System.arraycopy(content, offset, this.content, 0, len);
		}
	}

	@ResponseData
	public static class AppUpdateResponse extends SuccessResult {
		@Field(name = "响应状态", index = 0, maxLen = 1, minLen = 1, codec = AppUpdateStateCodec.class)
		private UpdateAppState state;

		/**
		 * Fields are decoded in index order: state (1), code (2), hash (20).
		 */
		@Field(name = "响应码", index = 1, maxLen = 2, minLen = 2, codec = AppUpdateRespCodeCodec.class)
		private UpdateAppRespCode code;

		/**
		 * The hash always has a fixed length of 20.
		 */
		@Field(name = "哈希值", index = 2, maxLen = 20, minLen = 20, codec = ByteArrayCodec.class)
		private byte[] hash;

		public UpdateAppState getState() {
			return state;
		}

		public UpdateAppRespCode getCode() {
			return code;
		}

		public byte[] getHash() {
			return hash;
		}

	}
}
