package cn.com.melrevik;

/**
 * Raised by the cube driver when a reader command cannot be carried out, e.g. when the device is
 * not powered on.
 */
public class FM_Exception extends Exception {

	public FM_Exception(String message) {
		super(message);
	}
}
