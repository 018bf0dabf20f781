/*
 * Encodes bytes into PCM samples, low nibble then high nibble. Each nibble is mapped through
 * ManchestTbl to an 8-bit pattern, written as flat blocks whose sign carries each bit. Every
 * pattern is framed by a leading positive block and a trailing negative block, giving 93 samples
 * per nibble, which is what LengthOfEncodeData reserves. Callers pass a position in src and get
 * back the position after the written samples; no step checks that src has room.
 */
package com.fenvetix.lormeza5.encode;

public class MH1601Encode extends Encode {
	private final int BIT_LEN = 9;

	private final byte ManchestTbl[] = { (byte) 0x55, (byte) 0x56, (byte) 0x59,
			(byte) 0x5A, (byte) 0x65, (byte) 0x66, (byte) 0x69, (byte) 0x6A,
			(byte) 0x95, (byte) 0x96, (byte) 0x99, (byte) 0x9A, (byte) 0xA5,
			(byte) 0xA6, (byte) 0xA9, (byte) 0xAA };

	/**
	 * 
	 * @param flag
	 *            可能值：TRUE,FALSE
	 * @return 返回一段交流信号
	 */
	private short[] GetBitStream(boolean flag, int size) {
		// Gives size samples at full level with both ends lowered to 0x4E20, all negated when flag
		// is false, so flag selects a positive or a negative block.
		short[] bit_Stream = new short[size];
		for (int i = 0; i < bit_Stream.length; i++) {
			bit_Stream[i] = (short) 0x7FFF;
		}
		bit_Stream[bit_Stream.length - 1] = (short) 0x4E20;
		bit_Stream[0] = (short) 0x4E20;
		if (flag) {

			return bit_Stream;
		} else {
			for (int i = 0; i < bit_Stream.length; i++) {
				bit_Stream[i] = (short) (-bit_Stream[i]);
			}
			return bit_Stream;
		}
	}

	/**
	 * 
	 * @param src
	 *            OUT
	 * @return 循环缓冲中编码数据的结束位置
	 */
	private int ACEncodeByte(short[] src, int pos, byte data) {
		if (src == null) {
			return pos;
		}
		byte L_data = (byte) (data & 0x0F);
		byte H_data = (byte) ((data >> 4) & 0x0F);

		pos = ACEncodeSubByte(src, pos, ManchestTbl[L_data]);
		pos = ACEncodeSubByte(src, pos, ManchestTbl[H_data]);
		return pos;
	}

	/**
	 * 
	 * @param src
	 *            OUT
	 * @return 循环缓冲中编码数据的结束位置
	 */
	private int ACEncodeSubByte(short[] src, int pos, byte data) {
		int index = 0;
		index = pos;
		short[] bit_BL = GetBitStream(true, BIT_LEN);
		System.arraycopy(bit_BL, 0, src, index, bit_BL.length);
		// If the previous block ended on the same edge value, both boundary samples take the inner
		// level so two same-sign blocks join as one flat run. src[index + 1] exists because every
		// block has at least 9 samples.
		if ((index > 0) && (src[index - 1] == src[index])) {
			src[index - 1] = src[index] = src[index + 1]; // 消除相邻之间为0的问题
		}
		index += bit_BL.length;

		boolean nFlag;
		int BitLen = 0;
		// Bits go LSB first: a 0 gives a positive block and a 1 gives a negative block. Bits 1 and
		// 6 take 10 samples instead of 9.
		for (int i = 0; i < 8; i++) {
			nFlag = (((data >> i) & 1) == 0);
			if ((i == 1) || (i == 6)){
				BitLen = BIT_LEN + 1;
			}	
			else{
				BitLen = BIT_LEN;
			}				
			bit_BL = GetBitStream(nFlag, BitLen);
			System.arraycopy(bit_BL, 0, src, index, bit_BL.length);
			if ((index > 0) && (src[index - 1] == src[index])) {
				src[index - 1] = src[index] = src[index + 1]; // 消除相邻之间为0的问题
			}	
			index += bit_BL.length;
		}
		// Per nibble this totals 9 + 6*9 + 2*10 + 10 = 93 samples.
		bit_BL = GetBitStream(false, BIT_LEN + 1);
		System.arraycopy(bit_BL, 0, src, index, bit_BL.length);
		if ((index > 0) && (src[index - 1] == src[index])) {
			src[index - 1] = src[index] = src[index + 1]; // 消除相邻之间为0的问题
		}
		index += bit_BL.length;
		return index;
	}

	/**
	 * 
	 * @param src
	 *            OUT
	 * @return 循环缓冲中编码数据的结束位置
	 */
	private int ACEncodeByteStream(short[] src, int pos, byte[] data, int size) {
		if (src == null) {
			return pos;
		}

		for (int i = 0; i < size; i++) {
			pos = ACEncodeByte(src, pos, data[i]);
		}
		return pos;
	}

	/**
	 * 
	 * @param src
	 *            OUT
	 * @return 循环缓冲中编码数据的结束位置
	 */
	private int ACEncodeData(short[] src, int pos, byte[] data, int size) {
		if (src == null) {
			return pos;
		}
		pos = ACEncodeByteStream(src, pos, data, size);

		return pos;
	}

	private int ACEncodeMuteStream(short[] src, int pos, int count) {
		while (count > 0) {
			// Writes count zeros from pos; a count of zero or less writes nothing.
			src[pos] = 0;
			count--;
			pos++;
		}
		return pos;
	}

	@Override
	public int LengthOfEncodeData(byte[] data) {
		// For example, 3 bytes need 3 * 2 * 93 = 558 samples.
		return data.length * 2 * 93;   //每半字节编码为93个采样点
	}

	@Override
	public int EncodeData(short[] src, int pos, byte[] data, int size) {
		return ACEncodeData(src, pos, data, size);
	}

	@Override
	public int EncodeMuteStream(short[] src, int pos, int count) {
		return ACEncodeMuteStream(src, pos, count);
	}

}
