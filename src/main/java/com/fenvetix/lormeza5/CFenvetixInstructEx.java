/*
 * Builds and parses framed binary messages for a device link. Each outgoing frame from GetCommand
 * or GetCommandWithParam starts with 0x8d. It then carries a rolling frame number, a command byte,
 * the comm type byte given to the constructor, a big-endian 16-bit payload length, the payload
 * from offset 6, and a final XOR checksum byte. ParseCommand accepts frames starting with 0x8f,
 * checks their length, checksum and frame number, then dispatches on the command byte to a helper
 * that stores the decoded fields. One counter is shared by sending and receiving, the getters
 * return fields stored by earlier parses, and all public methods are synchronized on the instance.
 */
package com.fenvetix.lormeza5;

import com.fenvetix.lormeza5.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

public class CFenvetixInstructEx implements IInstruct {

    /**
     * Command byte values shared by requests and replies, except that passthrough sends 0xa0 and
     * receives 0xa1, and 0x20 and 0x24 appear only in the parser.
     */
    private final int CMD_OTHER =	0x20;
    private final int CMD_KSN = 0x21;
    private final int CMD_SWIP_QUEST = 0x22;
    private final int CMD_SWIP_DATA = 0x23;
    private final int CMD_SWIP_TIMEOUT = 0x24;
    private final int CMD_SWIP_OVER = 0x25;
    private final int CMD_RAND = 0x2f;
    private final int CMD_AUTH = 0x30;
    private final int CMD_AUTHCLEAN	= 0x32;
    private final int CMD_PASSTHROUGH_SEND	= 0xa0;
    private final int CMD_PASSTHROUGH_RECV	= 0xa1;

    /**
     * Raw bytes of decoded reply fields; each has a matching ...String field holding its text
     * form, and reset() clears both.
     */
    private byte[] m_formatID;
    private byte[] m_ksn;
    private byte[] m_encTracks;
    private int m_track1Length;
    private int m_track2Length;
    private int m_track3Length;
    private byte[] m_randomNumber;
    private byte[] m_maskedPAN;
    private byte[] m_expiryDate;
    private byte[] m_cardHolderName;
    private byte[] m_rand;
    private byte[] m_auth;

    private byte[]	m_passthroughData = null;

    private String m_randString;
    private String m_authString;

    private String m_formatIDString;
    private String m_ksnString;
    private String m_encTracksString;
    private String m_randomNumberString;
    private String m_maskedPANString ;
    private String m_expiryDateString ;
    private String m_cardHolderNameString;
    /**
     * Outcome of the most recent ParseCommand call, read through GetError.
     */
    private ERROR m_error;
    /**
     * Copied into byte 3 of every outgoing frame.
     */
    private byte m_commType;
    /**
     * Rolling frame counter; only its low byte is ever sent or compared, so letting the int grow
     * past 255 is harmless.
     */
    private int m_frameNum;

    public CFenvetixInstructEx(byte commType){
        m_formatID = null;
        m_ksn = null;
        m_encTracks = null;
        m_track1Length = 0;
        m_track2Length = 0;
        m_track3Length = 0;
        m_randomNumber = null;
        m_maskedPAN = null;
        m_expiryDate = null;
        m_cardHolderName = null;
        m_rand = null;
        m_auth  = null;

        m_passthroughData = null;

        m_randString = null;
        m_authString = null;

        m_formatIDString = null;
        m_ksnString = null;
        m_encTracksString = null;
        m_randomNumberString = null;
        m_maskedPANString = null;
        m_expiryDateString = null;
        m_cardHolderNameString = null;
        m_error = ERROR.ERROR_SUCCESS;
        m_commType = 0;
        m_frameNum = 0;
        m_commType = commType;
        // Seeds the counter from a time-seeded Random narrowed to a byte, so the first frame
        // number lies in -128..127.
        m_frameNum = (byte) (new Random((new Date()).getTime())).nextInt();
    }

    /**
     * XORs the first len bytes. A well-formed frame XORs to zero over its whole length, because
     * its last byte is the XOR of all earlier bytes.
     */
    private byte	CheckXORSum(byte[] buffer, int len) {
        byte checkSum = 0;
        for(int i = 0;i < len; i++) {
            checkSum ^= buffer[i];
        }

        return checkSum;
    }

    /**
     * Returns false when pos + len runs past the buffer; otherwise copies the slice and compares
     * it, so the result is true only if comp also has exactly len bytes.
     */
    private boolean 	isEquals(byte[] buffer, int pos , byte[] comp, int len) {
        if (buffer.length < pos + len) return false;

        byte[] temp = new byte[len];
        System.arraycopy(buffer, pos, temp, 0, len);
        return Arrays.equals(temp,comp);
    }

