/*
 * Builds the printer request that feeds paper. It sends a one-byte throw mode through
 * ThrowTypeCodec, then a one-byte distance, and the reply is an empty SuccessResult.
 */
package com.newland.me.printer;

import com.newland.me.command.codec.EnumCodec;
import com.newland.me.command.codec.IntCodec;
import com.newland.mtype.module.common.printer.ThrowType;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

/**
 *
 * 走纸到打印机最后
 *
 */
@CommandEntity(instruction = {0x1B, 0x46}, responseClass = PaperThrowCommand.PaperThrowResponse.class)
public class PaperThrowCommand extends AbstractCommand {

    @InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, codec = ThrowTypeCodec.class)
    private ThrowType throwType = ThrowType.BY_LINE;
    // Written through IntCodec into a single byte; the constructor stores it without a range
    // check.
    @InstructionField(description = "", index = 1, maxLen = 1, fixedLen = 1, codec = IntCodec.class)
    private int distance;

    /**
     * Instantiates a new Paper throw.
     * The throw type is always sent as {@link ThrowType#BY_LINE}.
     * @param throwType the throwType
     * @param distance  the distance
     */
    public PaperThrowCommand(ThrowType throwType, int distance) {
        // Of the two arguments, only the distance is copied into a field.
        this.distance = distance;
    }

    @ResponseEntity
    public static class PaperThrowResponse extends SuccessResult {}

    // Hands EnumCodec the ThrowType class and a table of two one-byte rows, 0x4c and 0x53, used
    // for the one-byte field at index 0.
    public static class ThrowTypeCodec extends EnumCodec {

        public ThrowTypeCodec() {
            super(ThrowType.class, new byte[][] {{0x4c}, {0x53}});
        }
    }
}
