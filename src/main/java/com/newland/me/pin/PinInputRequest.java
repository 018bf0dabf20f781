/*
 * Sends three fields in an AbortableOperation: pinMaxLen and timeOut as one-byte IntCodec values,
 * then isNeedPassword as a raw byte through ByteCodec. Its execute step returns a fresh
 * CardReadPackager. The response has the same six-field layout as PinInputMacResponse: key, random
 * number, encrypted length, PIN block, MAC random number and MAC. The command code equals
 * PinInputMacRequest's, and the two requests differ only in this extra index 2 byte.
 */
package com.newland.me.pin;

import com.newland.me.command.CardReadPackager;
import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.me.command.codec.ByteCodec;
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
 * Title: PinInputRequest<br>
 * Description: PIN输入指令（带免密标志） </p>
 * 
 */
@Command(code = { 0x1A, 0x23 }, responseClass = PinInputRequest.PinInputResponse.class)
public class PinInputRequest extends AbortableOperation {

	@Field(name = "输入密码的最大长度", index = 0, maxLen = 1, minLen = 1, codec = IntCodec.class)
	private int pinMaxLen;

	@Field(name = "超时时间", index = 1, maxLen = 1, minLen = 1, codec = IntCodec.class)
	private int timeOut;

	// Declared last, at index 2; the constructor stores whatever byte it receives, with no check
	// on its value.
	@Field(name = "免密标志", index = 2, maxLen = 1, minLen = 1, codec = ByteCodec.class)
	private byte isNeedPassword;

	// Callers must keep pinMaxLen and timeOut within what a one-byte field can carry; the
	// constructor does not check either value.
	public PinInputRequest(int pinMaxLen, int timeOut, byte isNeedPassword) {
		super();
		this.pinMaxLen = pinMaxLen;
		this.timeOut = timeOut;
		this.isNeedPassword = isNeedPassword;
	}

	// Each call builds a new CardReadPackager rather than returning a stored one.
	@Override
	public Request2 execute() {
		return new CardReadPackager();
	}

	@ResponseData
	public static class PinInputResponse extends SuccessResult {
		@Field(name = "返回的功能键", index = 0, maxLen = 1, minLen = 1, codec = PinInputRespKeyCodec.class)
		private PinInputRespKey resultKey;

		@Field(name = "随机数", index = 1, maxLen = 8, minLen = 8, codec = ByteArrayCodec.class)
		private byte[] randomNum;

		@Field(name = "加密后的密码长度", index = 2, maxLen = 1, minLen = 1, codec = IntCodec.class)
		private int encryptLen;

		@Field(name = "加密后的PIN BLOCK", index = 3, maxLen = 8, minLen = 8, codec = ByteArrayCodec.class)
		private byte[] pinBlock;

		@Field(name = "MAC随机数", index = 4, maxLen = 8, minLen = 8, codec = ByteArrayCodec.class)
		private byte[] macRandom;

		/**
		 * The only byte-array field without a minLen, so its length may be anywhere up to 8.
		 */
		@Field(name = "MAC", index = 5, maxLen = 8, codec = ByteArrayCodec.class)
		private byte[] mac;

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

		public byte[] getMacRandom() {
			return macRandom;
		}

		public byte[] getMac() {
			return mac;
		}
	}
}
