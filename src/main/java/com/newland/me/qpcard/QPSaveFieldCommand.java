/*
 * Builds the save-field request: a key mode followed by a one-byte save field, answered by an
 * empty SuccessResult with nothing to read back.
 */
package com.newland.me.qpcard;

import com.newland.me.command.codec.IntCodec;
import com.newland.me.command.codec.QPKeyModeCodec;
import com.newland.mtype.module.common.qpcard.QPKeyMode;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * 保存字段
 *
 */
@CommandEntity(instruction = {(byte) 0xE2, 0x06}, responseClass = QPSaveFieldCommand.QPSaveFieldResponse.class)
public class QPSaveFieldCommand extends AbstractCommand {
    /**
     * 密钥类型
     */
    @InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, codec = QPKeyModeCodec.class)
    private QPKeyMode nccardkeytype;

    /**
     * 保存字段
     */
    @InstructionField(description = "", index = 1, maxLen = 1, fixedLen = 1, codec = IntCodec.class)
    private int savefield;

    /**
     * 构造方法
     *
     * @param nccardkeytype 密钥类型
     * @param savefield 保存字段
     */
    public QPSaveFieldCommand(QPKeyMode nccardkeytype, int savefield) {
        // The two leading fields match QPLoadKeyCommand's, but here savefield is a primitive int
        // and no key follows. Both values are stored unchecked.
        this.nccardkeytype = nccardkeytype;
        this.savefield = savefield;
    }

    @ResponseEntity
    public static class QPSaveFieldResponse extends SuccessResult {

    }
}
