/*
 * Builds the block update request: a one-byte block number and a four-byte value, answered by an
 * empty SuccessResult.
 */
package com.newland.me.qpcard;

import com.newland.me.command.codec.IntCodec;
import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

/***
 * 更新
 *
  */
@CommandEntity(instruction = {(byte) 0xE2, 0x0B}, responseClass = QPUpdateCommand.QPUpdateResponse.class)
public class QPUpdateCommand extends AbstractCommand {
    /**
     * 数据块号
     */
    @InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, codec = IntCodec.class)
    private int index;

    /**
     * 需要写入的数据
     */
    @InstructionField(description = "", index = 1, maxLen = 4, fixedLen = 4, codec = ByteArrayCodec.class)
    private byte[] value;

    /**
     * 构造方法
     *
     * @param index 数据块号
     * @param value 需要写入的数据
     */
    public QPUpdateCommand(int index, byte[] value) {

        // The field layout is identical to QPWriteCommand's; only the instruction byte differs,
        // 0x0B here against 0x0C there. The value array is kept by reference, and its field is
        // declared fixed at four bytes.
        this.index = index;

        this.value = value;
    }

    @ResponseEntity
    public static class QPUpdateResponse extends SuccessResult {

    }


}
