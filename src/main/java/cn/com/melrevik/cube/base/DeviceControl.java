package cn.com.melrevik.cube.base;

import android.content.Context;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.cube.enumertate.EnumControlState;
import cn.com.melrevik.cube.util.os.SpeedData;

/**
 * 读写器设备控制接口
 *
 */
public interface DeviceControl {
	
	/**
	 * 通信测试
	 * @throws FM_Exception      
	 */
	SpeedData communicationTest() throws FM_Exception;
	
	/**
	 * 回音测试
	 * @param data
	 * @return
	 * @throws FM_Exception
	 */
	boolean echo(byte[] data) throws FM_Exception;
	
	/**
	 * 终止上行阻塞读卡
	 * @return true - 终止成功
	 * @throws FM_Exception
	 */
	boolean giveUp() throws FM_Exception;
	
	/**
	 * 获得最近错误信息
	 * @return 错误信息
	 * @throws FM_Exception
	 */
	int getLastError() throws FM_Exception;
	
	/**
	 * 设备急停
	 * @return true - 急停成功
	 * @throws FM_Exception 
	 */
	boolean deviceStop() throws FM_Exception;
	
	/**
	 * 读写器发送数据
	 * @param data - 发送数据
	 * @return 读写器回复数据
	 * @throws FM_Exception
	 */
	byte[] sendCommand(byte[] data) throws FM_Exception;
	
	/**
	 * 发送命令
	 * @param data - 数据
	 * @param timeout - 接收数据超时时间（单位毫秒）
	 * @return 返回数据
	 * @throws FM_Exception 
	 */
	byte[] sendCommand(byte[] data, int timeout) throws FM_Exception;

	/**
	 * 发送后接收命令
	 * @param data - 待发送数据
	 * @param stopBit - 接收停止字节
	 * @param timeout - 接收数据超时时间（单位毫秒）
	 * @return - 接收数据
	 * @throws FM_Exception
	 */
	byte[] sendThenRecv(byte[] data, int stopBit, int timeout) throws FM_Exception;
	
	/**
	 * 驱动上电
	 * @param recordRate - 录音采样率
	 * @param trackRate - 放音采样率
	 * @param statusBufferSize - 状态指示缓冲大小
	 * @param trackTime - 放音接口读取时间间隔(单位毫秒)
	 * @param streamType - 放音流类型
	 * @param context - 应用上下文
	 * @param initParam - 初始化参数
	 * @param speedParamStr - 速度参数
	 * @return
	 * @throws FM_Exception
	 */
	int powerOn(int recordRate, int trackRate, int statusBufferSize, int trackTime, int streamType, Context context, int initParam, String speedParamStr) throws FM_Exception;
	/**
	 * 驱动上电
	 * @param recordRate - 录音采样率
	 * @param trackRate - 放音采样率
	 * @param statusBufferSize - 状态指示缓冲大小
	 * @param trackTime - 放音接口读取时间间隔(单位毫秒)
	 * @param streamType - 放音流类型
	 * @param initParam - 初始化参数
	 * @return
	 * @throws FM_Exception
	 */
	int powerOn(int recordRate, int trackRate, int statusBufferSize, int trackTime, int streamType, int initParam) throws FM_Exception;
	

	/**
	 * 读写器下电
	 * @param isStop - true - 先急停后中断
	 * @return 0
	 * @throws FM_Exception 
	 */
	int powerOff(boolean isStop) throws FM_Exception;

	/**
	 * 返回控制状态
	 * @return 控制状态
	 */
	EnumControlState getState();
}