    /**
     * Null gives "". Latin-1 decoding maps each byte to one char; the non-ASCII branch hands the
     * bytes to StringUtil.byte2HexStr. If the encoding were unavailable, it falls through to "".
     */
    private String	byteArrayToString(byte[] buffer, boolean isAscii) {
        if (buffer != null) {
            if(isAscii) {
                try {
                    return new String(buffer,"ISO-8859-1");
                }
                catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
            }
            else {
                return StringUtil.byte2HexStr(buffer);
            }
        }
        return	"";
    }

    /**
     * Clears every decoded field. Only GetCardDetails calls it, so replies of other kinds leave
     * earlier values in place.
     */
    private void reset() {
        m_track1Length = 0;
        m_track2Length = 0;
        m_track3Length = 0;

        m_formatID = null;
        m_ksn = null;
        m_encTracks = null;
        m_randomNumber = null;
        m_maskedPAN = null;
        m_expiryDate = null;
        m_cardHolderName = null;
        m_rand = null;
        m_auth = null;
        m_passthroughData = null;

        m_formatIDString = null;
        m_ksnString = null;
        m_encTracksString = null;
        m_randomNumberString = null;
        m_maskedPANString = null;
        m_expiryDateString = null;
        m_cardHolderNameString = null;
        m_randString = null;
        m_authString = null;
    }

