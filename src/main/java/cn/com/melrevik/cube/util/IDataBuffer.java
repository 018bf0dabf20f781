/*
 * Accepts a block of 16-bit samples; callers treat negative results as failure.
 */
package cn.com.melrevik.cube.util;

public interface IDataBuffer {

	public int pushData(short[] buf);
}
