/*
 * Builds the printer request that carries bytes to print, as text or bitmap, together with a MAC
 * block. The payload has six fields in order: print type, MAC algorithm byte, key index, encrypted
 * working key, eight MAC bytes, then the data. The context and String constructors fill the four
 * MAC-related fields through applyContext. The boolean constructor sets the same no-MAC values
 * inline, and a PrintContext is only read during construction.
 */
package com.newland.me.printer;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.me.command.codec.ByteCodec;
import com.newland.me.command.codec.IntCodec;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.PrintMacCheckType;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.Align;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 *
 * 打印数据
 *
 */
@CommandEntity(instruction = {0x1B, 0x50}, responseClass = PrintDataCommand.PrintDataResponse.class)
public class PrintDataCommand extends AbstractCommand {

    // Print type byte values; only the boolean constructor can select the bitmap value, and the
    // other two always send text.
    private static final byte PRINT_TYPE_TEXT = (byte) 0x5A;
    private static final byte PRINT_TYPE_BITMAP = (byte) 0x4D;

    @InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, codec = ByteCodec.class)
    private byte printType;


    @InstructionField(description = "", index = 1, maxLen = 1, fixedLen = 1, codec = ByteCodec.class)
    private byte algorithm;


    @InstructionField(description = "", index = 2, maxLen = 1, fixedLen = 1, codec = IntCodec.class)
    private int keytIndex;


    // Has no fixedLen, so its length varies: zero bytes without a MAC, or the context key's bytes
    // under MAC_X99, declared up to 24.
    @InstructionField(description = "工作密钥(密文)", index = 3, maxLen = 24, codec = ByteArrayCodec.class)
    private byte[] workingKey;


    // Eight bytes, right-aligned in the slot; filled with 0xFF when no MAC is used.
    @InstructionField(description = "MAC DATA", index = 4, maxLen = 8, fixedLen = 8, align = Align.RIGHT, codec = ByteArrayCodec.class)
    private byte[] macData;


    @InstructionField(description = "Data", index = 5, maxLen = 1024, codec = ByteArrayCodec.class)
    private byte[] data;

    /**
     * Instantiates a new Print data command.
     *
     * @param context the print context
     * @param data the data to print
     */
    public PrintDataCommand(PrintContext context, byte[] data) {
        this.printType = PRINT_TYPE_TEXT;
        applyContext(context);
        this.data = data;
    }


    /**
     * Instantiates a new Print data command.
     *
     * @param text the text
     */
    public PrintDataCommand(String text) {
        this.printType = PRINT_TYPE_TEXT;
        // The MAC fields come from whatever algorithm the default context reports, so this
        // constructor can throw for the same reasons as applyContext.
        applyContext(PrintContext.defaultContext());
        // A failure from getBytes is rethrown as DeviceRTException with code -105, and the
        // original exception is kept as its cause.
        try {
            this.data = text.getBytes("");
        } catch (UnsupportedEncodingException e) {
            throw new DeviceRTException(-105, e.getMessage(), e);
        }
    }

    // Sets algorithm, macData, keytIndex and workingKey from the context's MAC type. MAC_NONE
    // gives algorithm 0xFF, eight 0xFF MAC bytes, key index 0 and an empty key. MAC_X99 gives
    // algorithm 0x00 plus the context's MAC data, key index and key bytes. Any other type throws
    // UnsupportedOperationException before data is assigned.
    private void applyContext(PrintContext context) {
        if (context.getAlgorithm() == PrintMacCheckType.MAC_NONE) {
            algorithm = (byte) 0xFF;
            macData = new byte[8];
            Arrays.fill(macData,(byte) 0xFF);
            keytIndex = 0;
            workingKey = new byte[0];
        }  else if(context.getAlgorithm() == PrintMacCheckType.MAC_X99) {
            algorithm = (byte)0x00;
            macData = context.getMacData();
            keytIndex = context.getWorkingKey().getIndex();
            workingKey = context.getWorkingKey().getWk();
        } else {
            throw new UnsupportedOperationException("not support mac algorithm:"+context.getAlgorithm());
        }
    }

    /**
     * Instantiates a new Print data command without MAC check.
     *
     */
    public PrintDataCommand(boolean isBmp,byte[] data) {
        this.printType = isBmp ? PRINT_TYPE_BITMAP : PRINT_TYPE_TEXT;

        // These are the same values as the MAC_NONE branch of applyContext, so a change to one
        // must be matched in the other.
        this.algorithm = (byte)0xFF;
        this.macData = new byte[8];
        Arrays.fill(macData,(byte) 0xFF);
        this.keytIndex = 0;
        this.workingKey = new byte[0];
        this.data = data;

    }

    @ResponseEntity
    public static class PrintDataResponse extends SuccessResult {}
}
