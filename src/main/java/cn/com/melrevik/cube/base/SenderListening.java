package cn.com.melrevik.cube.base;

/**
 * 读写器发送数据监听类，在这里控制发射端
 *
 */
public interface SenderListening {
	/**
	 * 发射端准备发送之前.
	 */
	void sendPre();
	
	/**
	 *发射端发送完毕之后
	 */
	void sendAft();
}
