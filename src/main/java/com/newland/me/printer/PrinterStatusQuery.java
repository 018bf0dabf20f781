/*
 * Queries the printer's current state. The request is one fixed byte, 0x53. PrinterStatusCodec
 * decodes the reply's single byte into a PrinterStatus, which getPrinterStatus returns.
 */
package com.newland.me.printer;

import com.newland.me.command.codec.ByteCodec;
import com.newland.me.command.codec.EnumCodec;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

/**
 *
 * 获取打印机当前状态
 *
 */
@CommandEntity(instruction = {0x1B, 0x47}, responseClass = PrinterStatusQuery.PrinterStatusResponse.class)
public class PrinterStatusQuery extends AbstractCommand {

    @InstructionField(description = "", index = 0 ,maxLen = 1, fixedLen = 1, codec = ByteCodec.class)
    private byte getStatus = 0x53;

    @ResponseEntity
    public static class PrinterStatusResponse extends SuccessResult {

        /**
         * Nothing in this code assigns the field, so it stays null until the reply has been
         * decoded into it.
         */
        @InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, codec = PrinterStatusCodec.class)
        private PrinterStatus printerStatus;

        public PrinterStatus getPrinterStatus() {
            return printerStatus;
        }
    }

    // Hands EnumCodec the PrinterStatus class together with an empty byte table.
    public static class PrinterStatusCodec extends EnumCodec {
        public PrinterStatusCodec() {
            super(PrinterStatus.class, new byte[][] { });
        }
    }

}
