package cn.com.melrevik.cube.base;

/**
 * Callback taking one byte array per call.
 */
public interface ResponseNotify {
	void notify(byte[] data);
}
