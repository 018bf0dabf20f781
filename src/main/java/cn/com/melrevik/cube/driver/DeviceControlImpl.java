package cn.com.melrevik.cube.driver;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.cube.base.Constant;
import cn.com.melrevik.cube.base.DeviceControl;
import cn.com.melrevik.cube.enumertate.EnumControlState;
import cn.com.melrevik.cube.util.os.CubeDriverJni;
import cn.com.melrevik.cube.util.os.SpeedData;
import cn.com.melrevik.util.FM_Bytes;

import java.util.Arrays;

/**
 * DeviceControl的具体实现类
 *
 */
public class DeviceControlImpl implements DeviceControl {
	private final String tag = "cn.com.melrevik.middleware.business.DeviceControlImpl";
	private Context context = null;
	/**
	 * Both rates stay at 44100 until a powerOn call replaces them.
	 */
	private int rate4Record = 44100;  //录音采样率
	private int rate4Track = 44100;   //放音采样率
	private EnumControlState state = EnumControlState.DeviceInitial;//设备状态
	private RecordThread recordThread = null;    //录音线程
	private byte[] speedParam = null;		//速度参数
	private int trackTime = 300;			//放音接口调用时间
	private int streamType = AudioManager.STREAM_MUSIC;//放音流的类型
	/**
	 * Lock for state; getState and the state changes in powerOn and powerOff hold it.
	 */
	private Object sem = null;    //状态锁
	private Thread threadR = null;
		
	/**
	 * DeviceControlImpl构造函数
	 */
	public DeviceControlImpl() {
		sem = new Object();
	}	
	
	public int getRate4Record() {
		return rate4Record;
	}

	public int getRate4Track() {
		return rate4Track;
	}

	/**
	 * 获得控制状态
	 */
	@Override
	public EnumControlState getState() {
		synchronized(sem) {
			return state;
		}
	}

	/**
	 * 设备上电
	 * @param recordRate - 录音采样率
	 * @param trackRate - 放音采样率
	 * @param trackBufSize - 缓冲区大小
	 * @param trackTime - 放音接口读取时间间隔(单位毫秒)
	 * @param streamType - 放音流类型
	 * @param context - 应用上下文
	 * @param initParam - 初始化参数
	 * @param speedParamStr - 速度参数
	 * @return 0 - 成功, -1 - 录音初始化失败
	 * @throws FM_Exception
	 */ 
	@Override
	public int powerOn(int recordRate, int trackRate, int trackBufSize, 
			int trackTime, int streamType, Context context, int initParam, String speedParamStr) throws FM_Exception {
		// recordRate is stored before trackRate is checked, so a bad trackRate throws with the new
		// recordRate already kept.
		if(recordRate < 4000 || recordRate > 48000)
			throw new IllegalArgumentException(recordRate + "Hz is not a supported sample rate.");		
		this.rate4Record = recordRate;

		if(trackRate < 4000 || trackRate > 48000)
			throw new IllegalArgumentException(trackRate + "Hz is not a supported sample rate.");		
		this.rate4Track = trackRate;
		
		// A context is needed here so the speed parameter can be loaded from and saved to
		// preferences.
		if(context == null)
			throw new IllegalArgumentException("context is null");
		this.context = context;
		this.trackTime = trackTime;		//放音接口读取时间间隔
		this.streamType = streamType;	//放音流类型
		
		// When already powered on, returns 0 with the new rates, trackTime and streamType kept.
		// The driver is not re-initialised and no second record thread is started. Later Senders
		// pick up the new values.
		if(this.state == EnumControlState.DevicePowerOn)
			return 0;
		CubeDriverJni.init(trackRate, recordRate, trackBufSize, initParam);

		// speedParamStr must not be null. An empty string means load the stored value; if that is
		// also empty, no speed parameter is set on the driver.
		if(speedParamStr.equals("") == true) {
			speedParamStr = getSpeedParam();
		}
		Log.i("yss","speedParamStr:"+speedParamStr);
		if(speedParamStr.equals("") == false) {
			// The bytes are cached so later commands can tell whether the driver has changed the
			// parameter.
			speedParam = FM_Bytes.hexStringToBytes(speedParamStr);
			CubeDriverJni.getDriver().setSpeedParam(speedParam);
		}

		// If no AudioRecord can be built, this returns -1 with the state unchanged, although
		// CubeDriverJni.init has already run.
		recordThread = new RecordThread(recordRate);
		if(recordThread.init() == false) {
			return -1;
		}
		threadR = new Thread(recordThread);
		threadR.start();
		// The state becomes DevicePowerOn only after the record thread is running, so the send
		// methods can rely on recordThread being set.
		synchronized(sem) {
			this.state = EnumControlState.DevicePowerOn;	
		}
		return 0;
	}
	
	
	/**
	 * 设备上电
	 * @param recordRate - 录音采样率
	 * @param trackRate - 放音采样率
	 * @param trackBufSize - 缓冲区大小
	 * @param trackTime - 放音接口读取时间间隔(单位毫秒)
	 * @param streamType - 放音流类型
	 * @param initParam - 初始化参数
	 * @return 0 - 成功, -1 - 录音初始化失败
	 * @throws FM_Exception
	 */
	@Override
	public int powerOn(int recordRate, int trackRate, int trackBufSize, 
			int trackTime, int streamType, int initParam) throws FM_Exception {
		// This variant neither loads nor sets a speed parameter. A context kept from an earlier
		// call still lets changed parameters be saved.
		if(recordRate < 4000 || recordRate > 48000)
			throw new IllegalArgumentException(recordRate + "Hz is not a supported sample rate.");		
		this.rate4Record = recordRate;

		if(trackRate < 4000 || trackRate > 48000)
			throw new IllegalArgumentException(trackRate + "Hz is not a supported sample rate.");		
		this.rate4Track = trackRate;
		this.trackTime = trackTime;		//放音接口读取时间间隔
		this.streamType = streamType;	//放音流类型
		
		if(this.state == EnumControlState.DevicePowerOn)
			return 0;
		CubeDriverJni.init(trackRate, recordRate, trackBufSize, initParam);		

		recordThread = new RecordThread(recordRate);
		if(recordThread.init() == false) {
			return -1;
		}
		threadR = new Thread(recordThread);
		threadR.start();
		synchronized(sem) {
			this.state = EnumControlState.DevicePowerOn;	
		}

		return 0;
	}
	
