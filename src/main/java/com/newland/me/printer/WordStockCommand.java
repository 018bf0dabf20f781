/*
 * Builds the printer request that selects a font library: fixed type byte 0x44, then the chosen
 * WordStockType as one byte, answered by an empty SuccessResult.
 */
package com.newland.me.printer;

import com.newland.me.command.codec.ByteCodec;
import com.newland.me.command.codec.EnumCodec;
import com.newland.mtype.module.common.printer.WordStockType;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * 设置字库
 *
 */
@CommandEntity(instruction = {0x1B, 0x53}, responseClass = WordStockCommand.WordStockResponse.class)
public class WordStockCommand extends AbstractCommand {

    // Selector byte that sets this request apart from its peers on the same instruction bytes,
    // which use 0x45 for line spacing and 0x42 for density.
    @InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, codec = ByteCodec.class)
    private byte type = 0x44;

    @InstructionField(description = "", index = 1, maxLen = 1, fixedLen = 1, codec = WordStockTypeCodec.class)
    private WordStockType wordStockType;

    /**
     * Instantiates a new Word stock command.
     *
     * @param wordStockType the word stock type
     */
    public WordStockCommand(WordStockType wordStockType) {
        // Stored without a null check; WordStockTypeCodec encodes it into the one-byte field at
        // index 1.
        this.wordStockType = wordStockType;
    }

    @ResponseEntity
    public static class WordStockResponse extends SuccessResult {}

    // Gives EnumCodec two one-byte rows, the characters '1' and '2', for encoding WordStockType
    // values.
    public static class WordStockTypeCodec extends EnumCodec {
        public WordStockTypeCodec() {
            super(WordStockType.class, new byte[][] { {'1'}, {'2'}});
        }
    }
}
