/*
 * Reads serial data through the card module. The request carries no fields, and getSerial returns
 * the reply's single byte array of up to 1024 bytes.
 */
package com.newland.me.qpcard;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * 串口读数据
 *
 */
@CommandEntity(instruction = {(byte) 0xE2, 0x11}, responseClass = QPSerialReadCommand.QPSerialReadResponse.class)
public class QPSerialReadCommand extends AbstractCommand {

    /**
     * 构造方法
     *
     */
    public QPSerialReadCommand() {

    }

    @ResponseEntity
    public static class QPSerialReadResponse extends SuccessResult {

        /**
         * 串口读数据
         */
        @InstructionField(description = "", index = 0, maxLen = 1024, codec = ByteArrayCodec.class)
        private byte[] serial;

        
	/**
	 * Returns the decoded array itself, or null before the response is decoded.
	 */
	public byte[] getSerial() {
		return serial;
	}
    }


}
