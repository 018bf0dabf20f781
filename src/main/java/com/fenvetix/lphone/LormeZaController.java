/*
 * Drives a card-swipe module over a serial port: the constructors power-cycle the module and open
 * the port on timer threads, then set isOpened. Swipe and self-test flows run asynchronously:
 * startLormeZa or startLormeZaTest queues an ITask on ThreadPoolManager, and each task's result
 * comes back as a Message to m_handler. The handler moves m_lormezaControllerState, queues the
 * next task (start, wait for swipe, fetch data) and reports to the LormeZaStateChangedListener.
 * Query and key methods instead block until isOpened and call CorresponseUtil directly, each first
 * advancing the shared CorresponseUtil.packageId, which wraps from 0xFF back to 1.
 */
package com.fenvetix.lphone;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.fenvetix.lphone.thread.ITask;
import com.fenvetix.lphone.thread.ThreadPoolManager;
import com.fenvetix.lphone.util.CorresponseUtil;
import com.fenvetix.lphone.util.KeyUtil;
import com.fenvetix.lphone.util.Logger;
import com.uart.jnilib.Uart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class LormeZaController {

    /**
     * Logger used by stopLormeZa and doVerify; enableDebugLog switches its mode.
     */
    private Logger log = Logger.getInstace();
    private String TAG = "controller";
    /**
     * Set true only by the constructors' second timer task after Uart.open. The blocking query
     * methods poll it, so none of them talks to the module before the port is open.
     */
    private boolean isOpened;
	/**
	 * Selects which comma-separated field getLormeZaVerion returns: index 0, 1 or 2 of the
	 * module's version string.
	 */
	public final static int VER_VENDOR = 0;
	public final static int VER_HARDWARE = 1;
	public final static int VER_SOFTWARE = 2;

	private LormeZaStateChangedListener m_listener = null;
	
	/**
	 * Serial settings passed to Uart.open by both constructors.
	 */
	public static final int LBaudRate = 9600;
	public static final int LDataBits = 8;
	public static final int LStopBits = 1;
	public static final int LParityType = 1;

	/**
	 * Asset name read in the VERIFY case, and also the file name tried under the external-storage
	 * fenvetix directory when the asset cannot be opened.
	 */
	public final static String DIR = "testkey.txt";

	public static int timeout;

	/**
	 * Codes passed as the first argument of onError; ERROR_FAIL_TO_GET_KSN is reported by both
	 * getLormeZaKsn and getLormeZaSN.
	 */
	public final static int ERROR = -1;
	public final static int ERROR_FAIL_TO_START = -2;
	public final static int ERROR_FAIL_TO_GET_KSN = -3;
	public final static String ERROR_MSG_LORMEZA_FAIL = "刷卡失败";
	public final static String ERROR_MSG_HARD = "硬件故障无法启动刷卡";
	public final static String ERROR_MSG_TIME_OUT = "刷卡失败，操作超时";
	
	//没有装密钥
	public final static String ERROR_MSG_WITHOUT_KEY = "模组未灌装密钥，不允许刷卡";
	
	//通信错误
	public final static String ERROR_MSG_COMM = "通信错误";
	
	//未执行过有效的刷卡
	public final static String ERROR_MSG_LORMEZA_INVALID = "未执行过有效的刷卡";
	
	//已经提过一次请求，刷卡请求重复
	public final static String ERROR_MSG_REQUEST_REPEAT = "刷卡请求重复";
	
	//未知错误
	public final static String ERROR_MSG_UNKNOW = "未知错误";

	private Context m_context;
    /**
     * Current flow state. startLormeZa and startLormeZaTest accept a call only in STATE_IDLE, and
     * isDevicePresent only probes in STATE_IDLE.
     */
    private LormeZaControllerState m_lormezaControllerState;
    
    /* thread */
    public final static int RESULT_THREAD = 10;
    /**
     * Static, so it is shared by every controller instance; it holds the thread delivered by a
     * RESULT_THREAD message so that stopLormeZa can interrupt it.
     */
    public static Thread result_thread;
    
    /* for verifying */
	public byte[] ENCRYPTKEY = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Message code that loadKey's thread posts with doVerify's Boolean result.
	 */
	public final static int VERIFY = 11;
    
	/* for test lormeza */
	public String data;

	/**
	 * Normal swipe path: IDLE, then WAITING_FOR_DEVICE when started, RECORDING once the module
	 * accepts, DECODING once a swipe is seen, and back to IDLE on data, error or stop. The
	 * self-test path goes from WAITING_FOR_DEVICE straight to DECODING.
	 */
	public enum LormeZaControllerState {
		STATE_IDLE, 
        STATE_WAITING_FOR_DEVICE, 
        STATE_RECORDING, 
        STATE_DECODING,

         /* number of states */
		STATE_MAX
	}

	/**
	 * The handler calls m_listener without null checks. If it is set to null here, callbacks
	 * throw, although startLormeZa rejects a null listener.
	 */
	public void setListener(LormeZaStateChangedListener parser) {
		this.m_listener = parser;
	}

	/**
	 * Always returns false.
	 */
	public boolean detectDeviceChange() {
		return false;
	}

	/**
	 * Does nothing.
	 */
	public void setDetectDeviceChange() {
	}


    /* message */
    Handler m_handler = new Handler() {
        // Single dispatcher for task results. For ITask results msg.obj is a Bundle with booValue,
        // bArrayValue and strValue. RESULT_THREAD carries a Thread and VERIFY a Boolean; a
        // non-Bundle object leaves bundle null, so the Bundle-based cases do nothing.
        public void handleMessage(Message msg) {
            Bundle bundle = null;
            if (msg.obj instanceof Bundle) {
                bundle = (Bundle) msg.obj;
            }
            switch (msg.what) {
                case CorresponseUtil.CMD_TO_LORMEZA:
                    if (bundle != null) {
                        // booValue true means the module accepted the start request, so the
                        // controller enters RECORDING and queues the task that waits for the swipe
                        // result.
                        if (bundle.getBoolean("booValue")) {
                            m_lormezaControllerState = LormeZaControllerState.STATE_RECORDING;
                            m_listener.onWaitingForCardSwipe();
                            
                            ITask task = new ITask(CorresponseUtil.CMD_TO_CSWIPERRESULT, null, m_handler);
                            ThreadPoolManager.getInstance().addTask(task);
                        } else {
                        	if(bundle.getByteArray("bArrayValue") !=null){
                        		byte[] error = bundle.getByteArray("bArrayValue");
                        		// A zero first byte means a communication error. Otherwise the
                        		// second byte selects the message; for example {1, 2} reports
                        		// ERROR_MSG_REQUEST_REPEAT, and values outside 1..4 report
                        		// nothing.
                        		if (error[0] == 0) {
                        			m_listener.onError(ERROR, ERROR_MSG_COMM);
                        		} else {
                        			switch (error[1]) {
                        			case 1:
                        				m_listener.onError(ERROR, ERROR_MSG_WITHOUT_KEY);
                        				break;
                        			case 2:
                        				m_listener.onError(ERROR, ERROR_MSG_REQUEST_REPEAT);
                        				break;
                        			case 3:
                        				m_listener.onError(ERROR, ERROR_MSG_HARD);
                        				break;
                        			case 4:
                        				// This case passes its own code 4 instead of ERROR.
                        				m_listener.onError(4, "请先进行安全认证");
                        				break;
                        			}
                        		}
                        	}
                        	// Runs whether or not an error array came back, so a failed start
                        	// always returns the controller to IDLE and startLormeZa can be called
                        	// again.
                        	m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
                        }

                    }
                    break;
                case CorresponseUtil.CMD_TO_CSWIPERRESULT:
                    if (bundle != null) {
                        boolean booValue = bundle.getBoolean("booValue");
                        Log.i(TAG, "取磁道数据" + booValue);
                        // Swipe seen: enter DECODING, notify, and queue the CMD_TO_DATA task that
                        // fetches the decoded track data.
                        if (booValue) {
                            m_lormezaControllerState = LormeZaControllerState.STATE_DECODING;
	                        m_listener.onCardSwipeDetected();
	                        m_listener.onDecodingStart();

                            ITask task = new ITask(CorresponseUtil.CMD_TO_DATA, null, m_handler);
                            ThreadPoolManager.getInstance().addTask(task);
                            m_listener.onDecodingStart();
                        } else {
                        	// A failure is reported only while a flow is active. If CMD_TO_STOP
                        	// has already set IDLE, the late failure is dropped. Second byte 3
                        	// means timeout; any other value becomes DECODE_SWIPE_FAIL.
                        	if (m_lormezaControllerState != LormeZaControllerState.STATE_IDLE) {
                                m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
                                if(bundle.getByteArray("bArrayValue")[1] == 3)
                                	m_listener.onTimeout();
                                else{
                                	DecodeResult error = DecodeResult.DECODE_SWIPE_FAIL;
                                	m_listener.onDecodeError(error);
                                }
                            }
							 
                        }
                    }
                    break;
                case CorresponseUtil.CMD_TO_DATA:
                	if (bundle != null) {
						data = bundle.getString("strValue");
						if (data != null) {
							// strValue needs at least ten comma-separated fields. Fields 0 and 1
							// become PAN and expiry, field 9 becomes posInfo, fields 2 to 4 are
							// parsed as track lengths, and fields 5 to 8 become pinBlock,
							// orderNumber, randomNumber and ksn. A non-numeric length throws
							// NumberFormatException.
							String[] dataValue = data.split(",");
							m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
	                        m_listener.onDecodeCompleted(dataValue[0], dataValue[1],
	                        		dataValue[9],
	                        		Integer.valueOf(dataValue[2]),
	                        		Integer.valueOf(dataValue[3]),
	                        		Integer.valueOf(dataValue[4]),
	                        		dataValue[5], dataValue[6], dataValue[7], dataValue[8]);
						}else {
			    			// A null strValue means the data request failed; the state is reset
			    			// before the error is reported.
			    			m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
			    			if(bundle.getByteArray("bArrayValue") !=null){
			                		byte[] error = bundle.getByteArray("bArrayValue");
			                		// The second byte picks the result: 1 gives COMM_ERROR when
			                		// the first byte is 0, otherwise SWIPE_FAIL; 2 gives
			                		// CRC_ERROR, 3 gives onTimeout and 4 gives COMM_ERROR. For
			                		// example {1, 1} reports DECODE_SWIPE_FAIL, and unlisted codes
			                		// report nothing.
			                		switch (error[1]) {
			                		case 1: // error 通信出错
			                			DecodeResult decodeResult = DecodeResult.DECODE_COMM_ERROR;
			                			if(bundle.getByteArray("bArrayValue")[0] == 0){
			                				decodeResult = DecodeResult.DECODE_COMM_ERROR;
				                		} else {
				                			decodeResult = DecodeResult.DECODE_SWIPE_FAIL;
				                		}
			                			m_listener.onDecodeError(decodeResult);  
			                			break;
			                		case 2: // error CRC
			                			DecodeResult crcError = DecodeResult.DECODE_CRC_ERROR;
			                			m_listener.onDecodeError(crcError);
			                			break;
			                		case 3: // timerout
			                			m_listener.onTimeout();
			                			break;
			                		case 4:
			                			DecodeResult decodeError = DecodeResult.DECODE_COMM_ERROR;
			                			m_listener.onDecodeError(decodeError);
			                			break;
			                		}
			                	}					
						}
					}
                    break;
                case CorresponseUtil.CMD_TO_STOP: // 停止刷卡
                    // Result of the task queued by stopLormeZa; it fires whatever the bundle holds
                    // and always ends in IDLE.
                    m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
                    m_listener.onInterrupted();
                    break;
				case RESULT_THREAD: // 保存当前等待刷卡请求线程
					// Kept so stopLormeZa can interrupt the thread that is waiting for a swipe.
					if (msg.obj != null) 
						result_thread = (Thread) msg.obj;
					break;
				case VERIFY: // 外部认证
					// msg.obj is unboxed, so it must be a non-null Boolean. On true, the key file
					// is read from the app assets, falling back to external storage if opening the
					// asset throws IOException; on false nothing happens.
					boolean isOK = (Boolean) msg.obj;
					if (isOK) {
						// 取key
						InputStream localInputStream = null;
						try {
							localInputStream = m_context.getAssets().open(DIR);
							downloadKey(localInputStream);
						} catch (IOException e) {
							e.printStackTrace();
							String path = Environment.getExternalStorageDirectory() + "/fenvetix/" + DIR;
				            File file = new File(path);
				            if (file.exists()) {
				            	try {
				            		localInputStream = new FileInputStream(file);
				            	} catch (FileNotFoundException e1) {
				            		e1.printStackTrace();
				            	}
				            }
				            // The stream is still null when the external file is missing or cannot
				            // be opened, and downloadKey then shows its failure toast.
				            downloadKey(localInputStream);
						}
					}
					break;
				case CorresponseUtil.CMD_TO_TEST_LORMEZA:
                    if (bundle != null) {
                        if (bundle.getBoolean("booValue")) {
                            // The test flow skips RECORDING, entering DECODING as soon as the
                            // module accepts, and queues the CMD_TO_TEST_RESULT task.
                            m_lormezaControllerState = LormeZaControllerState.STATE_DECODING;
                            m_listener.onWaitingForCardSwipe();
                            
                            ITask task2 = new ITask(CorresponseUtil.CMD_TO_TEST_RESULT, null, m_handler);
                            ThreadPoolManager.getInstance().addTask(task2);
                        } else {
                        	if(bundle.getByteArray("bArrayValue") !=null){
                        		byte[] error = bundle.getByteArray("bArrayValue");
                        		// Only second-byte codes 2 and 3 are reported; other codes just
                        		// reset the state.
                        		switch (error[1]) {
                        		case 2:
                        			m_listener.onError(ERROR, ERROR_MSG_REQUEST_REPEAT);
                        			break;
                        		case 3:
                        			m_listener.onError(ERROR, ERROR_MSG_HARD);
                        			break;
                        		}
                        	}
                        	m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
                        }

                    }
                    break;
				case CorresponseUtil.CMD_TO_TEST_RESULT:
                	if (bundle != null) {
						data = bundle.getString("strValue");
						if (data != null) {
							// The test result holds four comma-separated integers, passed to
							// OnTestReport in the same order.
							String[] dataValue = data.split(",");
	            			m_listener.OnTestReport(Integer.valueOf(dataValue[0]), Integer.valueOf(dataValue[1]), Integer.valueOf(dataValue[2]), Integer.valueOf(dataValue[3]));
			     			m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
						}else {
							Log.i(TAG, "解析测试数据" + data);
				    			m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
				    			if(bundle.getByteArray("bArrayValue") !=null){
				    				// Here the failure code is read from the first byte. Code 1
				    				// gives DECODE_SWIPE_FAIL, 2 gives CRC_ERROR and 4 gives
				    				// COMM_ERROR; any other value, including 3, goes to onError
				    				// with the parse-failure message.
				    				byte code = bundle.getByteArray("bArrayValue")[0];
				    				Log.i(TAG, "解析测试数据" + code);
				                		switch (code) {
				                		case 1:
				                			DecodeResult decodeResult;
				                			if (bundle.getByteArray("bArrayValue")[0] == 0) {
				                				decodeResult = DecodeResult.DECODE_COMM_ERROR;
				                			} else {
				                				decodeResult = DecodeResult.DECODE_SWIPE_FAIL;
				                			}
				                			m_listener.onDecodeError(decodeResult);
				                			break;
				                		case 2: // error CRC
				                			DecodeResult error = DecodeResult.DECODE_CRC_ERROR;
				                			m_listener.onDecodeError(error);
				                			break;
				                		case 4: // 通信出错
				                			DecodeResult decodeError = DecodeResult.DECODE_COMM_ERROR;
				                			m_listener.onDecodeError(decodeError);
				                			break;
				                		default:
				                			m_listener.onError(ERROR, "解析刷卡测试数据失败！");
				                			break;
				                		}
				                		m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
				                	}
						}
					}
                    break;

            }
        }
    };

    /**
     * Blocks until the port is open, then requests the KSN synchronously. A null reply fires
     * onError and returns "", so callers never receive null.
     */
    public String getLormeZaKsn() {
    	synchronized (this) {
            // wait releases the monitor and rechecks every 20 ms. The constructors open the port
            // after two 20 ms timer delays, so the first call usually blocks about 40 ms. An
            // interrupt is only printed and the loop keeps waiting.
            while(!isOpened){
        	    try {
                    wait(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    	
		// Every request takes a fresh id: 255 becomes 256 and wraps to 1, so ids cycle through
		// 1..255.
		CorresponseUtil.packageId++;
		if (CorresponseUtil.packageId > 0xFF) {
			CorresponseUtil.packageId = 1;
		}
		String ksn = CorresponseUtil.getKsn(CorresponseUtil.packageId);
		if (ksn == null) {
			m_listener.onError(ERROR_FAIL_TO_GET_KSN,"获取ksn失败");
			ksn = "";
		}
		return ksn;
    }


	/**
	 * The declared IllegalStateException is this class's nested checked exception, thrown when a
	 * flow is already running; a null listener throws NullPointerException. The device probe
	 * blocks the caller before the CMD_TO_LORMEZA task is queued.
	 */
	public void startLormeZa() throws IllegalStateException {
		if(m_listener == null){
			throw new NullPointerException("LormeZaStateChangedListener should not be null");
		}
		if (LormeZaControllerState.STATE_IDLE != m_lormezaControllerState) {
			throw new IllegalStateException("Lormeza had been started!");
		}
		
		// isDevicePresent itself fires onWaitingForDevice and leaves the state IDLE, so on success
		// the listener hears onWaitingForDevice twice before the state becomes WAITING_FOR_DEVICE.
		if (isDevicePresent()) {
			//刷卡功能启动成功
            m_listener.onWaitingForDevice();
            m_lormezaControllerState = LormeZaControllerState.STATE_WAITING_FOR_DEVICE;
			ITask task = new ITask(CorresponseUtil.CMD_TO_LORMEZA, null, m_handler);
            ThreadPoolManager.getInstance().addTask(task);
		} else {
			m_listener.onNoDeviceDetected();
		}
	}


    /**
     * Works in any state: it interrupts the waiting thread if one was recorded, sets
     * CorresponseUtil.isStopLormeza, and queues CMD_TO_STOP, whose result makes the handler call
     * onInterrupted.
     */
    public void stopLormeZa() {
    	if (result_thread != null) {
			result_thread.interrupt();
			result_thread = null;
			log.print(TAG, "等待刷卡的线程停掉");
		}
    	CorresponseUtil.isStopLormeza = true;
        ITask task = new ITask(CorresponseUtil.CMD_TO_STOP, null, m_handler);
        ThreadPoolManager.getInstance().addTask(task);
    }
    /**
     * 平台安全设备停用
     */
	public void deleteLormeZa() {
		// Closes the port and cuts module power; resetting packageId to 0 makes the next request
		// use id 1.
		Uart.close();
		Uart.PowerOff();
		CorresponseUtil.packageId = 0;
	}

	public LormeZaControllerState getLormeZaState(){
		return m_lormezaControllerState;
	}

	/**
	 * The module answers with a comma-separated string such as "V,H,S"; VER_SOFTWARE returns "S".
	 * A null reply or an unknown type returns "".
	 */
	public String getLormeZaVerion(int type) {
    	synchronized (this) {
            while(!isOpened){
        	    try {
                    wait(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
		CorresponseUtil.packageId++;
		if (CorresponseUtil.packageId > 0xFF) {
			CorresponseUtil.packageId = 1;
		}

		String version = CorresponseUtil.getVersion(CorresponseUtil.packageId);

		if (version != null) {
			String[] versions = version.split(",");
			switch (type) {
			case VER_VENDOR://芯片厂商
				return versions[0];
			case VER_HARDWARE://硬件版本号
				return versions[1];
			case VER_SOFTWARE://软件版本号
				return versions[2];
			default:
				break;
			}
		}

		return "";
	}

	/**
	 * Same wait-and-request pattern as getLormeZaKsn, but it asks for the serial number; a null
	 * reply reports ERROR_FAIL_TO_GET_KSN and returns "".
	 */
	public String getLormeZaSN() {
    	synchronized (this) {
            while(!isOpened){
        	    try {
                    wait(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
		CorresponseUtil.packageId++;
		if (CorresponseUtil.packageId > 0xFF) {
			CorresponseUtil.packageId = 1;
		}
		
		String sn = CorresponseUtil.getSerial(CorresponseUtil.packageId);
		if (sn == null) {
			m_listener.onError(ERROR_FAIL_TO_GET_KSN,"获取ksn失败");
			sn = "";
		}
		return sn;
	}

	/**
	 * Unlike startLormeZa, this checks for neither a null listener nor device presence. It sends a
	 * one-byte payload of 0x02 with the CMD_TO_TEST_LORMEZA task, and the handler continues the
	 * flow.
	 */
	public void startLormeZaTest() throws IllegalStateException {
		if (LormeZaControllerState.STATE_IDLE != m_lormezaControllerState) {
			throw new IllegalStateException("Lormeza had been started!");
		}
		m_lormezaControllerState = LormeZaControllerState.STATE_WAITING_FOR_DEVICE;
		m_listener.onWaitingForDevice();
		
		byte[] data;
		data = new byte[1];
		data[0] = (byte) 0x02;
		
        ITask task = new ITask(CorresponseUtil.CMD_TO_TEST_LORMEZA, data, m_handler);
        ThreadPoolManager.getInstance().addTask(task);
	}

	//发布状态查询
	public boolean queryLormeZaReleaseState(int keyIndex) {
    	synchronized (this) {
            while(!isOpened){
        	    try {
                    wait(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
		boolean flag = false;
		CorresponseUtil.packageId++;
		if (CorresponseUtil.packageId > 0xFF) {
			CorresponseUtil.packageId = 1;
		}
		byte[] state = CorresponseUtil.getPublishState(
				CorresponseUtil.packageId, keyIndex);

		if (state != null && state[0] != 0) {
			flag = true;
		} else {
			flag = false;
		}

		return flag;
	}

	//密钥索引查询
	public int getKeyIndex() {
    	synchronized (this) {
            while(!isOpened){
        	    try {
                    wait(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
		CorresponseUtil.packageId++;
		if (CorresponseUtil.packageId > 0xFF) {
			CorresponseUtil.packageId = 1;
		}

		byte value = 0;
		//密钥索引
		byte[] bytes = CorresponseUtil.getDeviceData(
				CorresponseUtil.packageId,
				245);
		if (bytes != null) {
			value = bytes[0];
		}

		return value;
	}

	//设置密钥索引
	public void setKeyIndex(int keyIndex) {
    	synchronized (this) {
            while(!isOpened){
        	    try {
                    wait(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
		CorresponseUtil.packageId++;
		if (CorresponseUtil.packageId > 0xFF) {
			CorresponseUtil.packageId = 1;
		}

		CorresponseUtil.setPublishData(keyIndex, CorresponseUtil.packageId);
	}
	
	// 下载密钥
    public void loadKey() {
		// 下载随机数
        new Thread() {
	        public void run() {
	        	// The monitor here is the anonymous Thread object; the loop only polls the outer
	        	// isOpened flag.
	        	synchronized (this) {
	                while(!isOpened){
	            	    try {
	                        wait(20);
	                    } catch (InterruptedException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	        	Log.i(TAG, "下载密钥");
	        	boolean isOK = doVerify();
	        	Message msg = new Message();
	        	msg.what = VERIFY;
	        	msg.obj = isOK; 
	        	m_handler.sendMessage(msg);
	        }
        }.start();
    }

    /**
     * KeyUtil.fileToData splits the key file into string entries, and an empty result does
     * nothing. Otherwise a worker thread clears the key state, fetches a 4-byte random, and loads
     * one packet per entry in order, stopping at the first rejected packet.
     */
    private void downloadKey(InputStream localInputStream) {
    	if (localInputStream != null) {
    		final String[] result = KeyUtil.fileToData(localInputStream);
			if (result.length > 0) {
				new Thread() {
					public void run() {
						CorresponseUtil.packageId++;
						if (CorresponseUtil.packageId > 0xFF) {
							CorresponseUtil.packageId = 1;
						}
						//在下载密钥前，先清除密钥状态
						CorresponseUtil
								.clearPublishData(CorresponseUtil.packageId);

						CorresponseUtil.packageId++;
						if (CorresponseUtil.packageId > 0xFF) {
							CorresponseUtil.packageId = 1;
						}
						//下载随机数
						byte[] packet = null;
						byte[] random = CorresponseUtil.getRandom(
								4,
								CorresponseUtil.packageId);

						// Any reply other than exactly 4 bytes ends the thread without loading
						// keys or showing a toast.
						if (random != null && random.length == 4) {
							Log.i(TAG, "下载随机数" + CorresponseUtil.bcd2Str(random));
							for (int i = 0; i < result.length; i++) {
								// Entry 0 is a hex string prefixed with byte 0xF4. Exactly 8 bytes
								// are copied after the prefix, so the entry must decode to at
								// least 8 bytes.
								if (i == 0) {
									packet = KeyUtil.strToByteArray(result[i]);
									byte[] key = new byte[packet.length + 1];
									key[0] = (byte) 0xF4;
									System.arraycopy(packet, 0, key, 1, 8);
									packet = key;
								} else if (i == 1) {
									// Entry 1 is sent as the raw bytes of the string, in the
									// platform default charset, prefixed with 0xF3.
									packet = result[i].getBytes();
									byte[] TPK = new byte[packet.length + 1];
									TPK[0] = (byte) 0xF3;
									System.arraycopy(packet, 0, TPK, 1,
											packet.length);
									packet = TPK;
								} else {
									// Entries from index 2 on are decrypted, MACed over the
									// random, and re-encrypted under ENCRYPTKEY. The 25-byte
									// packet is slot number i - 2, then 16 encrypted bytes, then 8
									// MAC bytes; for example, entry 3 goes to slot 1.
									byte[] desKey = KeyUtil
											.strToByteArray(result[i]);
									desKey = KeyUtil.desDecrypt(desKey);
									byte[] mac = KeyUtil.getMac(random, desKey);

									byte[] TDK = KeyUtil.desEncrypt(ENCRYPTKEY,
											desKey);

									packet = new byte[25];
									packet[0] = (byte) (i - 2);
									System.arraycopy(TDK, 0, packet, 1, 16);
									System.arraycopy(mac, 0, packet, 17, 8);
								}

								CorresponseUtil.packageId++;
								if (CorresponseUtil.packageId > 0xFF) {
									CorresponseUtil.packageId = 1;
								}
								boolean loadPublishData = CorresponseUtil
										.loadPublishData(packet,
												CorresponseUtil.packageId);
								Log.i(TAG, "下载随机数" + loadPublishData);
								if (!loadPublishData) {
									// Toast needs a Looper on this worker thread. Looper.loop()
									// keeps running until the looper quits, so the thread stays
									// parked there after the toast.
									Looper.prepare();
						    	    Toast.makeText(m_context, "下载测试密钥失败!", Toast.LENGTH_SHORT).show();
						    	    Looper.loop();
									return;
								}
								if (i == result.length - 1 && loadPublishData) {
									Looper.prepare();
						    	    Toast.makeText(m_context, "下载测试密钥成功!", Toast.LENGTH_SHORT).show();
						    	    Looper.loop();
								}
							}
						}
					}
				}.start();
			}
		} else {
			// 已在主线程的Looper上运行
    	    Toast.makeText(m_context, "下载测试密钥失败!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Two-step external authentication, consuming two package ids: fetch an 8-byte random,
	 * DES-encrypt it under ENCRYPTKEY, and send it back. The module's verdict is returned; a
	 * missing or wrong-length random gives false.
	 */
	public boolean doVerify() {
    	synchronized (this) {
            while(!isOpened){
        	    try {
                    wait(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
		CorresponseUtil.packageId++;
		if (CorresponseUtil.packageId > 0xFF) {
			CorresponseUtil.packageId = 1;
		}
        //下载随机数
		byte[] response = CorresponseUtil.getRandom(
				8,
				CorresponseUtil.packageId);
        if (response != null) {
	        if (response.length != 8) {
	        	return false;
	        } else {
				log.print(TAG,"外部认证随机数" + CorresponseUtil.bcd2Str(response));
		        //计算des
		        byte[] des = KeyUtil.desEncrypt(ENCRYPTKEY, response);
		        CorresponseUtil.packageId++;
				if (CorresponseUtil.packageId > 0xFF) {
					CorresponseUtil.packageId = 1;
				}
		        //下载计算后的des到模组
				boolean doVerify = CorresponseUtil.doVerify(des,
						CorresponseUtil.packageId);
				log.print(TAG,"执行外部认证"+doVerify);
		        return doVerify;
	        }
        }
        return false;
	}

	/**
	 * 是否检测到设备
	 */
	public boolean isDevicePresent() {
		// Only probes from IDLE; in any other state it returns false without contacting the
		// module. The state is WAITING_FOR_DEVICE only for the duration of the blocking isPresent
		// call, and it waits for the port in 10 ms steps.
		if(m_lormezaControllerState == LormeZaControllerState.STATE_IDLE){
	    	synchronized (this) {
	            while(!isOpened){
	        	    try {
	                    wait(10);
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	    	m_lormezaControllerState = LormeZaControllerState.STATE_WAITING_FOR_DEVICE;
	        m_listener.onWaitingForDevice();
			CorresponseUtil.packageId++;
			if (CorresponseUtil.packageId > 0xFF) {
				CorresponseUtil.packageId = 1;
			}

			boolean isPresent = CorresponseUtil
					.isPresent(CorresponseUtil.packageId);

			m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;

			return isPresent;
		}
		return false;
	}

	/**
	 * Clears ITask.isOpened so queued tasks also wait for the reopened port. Both flags become
	 * true only after the 20 ms power-on and 20 ms open timers have run on their own Timer
	 * threads.
	 */
	public LormeZaController(Context context, LormeZaStateChangedListener listener) {
		if(context == null || listener == null){
			throw new NullPointerException(new String("the paramers are null!"));
		}
		this.m_context = context;
		m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
		this.m_listener = listener;
		isOpened = false;
		if(ITask.isOpened){
			ITask.isOpened = false;
		}
		Uart.PowerOff();  //先关闭模组电源，再重新上电并打开串口
		Timer t0 = new Timer();
		t0.schedule(new TimerTask(){
			@Override
			public void run() {
				Uart.PowerOn();
				Timer t1 = new Timer();
				t1.schedule(new TimerTask(){
					@Override
					public void run() {
						Uart.open(LBaudRate, LDataBits, LStopBits, LParityType);
						isOpened = true;
						ITask.isOpened = true;
					}
				},20);
				
			}}, 20);
	}
	
	/**
	 * Leaves the listener null, so setListener must be called before any flow whose callbacks
	 * would reach it.
	 */
	public LormeZaController(Context context) {
		this.m_context = context;
		m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
		isOpened = false;
		if(ITask.isOpened){
			ITask.isOpened = false;
		}
		Uart.PowerOff();  //先关闭模组电源，再重新上电并打开串口
		Timer t0 = new Timer();
		t0.schedule(new TimerTask(){
			@Override
			public void run() {
				Uart.PowerOn();
				Timer t1 = new Timer();
				t1.schedule(new TimerTask(){
					@Override
					public void run() {
						Uart.open(LBaudRate, LDataBits, LStopBits, LParityType);
						isOpened = true;
						ITask.isOpened = true;
					}
				},20);
				
			}}, 20);
	}
	
	/**
	 * Checked exception that carries only a message.
	 */
	class TimeOutException extends Exception {

	private static final long serialVersionUID = -8078853655388692683L;

	public TimeOutException(String string) {
			super(string);
	
		}
	
		
	}
		
	/**
	 * Checked exception that shadows java.lang.IllegalStateException inside this class; callers of
	 * startLormeZa and startLormeZaTest must catch this nested type.
	 */
	public class IllegalStateException extends Exception {
		private static final long serialVersionUID = -8078853655388692688L;

			public IllegalStateException(String string) {
				super(string);
	
			}
		
			
	}
	
	/**
	 * 判断是否是手刷智能手机
	 * 
	 */
	public static boolean isLAPhone() {
		// Exact, case-sensitive match on Build.DEVICE.
		if ("laphone".equals(Build.DEVICE)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 
	 * 设置刷卡退出控制定时器
	 * 
	 * @param time 时间
	 */
	public void setOutOfCtrlTimer(int time) {
		
		// Unlike the query methods, this does not poll isOpened, so the caller relies on the port
		// already being open.
		CorresponseUtil.packageId++;
		if (CorresponseUtil.packageId > 0xFF) {
			CorresponseUtil.packageId = 1;
		}
		
		CorresponseUtil.setOutOfCtrlTimer(CorresponseUtil.packageId, time);
	}
	
	/**
	 * 
	 * 获取刷卡退出控制定时器
	 */
	public int getOutOfCtrlTimer() {
		// Also skips the isOpened wait and returns the module's value as given by CorresponseUtil.
		CorresponseUtil.packageId++;
		if (CorresponseUtil.packageId > 0xFF) {
			CorresponseUtil.packageId = 1;
		}
		
		return CorresponseUtil.getOutOfCtrlTimer(CorresponseUtil.packageId);
	}
	
	/**
	 * 
	 * 是否启动debug log
	 * 
	 * @param debug 是否启动debug log
	 */
	public void enableDebugLog(boolean debug) {
		// Only changes the mode of the shared Logger used in this class.
		log.setMode(debug);
	}
	/**
	 * 状态监听
	 *
	 */
	public interface LormeZaStateChangedListener {

        /**
         * Called when the controller starts waiting for the device.
         */
		 void onWaitingForDevice();

        /**
         * Called when controller finish detecting the LormeZa but cannot find
         * a device connected.
         */
        void onNoDeviceDetected();

        /**
         * Called when controller finish detecting the LormeZa and the right device
         * attached.
         */
		 void onDevicePlugged();

        /**
         * Called when the device is pulled out.
         */
        void onDeviceUnplugged();

        /**
         * Called after the LormeZa being plugged in, controller would start to wait for
         * the user to swipe the credit card.
         */
        void onWaitingForCardSwipe();

        /**
         * Called when a card swipe is detected.
         */
		 void onCardSwipeDetected();

        /**
         * Called when controller starts decoding data.
         */
		 void onDecodingStart();

        /**
         * 处理刷卡请求完毕
         * @param maskedPAN 卡号
         * @param expiryDate 有效期
         * @param orderNumber 流水号
         * @param track1Length 磁道1数据长度
         * @param track2Length 磁道2数据长度
         * @param track3Length 磁道3数据长度
         * @param pinBlock 密码
         * @param posInfo 服务点条件码
         * @param randomNumber 随机数
         * @param ksn 密钥状态信息
         */
		void onDecodeCompleted(String maskedPAN, String expiryDate,
				String posInfo, int track1Length, int track2Length,
				int track3Length, String pinBlock, String orderNumber,
				String randomNumber, String ksn);

        /**
         * Called when decoding fails.
         *
         * @param  error
         * @see DecodeResult
         */
		void onDecodeError(DecodeResult error);

		/**
		 * Fired when a swipe or data result carries code 3.
		 */
		void onTimeout();

		/**
		 * Fired by the handler for every CMD_TO_STOP result.
		 */
		void onInterrupted();

		/**
		 * The code is ERROR, ERROR_FAIL_TO_GET_KSN or 4, and msg is the matching message text.
		 */
		void onError(int code,String msg);

		/**
		 * Receives the four integers of a self-test result, in the order the module sent them.
		 */
		void OnTestReport(int rollDete, int tempState, int tempValue,
				int mrState);
	}

	/**
	 * 刷卡结果
	 *
	 */
	public enum DecodeResult {
		/**
		 * The handler reports only the first three values; DECODE_UNKNOWN_ERROR is never passed to
		 * onDecodeError there.
		 */
		DECODE_SWIPE_FAIL, 
		DECODE_CRC_ERROR, 
		DECODE_COMM_ERROR, 
		DECODE_UNKNOWN_ERROR
	}
}