    /**
     * Payload layout when the first byte is 0: format ID, KSN, three two-byte track lengths,
     * masked PAN, encrypted tracks, random number, a fixed four-byte expiry, then cardholder name.
     * Every variable field is a one-byte length followed by that many bytes, and a length of 0
     * leaves the field null with a "" string.
     */
    private CMD	 GetCardDetails(byte[] buffer,int len) {

        CMD cmd = CMD.CMD_MAX;
        // Rejects a null or empty payload, or a len larger than the buffer, with ERROR_DATA.
        if (buffer == null || len < 1 || buffer.length < len) {
            m_error = ERROR.ERROR_DATA;
            return cmd;
        }
        byte flag =  buffer[0];
        // Clearing happens before parsing, so a failure partway leaves the earlier fields of this
        // reply set and the later ones null.
        reset();
        {
            try {
                // A non-zero flag skips all parsing yet still returns CMD_FROM_DATA, with every
                // field cleared.
                if (flag == 0) {
                    int pos = 1;
                    int temp = 0;
                    // Example: payload 00 02 AA BB 00 … reads formatID length 2, copies AA BB, and
                    // moves pos to 4, where the KSN length byte 00 is read.
                    temp = buffer[pos] & 0xff;
                    pos++;
                    if (temp > 0) {
                        m_formatID = new byte[temp];
                        System.arraycopy(buffer, pos, m_formatID, 0, m_formatID.length);
                        pos += m_formatID.length;
                    }
                    m_formatIDString = byteArrayToString(m_formatID, false);

                    temp = buffer[pos] & 0xff;
                    pos++;
                    if (temp > 0) {
                        m_ksn = new byte[temp];
                        System.arraycopy(buffer, pos, m_ksn, 0, m_ksn.length);
                        pos += m_ksn.length;
                    }
                    m_ksnString = byteArrayToString(m_ksn, false);

                    // each track length takes two bytes; only the low byte is read
                    pos++;
                    temp = buffer[pos] & 0xff;
                    pos++;
                    m_track1Length = temp;

                    pos++;
                    temp = buffer[pos] & 0xff;
                    pos++;
                    m_track2Length = temp;

                    pos++;
                    temp = buffer[pos] & 0xff;
                    pos++;
                    m_track3Length = temp;

                    temp = buffer[pos] & 0xff;
                    pos++;
                    if (temp > 0) {
                        m_maskedPAN = new byte[temp];
                        System.arraycopy(buffer, pos, m_maskedPAN, 0, m_maskedPAN.length);
                        pos += m_maskedPAN.length;
                    }
                    // The masked PAN, expiry and name are decoded as Latin-1 text, while the IDs,
                    // tracks and random number go through the other branch.
                    m_maskedPANString = byteArrayToString(m_maskedPAN, true);

                    temp = buffer[pos] & 0xff;
                    pos++;
                    if (temp > 0) {
                        m_encTracks = new byte[temp];
                        System.arraycopy(buffer, pos, m_encTracks, 0, m_encTracks.length);
                        pos += m_encTracks.length;
                    }
                    m_encTracksString = byteArrayToString(m_encTracks, false);

                    temp = buffer[pos] & 0xff;
                    pos++;
                    if (temp > 0) {
                        m_randomNumber = new byte[temp];
                        System.arraycopy(buffer, pos, m_randomNumber, 0, m_randomNumber.length);
                        pos += m_randomNumber.length;
                    }
                    m_randomNumberString = byteArrayToString(m_randomNumber, false);

                    // Always allocated. When the four bytes are all 0xff, the array stays
                    // zero-filled and the string becomes "", but pos still moves past four bytes.
                    m_expiryDate = new byte[4];
                    byte[] temp1 = {(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};

                    if (!StringUtil.isEqualsByte(buffer, pos, temp1, temp1.length)) {
                        System.arraycopy(buffer, pos, m_expiryDate, 0, m_expiryDate.length);
                        m_expiryDateString = byteArrayToString(m_expiryDate, true);
                    } else {
                        m_expiryDateString = "";
                    }
                    pos += m_expiryDate.length;

                    temp = buffer[pos] & 0xff;
                    pos++;
                    if (temp > 0) {
                        m_cardHolderName = new byte[temp];
                        System.arraycopy(buffer, pos, m_cardHolderName, 0, m_cardHolderName.length);
                        pos += m_cardHolderName.length;
                    }
                    m_cardHolderNameString = byteArrayToString(m_cardHolderName, true);
                }

                cmd = CMD.CMD_FROM_DATA;
            }
            catch (Exception e)
            {
                // A length byte that points past the payload throws ArrayIndexOutOfBoundsException
                // and lands here with cmd still CMD_MAX. m_error is not changed, so ParseCommand
                // leaves it at ERROR_UNKNOW.
                e.printStackTrace();
            }

        }

        return cmd;
    }
    /**
     * Stores the whole payload as the random value. len comes from an unsigned 16-bit field, so
     * the else branch is not reached from ParseCommand, and an empty payload yields an empty array
     * and "".
     */
    private	CMD	GetRandDetails(byte[] buffer, int len) {
        CMD cmd = CMD.CMD_MAX;

        if(len >= 0) {
            m_rand = new byte[len];
            System.arraycopy(buffer, 0, m_rand, 0,m_rand.length);
            m_randString = byteArrayToString(m_rand, false);
            cmd = CMD.CMD_FROM_RAND;
            m_error = ERROR.ERROR_SUCCESS;
        } else {
            m_error = ERROR.ERROR_DATA;
        }

        return cmd;
    }

    /**
     * Requires a first status byte of 0 and stores the remaining bytes. For example, len 9 gives
     * an 8-byte m_auth. A non-zero status or empty payload sets ERROR_DATA and returns CMD_MAX.
     */
    private	CMD	GetAuthDetails(byte[] buffer,int len) {
        CMD cmd = CMD.CMD_MAX;
        if(len > 0 && buffer.length >= len && buffer[0] == 0) {

            if(len >= 1) {
                m_auth = new byte[len - 1];
                System.arraycopy(buffer, 1, m_auth, 0, m_auth.length);
                m_authString = byteArrayToString(m_auth, false);
                len = m_auth.length;
                cmd = CMD.CMD_FROM_AUTH;
                m_error = ERROR.ERROR_SUCCESS;
            }
        }
        else {
            m_error	= ERROR.ERROR_DATA;
        }

        return cmd;
    }
    /**
     * Stores the whole payload as the KSN. An empty payload sets ERROR_DATA, which stays because
     * ParseCommand only overwrites the error on success.
     */
    private	CMD	GetKsnDetails(byte[] buffer,int len) {
        CMD cmd = CMD.CMD_MAX;
        if(len > 0) {
            m_ksn = new byte[len];
            System.arraycopy(buffer, 0, m_ksn, 0, m_ksn.length);
            m_ksnString = byteArrayToString(m_ksn, false);
            cmd = CMD.CMD_FROM_ID;
            m_error = ERROR.ERROR_SUCCESS;
        } else {
            m_error = ERROR.ERROR_DATA;
        }
        return cmd;
    }

    /**
     * Keeps a clone of the payload and ignores len, relying on the buffer already being exactly
     * the payload.
     */
    private	CMD GetPassthroughData(byte[] buffer,int len) {
        m_passthroughData = buffer.clone();
        return	CMD.CMD_FROM_PASSTHROUGH;
    }

    /**
     * Returns the current counter byte and then advances it, so each built frame uses the next
     * number.
     */
    public byte GetFrameNumber() {
        return (byte)(m_frameNum++);
    }

    /**
     * Parses one received frame and returns the matching FROM command, or CMD_MAX with m_error
     * giving the reason. A null input returns CMD_MAX with ERROR_UNKNOW.
     */
    @Override
    public synchronized CMD ParseCommand(byte[] dataBuffer) {
        CMD cmd	= CMD.CMD_MAX;
        byte[] buffer = null;
        m_error	= ERROR.ERROR_UNKNOW;
        if(dataBuffer == null) {
            return cmd;
        }
        // Seven bytes is the smallest frame: six header bytes plus the checksum.
        if(dataBuffer.length < 7) {
            m_error	= ERROR.ERROR_LEN;
            return cmd;
        }
        byte value = dataBuffer[2];
        // Only header 0x8f is handled; any other first byte returns CMD_MAX with ERROR_UNKNOW.
        switch(dataBuffer[0]) {
            case  (byte)0x8f: {
                // Big-endian payload length. For example, bytes 01 02 give 258, so at least 265
                // bytes are needed. Bytes beyond len + 7 are ignored by every check.
                int len = ((dataBuffer[4] << 8) & 0xff00) | (dataBuffer[5] & 0xff);
                byte[] temp = null;
                if((len + 7) > dataBuffer.length) {
                    m_error	= ERROR.ERROR_LEN;
                    return cmd;
                }

                if(CheckXORSum(dataBuffer,len + 7) != 0) {
                    m_error = ERROR.ERROR_CHECK;
                    return cmd;
                }

                // A reply may carry the current frame number or one up to two behind it, counted
                // modulo 256. Only a match with the current number advances the counter.
                if((byte)(m_frameNum - dataBuffer[1]) >= 0 && (byte)(m_frameNum - dataBuffer[1]) <= 2) {
                    // Example: the counter is 0x01 and the reply carries 0xFF; (byte)(1 - (-1)) =
                    // 2, so it is accepted without advancing.
                    if(dataBuffer[1] == (byte)m_frameNum) {
                        m_frameNum++;
                    }
                }
                else if(dataBuffer[1] != (byte)m_frameNum) {
                    m_error	= ERROR.ERROR_FRAME;
                    return cmd;
                }

                // The case labels cast the int constants to byte so that 0xa1 matches the signed
                // value -95 read from the frame.
                switch(value)
                {
                    case (byte)CMD_OTHER:
                        cmd = CMD.CMD_FROM_ABNORMAL;
                        break;
                    case (byte)CMD_KSN:
                        temp = new byte[len];
                        System.arraycopy(dataBuffer, 6, temp, 0, temp.length);
                        cmd = GetKsnDetails(temp,len);
                        break;
                    case (byte)CMD_SWIP_QUEST:
                        // A non-zero status returns CMD_MAX with ERROR_UNKNOW. With an empty
                        // payload, index 6 is the checksum byte itself.
                        if(dataBuffer[6] != ((byte)0x00)) {
                            return	cmd;
                        }
                        cmd = CMD.CMD_FROM_CARD;
                        break;
                    case (byte)CMD_SWIP_DATA:
                        temp = new byte[len];
                        System.arraycopy(dataBuffer, 6, temp, 0, temp.length);

                        cmd = GetCardDetails(temp,len);
                        break;
                    case (byte)CMD_SWIP_TIMEOUT:
                        cmd = CMD.CMD_FROM_TIMEOUT;
                        break;
                    case (byte)CMD_SWIP_OVER:
                        cmd = CMD.CMD_FROM_FINISH;
                        break;
                    case (byte)CMD_RAND:
                        buffer	= new byte[len];
                        System.arraycopy(dataBuffer, 6, buffer, 0, buffer.length);
                        cmd = GetRandDetails(buffer,len);
                        break;
                    case (byte)CMD_AUTH:
                        buffer	= new byte[len];
                        System.arraycopy(dataBuffer, 6, buffer, 0, buffer.length);
                        cmd = GetAuthDetails(buffer,len);
                        break;
                    case (byte)CMD_AUTHCLEAN:
                        cmd = CMD.CMD_FROM_AUTHCLEAN;
                        break;
                    case (byte)CMD_PASSTHROUGH_RECV: {
                        temp = new byte[len];
                        System.arraycopy(dataBuffer, 6, temp, 0, temp.length);
                        cmd = GetPassthroughData(temp,len);
                    }
                    break;
                    default:
                        m_error	= ERROR.ERROR_CMD;
                        break;
                }
                // Success is recorded only for a recognised result; helper failures keep the error
                // they set, or ERROR_UNKNOW.
                if(cmd != CMD.CMD_MAX) {
                    m_error	= ERROR.ERROR_SUCCESS;
                }
            }
        }
        return cmd;
    }

    /**
     * The buffer must already be sized 7 + param length. Fields are written first and the checksum
     * last, because it covers every earlier byte. Example: a 1-byte param gives an 8-byte frame
     * with length bytes 00 01 and the checksum at index 7.
     */
    private	void fillParam(byte[] buffer,byte cmd,byte[] param) {
        short len = 0;
        if (param != null) {
            len = (short) param.length;
            System.arraycopy(param, 0, buffer, 6, param.length);
        }
        buffer[0] = (byte) 0x8d;
        // Building a frame consumes one frame number.
        buffer[1] = GetFrameNumber();
        buffer[2] = cmd;
        buffer[3] = m_commType;
        buffer[4] = (byte) (len >> 8);
        buffer[5] = (byte) (len & 0xff);
        buffer[buffer.length - 1] = CheckXORSum(buffer, buffer.length - 1);
    }

    /**
     * Builds frames that carry a payload. RAND needs exactly 1 byte, AUTH exactly 12, and
     * passthrough at least one; any other size returns null without using a frame number. A null
     * param throws NullPointerException in these three cases.
     */
    @Override
    public synchronized byte[] GetCommandWithParam(CMD cmdType, byte[]param) {
        byte[] buffer = null;
        switch (cmdType) {
            case CMD_TO_RAND: {
                if (param.length == 1) {
                    buffer = new byte[7 + 1];
                    fillParam(buffer, (byte)CMD_RAND, param);
                }
            }
            break;

            case CMD_TO_AUTH: {
                if (param.length == 12) {
                    buffer = new byte[7 + 12];
                    fillParam(buffer,(byte)CMD_AUTH,param);
                }
            }
            break;

            case CMD_TO_PASSTHROUGH: {

                if(param.length > 0) {
                    buffer = new byte[7 + param.length];
                    fillParam(buffer, (byte)CMD_PASSTHROUGH_SEND,param);
                }
            }
            break;
            default:
                // Other command types are built without a payload, ignoring param.
                return GetCommand(cmdType);
        }

        return buffer;
    }

    /**
     * Builds a 7-byte frame with an empty payload for the request types listed.
     */
    @Override
    public synchronized byte[] GetCommand(CMD cmdType) {
        byte[] buffer = new byte[7];
        byte value = 0;
        switch (cmdType) {
            case CMD_TO_ID:
                value = (byte) CMD_KSN;
                break;
            case CMD_TO_CARD:
                value = (byte) CMD_SWIP_QUEST;
                break;
            case CMD_TO_DATA:
                value = (byte) CMD_SWIP_DATA;
                break;
            case CMD_TO_FINISH:
                value = (byte) CMD_SWIP_OVER;
                break;
            case CMD_TO_AUTHCLEAN:
                value = (byte) CMD_AUTHCLEAN;
                break;
            // The RAND, AUTH and passthrough requests and every FROM value return null here
            // without using a frame number.
            default:
                return null;
        }


        fillParam(buffer,value, null);

        return buffer;
    }
    /**
     * Set both by a KSN reply and by card data, whichever was parsed last.
     */
    @Override
    public synchronized String GetKsn() {
        return m_ksnString;
    }

    @Override
    public synchronized String GetFormatID() {
        return m_formatIDString;
    }

    @Override
    public synchronized String GetEncTracks() {
        return m_encTracksString;
    }

    /**
     * The track lengths come from a single byte each, so they range 0..255.
     */
    @Override
    public synchronized int GetTrack1Length() {
        return m_track1Length;
    }

    @Override
    public synchronized int GetTrack2Length() {
        return m_track2Length;
    }

    @Override
    public synchronized int GetTrack3Length() {
        return m_track3Length;
    }

    @Override
    public synchronized String GetRandomNumber() {
        return m_randomNumberString;
    }

    @Override
    public synchronized String GetMaskedPAN() {
        return m_maskedPANString;
    }

    /**
     * Null before any card data is parsed; "" when the device sent all 0xff.
     */
    @Override
    public synchronized String GetExpiryDate() {
        return m_expiryDateString;
    }

    @Override
    public synchronized String GetCardHolderName() {
        return m_cardHolderNameString;
    }

    @Override
    public synchronized ERROR GetError() {
        return m_error;
    }

    @Override
    public synchronized String GetRand() {
        return m_randString;
    }

    @Override
    public synchronized String GetAuth() {
        return m_authString;
    }

    /**
     * Returns the stored array itself, so changes by the caller alter this object's copy.
     */
    @Override
    public synchronized byte[] GetPassthroughData() {
        return m_passthroughData;
    }
}
