/*
 * Asks the card module to detect a card of a given QPCardType within a timeout, then reads back
 * what it found. The request is the card type byte followed by a two-byte timeout. The reply holds
 * the detected type, a variable-length card ID of up to 1024 bytes and a fixed two-byte ATQA, each
 * with its own getter.
 */
package com.newland.me.qpcard;

import com.newland.me.command.codec.ByteArrayCodec;
import com.newland.me.command.codec.QPCardTypeCodec;
import com.newland.me.command.codec.TwoByteIntCodec;
import com.newland.mtype.module.common.qpcard.QPCardType;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.ResponseEntity;
import com.newland.mtypex.protocol.SuccessResult;

/**
 * 检测卡片
 *
 */
@CommandEntity(instruction = {(byte) 0xE2, 0x01}, responseClass = QPCardDetectCommand.QPCardDetectResponse.class)
public class QPCardDetectCommand extends AbstractCommand {

    /**
     * 卡类型
     */
    @InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, codec = QPCardTypeCodec.class)
    private QPCardType nccardtype;

    /**
     * 检测超时时间
     */
    @InstructionField(description = "", index = 1, maxLen = 2, fixedLen = 2, codec = TwoByteIntCodec.class)
    private int timeout;

    /**
     * 构造方法
     *
     * @param nccardtype 卡类型
     * @param timeout 检测超时时间
     */
    public QPCardDetectCommand(QPCardType nccardtype, int timeout) {
        // Both values are stored unchecked; TwoByteIntCodec encodes the timeout into two bytes.
        this.nccardtype = nccardtype;
        this.timeout = timeout;
    }

    // The reply fields are only filled when the response is decoded, so each getter returns null
    // until then. The arrays come back as the stored objects, not copies.
    @ResponseEntity
    public static class QPCardDetectResponse extends SuccessResult {

        /**
         * 具体哪种类型的卡
         */
        @InstructionField(description = "", index = 0, maxLen = 1, fixedLen = 1, codec = QPCardTypeCodec.class)
        private QPCardType nccardtype;

        /**
         * 卡信息
         */
        @InstructionField(description = "", index = 1, maxLen = 1024, codec = ByteArrayCodec.class)
        private byte[] cardID;

        /**
         * ATQA
         */
        @InstructionField(description = "ATQA", index = 2, maxLen = 2, fixedLen = 2, codec = ByteArrayCodec.class)
        private byte[] atqa;


        public QPCardType getNccardtype() {
            return nccardtype;
        }


        public byte[] getCardID() {
            return cardID;
        }

        public byte[] getAtqa() {
            return atqa;
        }
    }
}