	/**
	 * 关闭设备
	 * @param isStopFirst - true - 先急停后中断
	 * @return 0
	 * @throws FM_Exception 
	 */
	@Override
	public int powerOff(boolean isStopFirst) throws FM_Exception {
		// deviceStop must run while the state is still DevicePowerOn, because sendCommand throws
		// in any other state.
		if(isStopFirst == true){
			// 急停设备
			deviceStop();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// Marking the device off first makes new commands throw before the capture loop is told to
		// end.
		synchronized(sem) {
			this.state = EnumControlState.DevicePowerOff;
		}		
		if(recordThread != null) {
			recordThread.stop();
		}
		
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The record loop itself ends when it next checks isRun after a read; the interrupt only
		// signals the thread.
		if(threadR != null)
			threadR.interrupt();
		
		return 0;
	}

	/**
	 * 发送指令并等待应答
	 * @param data - 需要发送的指令数据
	 * @return 读写器返回接收的数据
	 * @throws FM_Exception
	 */
	@Override
	public byte[] sendCommand(byte[] data) throws FM_Exception {
		if(this.state != EnumControlState.DevicePowerOn)
			throw new FM_Exception(" sendCommand，state is not powerOn");
		// Captured audio is pushed to the driver only between startReocrd and stopRecord, so
		// recording is switched on just for this command.
		recordThread.startReocrd();
		CubeDriverJni driver = CubeDriverJni.getDriver();
		//发射端
		Sender t = new Sender(rate4Track, trackTime, streamType);
		if (t.equals(null)) {
			return null;
		}
		byte[] res = driver.execute(t, data);
		// A changed speed parameter is saved only when a response arrived and a context is set. It
		// is saved as hex so the next powerOn with an empty string reuses it.
		if(res != null && this.context != null){
			byte[] tSpeedParam = CubeDriverJni.getDriver().getSpeedParam();
			if (this.speedParam == null) { 
				if(tSpeedParam != null) {
					this.speedParam = tSpeedParam;
					setSpeedParam(FM_Bytes.bytesToHexString(tSpeedParam));
				}
			} else if(tSpeedParam != null && Arrays.equals(tSpeedParam, this.speedParam) == false) {
				setSpeedParam(FM_Bytes.bytesToHexString(tSpeedParam));
			} 			
		}
		recordThread.stopRecord();
		return res;
	}
	
	/**
	 * 发送指令并等待应答
	 * @param data - 需要发送的指令数据
	 * @param timeout - 接收超时时间(单位毫秒)
	 * @return 读写器返回接收的数据
	 * @throws FM_Exception 
	 */
	@Override
	public byte[] sendCommand(byte[] data, int timeout) throws FM_Exception {
		if(this.state != EnumControlState.DevicePowerOn)
			throw new FM_Exception(" sendCommand，state is not powerOn");		
		recordThread.startReocrd();
		byte[] res = CubeDriverJni.getDriver().executeExt(new Sender(rate4Track, trackTime, streamType), data, timeout);
		// There is no context check here; setSpeedParam returns without saving when context is
		// null.
		if(res != null){
			byte[] tSpeedParam = CubeDriverJni.getDriver().getSpeedParam();
			if (this.speedParam == null) { 
				if(tSpeedParam != null) {
					this.speedParam = tSpeedParam;
					setSpeedParam(FM_Bytes.bytesToHexString(tSpeedParam));
				}
			} else if(tSpeedParam != null && !Arrays.equals(tSpeedParam, this.speedParam)) {
				setSpeedParam(FM_Bytes.bytesToHexString(tSpeedParam));
			} 			
		}		
		recordThread.stopRecord();
		return res;
	}

	/**
	 * 发送数据后接收
	 * @param data - 待发送数据
	 * @param stopBit - 接收停止字节
	 * @param timeout - 接收数据超时时间（单位毫秒）
	 * @return - 接收数据
	 * @throws FM_Exception
	 */
	@Override
	public byte[] sendThenRecv(byte[] data, int stopBit, int timeout) throws FM_Exception {
		if(this.state != EnumControlState.DevicePowerOn)
			throw new FM_Exception(" sendThenRecv，state is not powerOn");
		recordThread.startReocrd();		
		byte[] res = CubeDriverJni.getDriver().processCmd(
				new Sender(rate4Track, trackTime, streamType), data, stopBit, timeout);
		if(res != null) {
			byte[] tSpeedParam = CubeDriverJni.getDriver().getSpeedParam();
			if (this.speedParam == null) { 
				if(tSpeedParam != null) {
					this.speedParam = tSpeedParam;
					setSpeedParam(FM_Bytes.bytesToHexString(tSpeedParam));
				}
			} else if(tSpeedParam != null && !Arrays.equals(tSpeedParam, this.speedParam)) {
				setSpeedParam(FM_Bytes.bytesToHexString(tSpeedParam));
			} 			
		}
		recordThread.stopRecord();
		return res;
	}

	/**
	 * 设备紧急中断
	 * @throws FM_Exception 
	 */
	@Override
	public boolean deviceStop() throws FM_Exception {
		// Four-byte frame; the fourth byte stays 0 from array initialisation.
		byte[] stop = new byte[4];
        stop[0] =(byte)0xE1;    	//帧分隔符
        stop[1] = 0x03;    			//长度
        stop[2] = 0x02;     		//命令，设备紧急中断
        // Any non-null response counts as success, including an empty array.
        return (sendCommand(stop) == null)?false:true;
	}
	
	/**
	 * 通信测试
	 * @throws FM_Exception 
	 */
	@Override
	public SpeedData communicationTest() throws FM_Exception {
		if(this.state != EnumControlState.DevicePowerOn)
			throw new FM_Exception(" communicationTest，state is not powerOn");
		recordThread.startReocrd();
		// Both configured rates are passed so the test runs at the rates set by powerOn.
		SpeedData sd = CubeDriverJni.getDriver().testCommunication(new Sender(rate4Track, trackTime, streamType), rate4Track, rate4Record);
		recordThread.stopRecord();
		return sd;
	}

	/**
	 * 回音测试
	 * @param data
	 * @return
	 * @throws FM_Exception
	 */
	@Override
	public boolean echo(byte[] data) throws FM_Exception {
		if(this.state != EnumControlState.DevicePowerOn)
			throw new FM_Exception(" echo，state is not powerOn");
		recordThread.startReocrd();		
		boolean state = CubeDriverJni.getDriver().echo(new Sender(rate4Track, trackTime, streamType), data);
		recordThread.stopRecord();
		return state;
	}

	/**
	 * 终止上行阻塞读卡
	 * @return true - 终止成功
	 * @throws FM_Exception
	 */
	@Override
	public boolean giveUp() throws FM_Exception {
		// Unlike the send methods, there is no power-state check and recording is not toggled.
		return CubeDriverJni.getDriver().giveUp();
	}
	
	/**
	 * 获得最近错误信息
	 * @return 错误信息
	 * @throws FM_Exception
	 */
	@Override
	public int getLastError() throws FM_Exception {
		return CubeDriverJni.getDriver().getLastError();
	}

	/**
	 * 读速度参数
	 * @return 速度参数，无则为空串
	 */
	private String getSpeedParam() {
		// Returns "" both without a context and when nothing is stored; powerOn treats either as
		// no parameter.
		if(context == null)
			return "";
		SharedPreferences sp = context.getSharedPreferences("cn.com.melrevik.cube", Context.MODE_PRIVATE);
		String speedParamStr = sp.getString(Constant.SPEED_PARAM_NAME, "");
		return speedParamStr;
	}

	/**
	 * 保存速度参数
	 * @param value - 速度参数
	 */
	private void setSpeedParam(String value) {
		if(context == null)
			return;
		SharedPreferences sp = context.getSharedPreferences("cn.com.melrevik.cube", Context.MODE_PRIVATE);	
        android.content.SharedPreferences.Editor editor=sp.edit();
        editor.putString(Constant.SPEED_PARAM_NAME, value);
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit();
	}
	
	/**
	 * 读数据发送采样率
	 * @return 读采样率
	 */
	private int getDownSampleRate() {
		// Returns 0 without a context and -1 when the key has never been stored.
		if(context == null)
			return 0;
		SharedPreferences sp = context.getSharedPreferences("cn.com.melrevik.cube", Context.MODE_PRIVATE);
		int defaultValue = -1;
		return sp.getInt(Constant.DOWN_SAMPLE_RATE_NAME, defaultValue);
	}

	/**
	 * 读数据端采样率
	 * @return 写采样率
	 */
	private int getUpSampleRate() {
		if(context == null)
			return 0;
		SharedPreferences sp = context.getSharedPreferences("cn.com.melrevik.cube", Context.MODE_PRIVATE);
		int defaultValue = -1;
		return sp.getInt(Constant.UP_SAMPLE_RATE_NAME, defaultValue);
	}
	
	/**
	 * 读数据端流速
	 * @return 流速
	 */
	private int getDownStreamSpeed() {
		if(context == null)
			return 0;
		SharedPreferences sp = context.getSharedPreferences("cn.com.melrevik.cube", Context.MODE_PRIVATE);
		int defaultValue = -1;
		return sp.getInt(Constant.DOWN_STREAM_SPEED_NAME, defaultValue);
	}
	
	/**
	 * 写数据端流速
	 * @return 流速
	 */
	private int getUpStreamSpeed() {
		if(context == null)
			return 0;
		SharedPreferences sp = context.getSharedPreferences("cn.com.melrevik.cube", Context.MODE_PRIVATE);
		int defaultValue = -1;
		return sp.getInt(Constant.UP_STREAM_SPEED_NAME, defaultValue);
	}
	
	/**
	 * 保存上、下端采样率和流速
	 * @param downSampleRate - 读写器下端采样率
	 * @param upSampleRate - 读写器上端采样率
	 * @param downStreamSpeed - 读写器下端流速
	 * @param upStreamSpeed - 读写器上端流速
	 */	
	private void communicationParamSave(int downSampleRate, int upSampleRate,
			int downStreamSpeed, int upStreamSpeed) {
		// Unlike the other preference helpers, this needs a non-null context.
		SharedPreferences sp = context.getSharedPreferences("cn.com.melrevik.cube", Context.MODE_PRIVATE);	
        android.content.SharedPreferences.Editor editor=sp.edit();
        editor.putInt(Constant.DOWN_SAMPLE_RATE_NAME, downSampleRate);
        editor.putInt(Constant.UP_SAMPLE_RATE_NAME, upSampleRate);
        editor.putInt(Constant.DOWN_STREAM_SPEED_NAME, downStreamSpeed);
        editor.putInt(Constant.UP_STREAM_SPEED_NAME, upStreamSpeed);
        editor.commit();		
	}	
}
