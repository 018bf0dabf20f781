/*
 * Builds the request that loads a six-byte PIN key. It sends a key mode, a one-byte save field and
 * the key, and the reply is an empty SuccessResult.
 */
package com.newland.me.qpcard;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.me.command.codec.IntCodec;
import com.newland.me.command.codec.QPKeyModeCodec;
import com.newland.mtype.module.common.qpcard.QPKeyMode;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * 更换密码
 *
 */
@CommandEntity(instruction = {(byte) 0xE2, 0x05}, responseClass = QPLoadKeyCommand.QPLoadKeyResponse.class)
public class QPLoadKeyCommand extends AbstractCommand {
    /**
     * 密钥类型
     */
    @InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, codec = QPKeyModeCodec.class)
    private QPKeyMode nccardkeytype;

    /**
     * 保存字段
     */
    @InstructionField(description = "", index = 1, maxLen = 1, fixedLen = 1, codec = IntCodec.class)
    private Integer savefield;

    /**
     * 构造方法
     *
     * @param nccardkeytype 密钥类型
     */
    public QPLoadKeyCommand(QPKeyMode nccardkeytype, int i, byte[] pinkey) {
        this.nccardkeytype = nccardkeytype;
        // The int argument is boxed into the Integer field, so savefield is never null for an
        // instance built here.
        this.savefield = i;
        // pinkey is declared below the response class, but its index of 2 places it after
        // savefield at index 1. The array is kept by reference.
        this.pinkey = pinkey;
    }

    @ResponseEntity
    public static class QPLoadKeyResponse extends SuccessResult {

    }

    /**
     * pin密钥,6字节
     */
    @InstructionField(description = "", index = 2, maxLen = 6, fixedLen = 6, codec = ByteArrayCodec.class)
    private byte[] pinkey;

}
