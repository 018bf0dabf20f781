/*
 * Writes raw bytes to the serial port through the card module as one variable-length array of up
 * to 1024 bytes, answered by an empty SuccessResult.
 */
package com.newland.me.qpcard;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * 串口写数据
 * 
 */
@CommandEntity(instruction = { (byte) 0xE2, 0x12 }, responseClass = QPSerialWriteCommand.QPSerialWriteResponse.class)
public class QPSerialWriteCommand extends AbstractCommand {

	/**
	 * 串口数据原文
	 */
	@InstructionField(description = "", index = 0, maxLen = 1024, codec = ByteArrayCodec.class)
	private byte[] serial;

	/**
	 * 构造方法
	 * 
	 * @param serial 串口数据原文
	 */
	public QPSerialWriteCommand(byte[] serial) {
		// Kept by reference with no length check here; the 1024-byte ceiling is only declared on
		// the field.
		this.serial = serial;
	}

	@ResponseEntity
	public static class QPSerialWriteResponse extends SuccessResult {

	}
}
