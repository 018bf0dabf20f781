/*
 * Sends pinMaxLen and timeOut as two one-byte IntCodec fields, like PinInputMacRequest, but under
 * command code 0x1A, 0x21. Its execute step likewise returns a new CardReadPackager. Its response
 * stops after the PIN block at index 3: it carries the PinInputRespKey, an 8-byte random number, a
 * one-byte encrypted length and an 8-byte PIN block, with no MAC random number or MAC.
 */
package com.newland.me.pin;

import com.newland.me.command.CardReadPackager;
import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.me.command.codec.IntCodec;
import com.newland.me.command.codec.PinInputRespKeyCodec;
import com.newland.mtype.module.common.pin.PinInputRespKey;
import com.newland.mtypex.connection.AbortableOperation;
import com.newland.mtypex.protocol.Command;
import com.newland.mtypex.protocol.Field;
import com.newland.mtypex.protocol.Request2;
import com.newland.mtypex.protocol.ResponseData;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * Title: PinInputSimpleRequest<br>
 * Description: PIN输入指令 </p>
 * 
 */
@Command(code = { 0x1A, 0x21 }, responseClass = PinInputSimpleRequest.PinInputSimpleResponse.class)
public class PinInputSimpleRequest extends AbortableOperation {

	@Field(name = "输入密码的最大长度", index = 0, maxLen = 1, minLen = 1, codec = IntCodec.class)
	private int pinMaxLen;

	@Field(name = "超时时间", index = 1, maxLen = 1, minLen = 1, codec = IntCodec.class)
	private int timeOut;

	// Neither int is range-checked here, even though each is declared as a single-byte field.
	public PinInputSimpleRequest(int pinMaxLen, int timeOut) {
		super();
		this.pinMaxLen = pinMaxLen;
		this.timeOut = timeOut;
	}

	@Override
	public Request2 execute() {
		return new CardReadPackager();
	}

	@ResponseData
	public static class PinInputSimpleResponse extends SuccessResult {
		@Field(name = "返回的功能键", index = 0, maxLen = 1, minLen = 1, codec = PinInputRespKeyCodec.class)
		private PinInputRespKey resultKey;

		@Field(name = "随机数", index = 1, maxLen = 8, minLen = 8, codec = ByteArrayCodec.class)
		private byte[] randomNum;

		@Field(name = "加密后的密码长度", index = 2, maxLen = 1, minLen = 1, codec = IntCodec.class)
		private int encryptLen;

		/**
		 * The PIN block is fixed at 8 bytes, while encryptLen travels as a separate one-byte field
		 * at index 2.
		 */
		@Field(name = "加密后的PIN BLOCK", index = 3, maxLen = 8, minLen = 8, codec = ByteArrayCodec.class)
		private byte[] pinBlock;

		/**
		 * These getters only read the fields; pinBlock and randomNum are returned as the stored
		 * arrays, so callers that modify them change this response.
		 */
		public PinInputRespKey getResultKey() {
			return resultKey;
		}

		public byte[] getRandomNum() {
			return randomNum;
		}

		public int getEncryptLen() {
			return encryptLen;
		}

		public byte[] getPinBlock() {
			return pinBlock;
		}
	}
}
