/*
 * Reads one data block: the request is a one-byte block number, and the reply is a fixed
 * sixteen-byte block returned by getData.
 */
package com.newland.me.qpcard;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.me.command.codec.IntCodec;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

/***
 * 读取块
 *
  */
@CommandEntity(instruction = {(byte) 0xE2, 0x09}, responseClass = QPReadDataCommand.QPReadDataResponse.class)
public class QPReadDataCommand extends AbstractCommand {
    /**
     * 要读取的数据块号
     */
    @InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, codec = IntCodec.class)
    private int index;

    /**
     * 构造方法
     *
     * @param index 要读取的数据块号
     */
    public QPReadDataCommand(int index) {

        // The block number is stored unchecked.
        this.index = index;

    }

    // The sixteen-byte data field matches the size of QPWriteDataCommand's data field. getData
    // returns the stored array, or null before decoding.
    @ResponseEntity
    public static class QPReadDataResponse extends SuccessResult {

        /**
         * 要读取的数据
         */
        @InstructionField(description = "Data", index = 0, maxLen = 16, fixedLen = 16, codec = ByteArrayCodec.class)
        private byte[] data;

        public byte[] getData() {
            return data;
        }
    }


}
