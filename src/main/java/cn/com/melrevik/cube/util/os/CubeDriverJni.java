package cn.com.melrevik.cube.util.os;

import cn.com.melrevik.cube.util.IDataBuffer;
import cn.com.melrevik.cube.util.IDataSender;

/**
 * A single shared wrapper around the native library, which is loaded and initialised once when
 * this class loads.
 */
public class CubeDriverJni implements IDataBuffer {

	private static final int CUBE_DEFAULT_BAUDRATE = 44100;

	protected static String CUBE_DRIVER_JNI = "cube-jni";

	private static CubeDriverJni cubeJni;

	//load lib success or failed.
	private static boolean loadLib = false;

	public static String log = "";

	static{
		try {
			System.loadLibrary(CUBE_DRIVER_JNI);
			// Both rates start at 44100, outMode 0 and chTime 200; the return value of init is
			// ignored.
			init(CUBE_DEFAULT_BAUDRATE, CUBE_DEFAULT_BAUDRATE, 0, 200);
			loadLib = true;
		}
		catch (UnsatisfiedLinkError e) {
			try {
				throw new Exception("could not load native library");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public static boolean isLoadLib()
	{
		return loadLib;
	}

	private CubeDriverJni(){}

	/**
	 * Creates the instance on first use; returns null whenever the library failed to load.
	 */
	public static CubeDriverJni getDriver(){
		if(cubeJni == null){
			if(isLoadLib()){
				cubeJni = new CubeDriverJni();
			}else{
				System.err.println("Cube-Jni Lib Load Failed!");
			}
		}
		return cubeJni;
	}
	/**
	 * Runs the communication test; the thresholds are not used.
	 * @param sender
	 * @param successThreshold
	 * @param failedThreshold
	 * @return the speed data, or null unless the test returned 10 values
	 */
	public SpeedData testCommunication(IDataSender sender, int successThreshold, int failedThreshold)
	{
		int[] data = communicationTest(sender);
		if(data == null)
		{
			return null;
		}
		SpeedData sd = new SpeedData();
		// Only a result of exactly 10 values is accepted; SpeedData keeps its own copy.
		if(data.length == 10)
		{
			sd.setData(data);
			return sd;
		}
		return null;
	}

	native int[] communicationTest(IDataSender sender);

	native int[] communicationTest(IDataSender sender, byte[] data);

	@Override
	public native int pushData(short[] buf);

	public native byte[] execute(IDataSender sender, byte[] data);
	
	public native byte[] executeExt(IDataSender sender, byte[] data, int extCMDLen);

	public native byte[] processCmd(IDataSender sender, byte[] data, int mode ,int chTime);

	public native int getLastError();

	/**
	 * 初始化运行环境
	 * inRate 输入采样率
	 * outRate 输出采样率
	 * outMode 输出模式
	 * chTime 保持响应时间
	 */
	public static native int init(int inRate, int outRate, int outMode, int chTime);

	/**
	 * 得到当前速率设置信息
	 */
	public native byte[] getSpeedParam();

	/**
	 * setting the SPEED_PARAM.
	 * @param sp
	 * @return
	 */
	public native boolean setSpeedParam(byte[] sp);

	public native boolean echo(IDataSender sender, byte[] data);

	public native boolean giveUp();
}
