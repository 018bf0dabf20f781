/*
 * Builds the card authentication request. It sends a key mode, a four-byte SNR and a one-byte
 * block number, in that order, and the reply is an empty SuccessResult. QPKeyedAuthCommand uses
 * the same first three fields, adds a six-byte key and uses instruction byte 0x08 instead of 0x07.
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
 * 认证
 *
 */
@CommandEntity(instruction = {(byte) 0xE2, 0x07}, responseClass = QPAuthCommand.QPAuthResponse.class)
public class QPAuthCommand extends AbstractCommand {

    /**
     * 密钥类型
     */
    @InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, codec = QPKeyModeCodec.class)
    private QPKeyMode nccardkeytype;

    /**
     * SNR
     */
    @InstructionField(description = "SNR", index = 1, maxLen = 4, fixedLen = 4, codec = ByteArrayCodec.class)
    private byte[] SNR;

    /**
     * 要认证块号
     */
    @InstructionField(description = "要认证的块号", index = 2, maxLen = 1, fixedLen = 1, codec = IntCodec.class)
    private int index;

    /**
     * 构造方法
     *
     */
    public QPAuthCommand(QPKeyMode nccardkeytype, byte[] SNR,int index) {
        // The arguments are stored unchecked, and SNR is kept by reference; its field is declared
        // fixed at four bytes.
        this.nccardkeytype = nccardkeytype;
        this.SNR = SNR;
        this.index=index;
    }

    @ResponseEntity
    public static class QPAuthResponse extends SuccessResult {

    }

}
