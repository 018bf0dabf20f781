/*
 * Sends a block of 16-bit samples and returns a status code.
 */
package cn.com.melrevik.cube.util;

public interface IDataSender {

	public int sendData(short[] samples);
}
