/*
 * Sends an APDU packet as one variable-length byte array of up to 1024 bytes. The reply's single
 * byte array, also up to 1024 bytes, is exposed through getData.
 */
package com.newland.me.qpcard;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * apdu指令
 *
 */
@CommandEntity(instruction = {(byte) 0xE2, 0x03}, responseClass = ApduCommand.ApduResponse.class)
public class ApduCommand extends AbstractCommand {

	/**
	 * apdu封包
	 */
	@InstructionField(description = "", index = 0, maxLen = 1024, codec = ByteArrayCodec.class)
	private byte[] apdu;

	/**
	 * 构造方法
	 *
	 * @param apdu apdu封包
	 */
	public ApduCommand(byte[] apdu) {
		// The array is kept by reference, not copied, so later changes the caller makes to it show
		// up in the command.
		this.apdu = apdu;
	}

	@ResponseEntity
	public static class ApduResponse extends SuccessResult {
		
		/**
		 * 返回数据
		 */
		@InstructionField(description = "", index = 0, maxLen = 1024, codec = ByteArrayCodec.class)
		private byte[] data;
		
		
		public byte[] getData() {
			return data;
		}
	}

}
