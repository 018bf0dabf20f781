/*
 * Builds the printer request that sets font attributes. It sends three one-byte enum fields in
 * order: text kind, setting scope and font style. Each field goes through its own EnumCodec
 * subclass, and the constructor fills all three. The reply type named in @CommandEntity is
 * FontSettingResponse, a SuccessResult with no fields of its own. The line-spacing, density and
 * font-library commands use the same instruction bytes but put a fixed type byte at index 0, where
 * this command puts the LiteralType.
 */
package com.newland.me.printer;

import com.newland.me.command.codec.EnumCodec;
import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * 设置字体大小指令
 *
 */
@CommandEntity(instruction = {0x1B, 0x53}, responseClass = FontSettingCommand.FontSettingResponse.class)
public class FontSettingCommand extends AbstractCommand {

    @InstructionField(description = "中文/西文标识", index = 0, maxLen = 1, fixedLen = 1, codec = LiteralTypeCodec.class)
    private LiteralType literalType;

    @InstructionField(description = "", index = 1, maxLen = 1, fixedLen = 1, codec = FontSettingScopeCodec.class)
    private FontSettingScope fontSettingScope;

    @InstructionField(description = "", index = 2, maxLen = 1, fixedLen = 1, codec = FontTypeCodec.class)
    private FontType fontType;

    /**
     * 构造传参
     *
     * @param literalType      文字种类
     * @param fontSettingScope 字体设置范围
     * @param fontType         字体样式
     */
    public FontSettingCommand(LiteralType literalType, FontSettingScope fontSettingScope, FontType fontType) {
        // No null checks are made; each argument is stored as given for its codec to encode.
        this.literalType = literalType;
        this.fontSettingScope = fontSettingScope;
        this.fontType = fontType;
    }

    @ResponseEntity
    public static class FontSettingResponse extends SuccessResult {}

    // The three codecs differ only in the enum class they hand to EnumCodec along with a byte
    // table.
    public static class LiteralTypeCodec extends EnumCodec {
        public LiteralTypeCodec() {
            super(LiteralType.class, new byte[][] {});
        }
    }

    public static class FontSettingScopeCodec extends EnumCodec {
        public FontSettingScopeCodec() {
            super(FontSettingScope.class, new byte[][] {});
        }
    }

    public static class FontTypeCodec  extends EnumCodec {
        public FontTypeCodec() {
            super(FontType.class, new byte[][] {});
        }
    }
}
