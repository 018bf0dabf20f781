/*
 * Builds the printer request that sets print density: a fixed type byte 0x42, then the density as
 * one byte, answered by an empty SuccessResult.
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
 * 设置打印浓度
 *
 */
@CommandEntity(instruction = {0x1B, 0x53}, responseClass = PrintDensityCommand.PrintDensityResponse.class)
public class PrintDensityCommand extends AbstractCommand {
    // Selector byte for this request. The line-spacing and font-library commands send the same
    // instruction bytes with 0x45 and 0x44 here.
    @InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, codec = ByteCodec.class)
    private byte type = 0x42;
    @InstructionField(description = "", index = 1, maxLen = 1, fixedLen = 1, codec = IntCodec.class)
    private int density;

    /**
     * Instantiates a new Print density command.
     *
     * @param density at most 0x0F
     * @throws IllegalArgumentException if density is greater than 0x0F
     */
    public PrintDensityCommand(int density) {
        // Only the upper bound is checked. For example, 15 (0x0F) is accepted, while 16 throws
        // before the field is set.
        if (density > 0x0F) {
            throw new IllegalArgumentException("density should below to 0x0F!");
        }
        this.density = density;
    }


    @ResponseEntity
    public static class PrintDensityResponse extends SuccessResult {}
}
