/*
 * Sets the card module timeout with a single two-byte value encoded by TwoByteIntCodec, answered
 * by an empty SuccessResult.
 */
package com.newland.me.qpcard;

import com.newland.me.command.codec.TwoByteIntCodec;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * 设置超时时间
 *
 */
@CommandEntity(instruction = {(byte) 0xE2, 0x02}, responseClass = QPTimeoutCommand.QPTimeoutResponse.class)
public class QPTimeoutCommand extends AbstractCommand {

	/**
	 * 超时时间
	 */
	@InstructionField(description = "", index = 0, maxLen = 2, fixedLen = 2, codec = TwoByteIntCodec.class)
	private int timeout;

	/**
	 * qp超时时间
	 * 
	 * @param timeout 超时时间
	 */
	public QPTimeoutCommand(int timeout) {
		// Stored unchecked. QPCardDetectCommand carries its own two-byte timeout through the same
		// codec.
		this.timeout = timeout;
	}

	@ResponseEntity
	public static class QPTimeoutResponse extends SuccessResult {

	}
}
