package com.fenvetix.lormeza5.encode;

/**
 * Encoders write 16-bit samples into src from pos. Every method returns the index just past the
 * last sample written, so calls can be chained.
 */
public abstract class Encode {

    /**
     * 
     * 
     * @param data
     *            IN
     * @return 所需环形缓冲区的大小
     */
    public abstract int LengthOfEncodeData(byte[] data);

    /**
     * 
     * 
     * @param src
     *            OUT
     * @param pos
     *            IN
     * @param data
     *            IN
     * @param size
     *            IN
     * @return 循环缓冲中编码数据的结束位置
     */
    public abstract int EncodeData(short[] src, int pos, byte[] data,
            int size);

    /**
     * 填充静音数据
     * 
     * @param src
     *            OUT
     * @param pos
     *            IN
     * @param count
     *            IN
     * @return 循环缓冲中编码数据的结束位置
     */
    public abstract int EncodeMuteStream(short[] src, int pos, int count);
}
