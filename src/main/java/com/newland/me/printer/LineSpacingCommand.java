/*
 * Builds the printer request that sets line spacing: a fixed type byte 0x45, then the one-byte
 * spacing value, answered by an empty SuccessResult.
 */
package com.newland.me.printer;

import com.newland.me.command.codec.ByteCodec;
import com.newland.me.command.codec.IntCodec;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * 设置行间距
 *
 */
@CommandEntity(instruction = {0x1B, 0x53}, responseClass = LineSpacingCommand.LineSpacingResponse.class)
public class LineSpacingCommand extends AbstractCommand {

    // Selector byte for this request. The density and font-library commands send the same
    // instruction bytes with 0x42 and 0x44 in this slot.
    @InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, codec = ByteCodec.class)
    private byte type = 0x45;
    @InstructionField(description = "", index = 1, maxLen = 1, fixedLen = 1, codec = IntCodec.class)
    private int lineSpace;

    /**
     * Instantiates a new Line spacing.
     *
     * @param lineSpace the line space
     */
    public LineSpacingCommand(int lineSpace) {
        // The spacing is stored unchecked and goes into a one-byte field.
        this.lineSpace = lineSpace;
    }

    @ResponseEntity
    public static class LineSpacingResponse extends SuccessResult {}
}
