package cn.com.melrevik.cube.base;

import cn.com.melrevik.cube.driver.DeviceControlImpl;

/**
 * 驱动工厂实现类
 *
 */
public class CubeDriverFactory {
	private static CubeDriverFactory factory;
	private DeviceControlImpl deviceControl = null;
	
	/**
	 * 构造函数（私有，唯一对象）
	 */
	private CubeDriverFactory() {
		deviceControl = new DeviceControlImpl();
	}
	
	/**
	 * 获得工厂类
	 * @return 工厂类
	 */
	public static CubeDriverFactory instance() {
		// Created on the first call; later calls return the same factory, so every caller shares
		// one DeviceControlImpl and its power state.
		if (factory == null) {
			factory = new CubeDriverFactory();
		}
		return factory;
	}

	/**
	 * 获得控制处理工作接口
	 * @return  控制接口或为null
	 */ 
	public DeviceControl getDeviceControl() {
		if(deviceControl == null) return null;
		return deviceControl;
	}
}
