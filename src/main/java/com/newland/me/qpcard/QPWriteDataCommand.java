/*
 * Writes a full data block: a one-byte block number and sixteen bytes of data, answered by an
 * empty SuccessResult.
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
 *  写入
 *
  */
@CommandEntity(instruction = {(byte) 0xE2, 0x0A}, responseClass = QPWriteDataCommand.QPWriteDataResponse.class)
public class QPWriteDataCommand extends AbstractCommand {
    /**
     * 数据块号
     */
    @InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, codec = IntCodec.class)
    private int index;

    /**
     * 需要写入的数据
     */
    @InstructionField(description = "Data", index = 1, maxLen = 16, fixedLen = 16, codec = ByteArrayCodec.class)
    private byte[] data;

    /**
     * 构造方法
     *
     * @param index 数据块号
     * @param data 需要写入的数据
     */
    public QPWriteDataCommand(int index, byte[] data) {

        // Sixteen bytes is the same size as the block QPReadDataCommand returns, while the
        // four-byte writes go through QPWriteCommand and QPUpdateCommand. The data array is kept
        // by reference.
        this.index = index;

        this.data = data;
    }

    @ResponseEntity
    public static class QPWriteDataResponse extends SuccessResult {

    }


}
