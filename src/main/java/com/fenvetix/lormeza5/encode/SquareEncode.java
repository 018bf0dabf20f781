/*
 * Encodes bytes as square-wave PCM with 18 samples per bit. A 1 is a full cycle, half positive and
 * half negative, and a 0 is one flat block of a single sign. Data bits go LSB first between a
 * 50-block preamble and a 10-block postamble of alternating 0 blocks. Each block's variant is
 * picked from the last sample already in src, so the sign changes at every block boundary.
 */
package com.fenvetix.lormeza5.encode;

public class SquareEncode extends Encode {
	/**
	 * bit1the1 starts positive and ends negative; bit1the2 is its mirror, used after a positive
	 * sample.
	 */
	private short[] bit1the1 = { 20000, 32767, 32767, 32767, 32767, 32767,
			32767, 32767, 20000, -20000, -32767, -32767, -32767, -32767,
			-32767, -32767, -32767, -20000 };
	private short[] bit1the2 = { -20000, -32767, -32767, -32767, -32767,
			-32767, -32767, -32767, -20000, 20000, 32767, 32767, 32767, 32767,
			32767, 32767, 32767, 20000 };

	/**
	 * Each 0 block keeps one sign throughout, and successive guide blocks alternate between the
	 * two.
	 */
	private short[] bit0the1 = { 20000, 32767, 32767, 32767, 32767, 32767,
			32767, 32767, 32767, 32767, 32767, 32767, 32767, 32767, 32767,
			32767, 32767, 20000 };
	private short[] bit0the2 = { -20000, -32767, -32767, -32767, -32767,
			-32767, -32767, -32767, -32767, -32767, -32767, -32767, -32767,
			-32767, -32767, -32767, -32767, -20000 };

	private final int COUNT_PREGUIDE = 50;
	private final int COUNT_POSTGUIDE = 10;

	private int FillGuideData(short[] src, int pos, int count) {
		short[] Stream;
		boolean opFlag = true; // 填充的第1个半字成分为STREAM_NO_NEG
		int index = pos;

		if ((index > 0) && (src[index - 1] > 0)) {
			opFlag = false; // 若引导码的起始为正，则第一个半周应为负
		}

		for (int i = 0; i < count; i++) {
			// opFlag decides whether even or odd indices get the positive block, so after a
			// positive sample index 0 gets bit0the2.
			if (i % 2 == (opFlag ? 0 : 1)) {
				Stream = bit0the1;
			} else {
				Stream = bit0the2;
			}
			System.arraycopy(Stream, 0, src, index, Stream.length);
			index += Stream.length;
		}

		return index;
	}

	private int ACEncodeBit(short[] src, int pos, int nBitFlag) {
		int index = pos;
		short[] Stream;
		if (nBitFlag != 0) {
			Stream = bit1the1;
			// The variant that starts opposite to the previous sample is chosen; at pos 0 the
			// positive-first one is used.
			if ((index > 0) && (src[index - 1] > 0)) {
				Stream = bit1the2;
			}
			System.arraycopy(Stream, 0, src, index, Stream.length);
			index += Stream.length;
		} else {
			Stream = bit0the1;
			if ((index > 0) && (src[index - 1] > 0)) {
				Stream = bit0the2;
			}
			System.arraycopy(Stream, 0, src, index, Stream.length);
			index += Stream.length;
		}

		return index;
	}

	private int ACEncodeByte(short[] src, int pos, byte data) {
		if (src == null) {
			return pos;
		}
		for (int i = 0; i < 8; i++) {
			// Bits are taken LSB first, one 18-sample block each.
			pos = ACEncodeBit(src, pos, (byte) (((byte) (data >> i)) & 0x1));
		}

		return pos;
	}

	private int ACEncodeByteStream(short[] src, int pos, byte[] data, int size) {
		if (src == null) {
			return pos;
		}

		for (int i = 0; i < size; i++) {
			pos = ACEncodeByte(src, pos, data[i]);
		}
		return pos;
	}

	private int ACEncodeData(short[] src, int pos, byte[] data, int size) {
		if (src == null) {
			return pos;
		}
		pos = FillGuideData(src, pos, COUNT_PREGUIDE);
		pos = ACEncodeByteStream(src, pos, data, size);
		pos = FillGuideData(src, pos, COUNT_POSTGUIDE);

		return pos;
	}

	private int ACEncodeMuteStream(short[] src, int pos, int count) {
		while (count > 0) {
			src[pos] = 0;
			count--;
			pos++;
		}
		return pos;
	}

	@Override
	public int EncodeData(short[] src, int pos, byte[] data, int size) {
		return ACEncodeData(src, pos, data, size);
	}

	@Override
	public int EncodeMuteStream(short[] src, int pos, int count) {
		return ACEncodeMuteStream(src, pos, count);
	}

	@Override
	public int LengthOfEncodeData(byte[] data) {
		// For example, 2 bytes need (50 + 10) * 18 + 8 * 2 * 18 = 1080 + 288 = 1368 samples.
		return (COUNT_PREGUIDE + COUNT_POSTGUIDE) * bit0the1.length + 8
				* data.length * bit0the1.length;
	}

}
