/*
 * Builds the printer initialisation request, a single one-byte field answered by an empty
 * SuccessResult.
 */
package com.newland.me.printer;

import com.newland.me.command.codec.IntCodec;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * 打印机初始化指令
 *
 */
@CommandEntity(instruction = {0x1B, 0x49}, responseClass = PrinterInitCommand.PrinterInitResponse.class)
public class PrinterInitCommand extends AbstractCommand {

    // Holds the character code of '0', which is 48, sent through IntCodec. The constructor assigns
    // the same value again, so both places must change together.
    @InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, codec = IntCodec.class)
    private int init = '0';

    public PrinterInitCommand() {
        init = '0';
    }

    @ResponseEntity
    public static class PrinterInitResponse extends SuccessResult {}
}
