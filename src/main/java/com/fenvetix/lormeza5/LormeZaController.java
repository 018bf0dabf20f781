/*
 * Runs a card reader plugged into the headset jack by playing command bytes out as audio through a
 * play thread and reading decoded replies from a decode thread's queue. Public calls on the
 * caller's thread check the state and the headset and raise the media volume. They then either
 * wake the task thread with a command or, for the KSN, drive the play and decode threads directly
 * and block. Replies are parsed through IInstruct and turned into MSG_ codes, and the handler maps
 * those codes to state changes and listener calls. HeadsetPlugReceiver clears the cached KSN, sets
 * the volume and stops running work on plug events, and deleteLormeZa stops the task thread and
 * ends its loop.
 */
package com.fenvetix.lormeza5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.fenvetix.lormeza5.setting.CSetting;
import com.fenvetix.lormeza5.setting.CSettingFactory;
import com.fenvetix.lormeza5.thread.DecodeThread;
import com.fenvetix.lormeza5.thread.PlayThread;
import com.fenvetix.lormeza5.util.LogFile;

import java.util.Date;

/**
 * Drives a card reader on the headset jack. Commands run on LormeZaTask, and results come back as
 * messages to TaskHandler, which updates the state and calls the listener. A swipe or KSN fetch is
 * only started while the state is STATE_IDLE.
 */
public class LormeZaController {

	/**
	 * errorCode values handed to the listener's onError: -1 for MSG_ONERROR, -2 for
	 * MSG_ONERRORFAILTOSTART and -3 for every MSG_ONERRORFAILTOGETKSN.
	 */
	private static final int	ERROR_2					= -1;
	private static final int	ERROR_FAIL_TO_GET_KSN	= -3;
	private static final int	ERROR_FAIL_TO_START		= -2;																	
	/**
	 * Message.what codes posted through SendMessage and dispatched by TaskHandler;
	 * MSG_ONSWIPERCONTROLLERSTATECHANGE carries the new LormeZaControllerState in msg.obj, and the
	 * decode error code carries a DecodeResult.
	 */
	public static final int		MSG_ONCARDSWIPDETECTED	= 3;
	public static final int		MSG_ONDECODECOMPLETED	= 8;
	public static final int		MSG_ONDECODEERROR		= 9;
	public static final int		MSG_ONDECODINGSTART		= 4;
	public static final int		MSG_ONERROR				= 5;
	public static final int		MSG_ONERRORFAILTOGETKSN	= 13;
	public static final int		MSG_ONERRORFAILTOSTART	= 12;
	public static final int		MSG_ONINTERRUPTED		= 6;
	public static final int		MSG_ONNODEVICEDETECTED	= 1;
	public static final int		MSG_ONRECVKSN			= 11;
	public static final int		MSG_ONSWIPERCONTROLLERSTATECHANGE = 10;
	public static final int		MSG_ONTIMEOUT			= 7;
	public static final int		MSG_ONWAITINGFORCARDSWIPE = 2;
	public static final int		MSG_ONWAITINGFORDEVICE	= 0;
	/**
	 * Texts passed as msg.obj with the error codes and handed unchanged to the listener's onError.
	 */
	public static final String	ERRORMSG_COMMTIMEOUT	= new String("Communication is timeout!");
	public static final String	ERRORMSG_COMMFAIL		= new String("Communication is wrong!");
	public static final String 	ERRORMSG_STATEBUSY		= new String("Communication is busy,the controller's state is not STATE_IDLE!");
	public static final String 	ERRORMSG_DEVICEPLUGOUT	= new String("Device is plugged out!");
	public static final String 	ERRORMSG_REQUESTAUDIOFOCUSFAIL	= new String("Request audio' focus fail.");
	private Context m_context = null;
	private LormeZaStateChangedListener m_listener = null;
	/**
	 * Set on the task thread just before MSG_ONDECODEERROR is posted, and sent along as msg.obj;
	 * DECODE_RESULT_MAX means no decode error has been recorded yet.
	 */
	private DecodeResult				m_decodeResult		= DecodeResult.DECODE_RESULT_MAX;	
	/**
	 * Written by startLormeZa on the caller's thread and by TaskHandler on the handler's thread,
	 * and read by readyToStartLormeZa, StopSwipCard and the task's StopRunOfCard; only STATE_IDLE
	 * lets a new swipe or KSN fetch start.
	 */
	private LormeZaControllerState		m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;		
	/**
	 * When true, plug and unplug events call the listener, and plugging in leaves the volume
	 * alone.
	 */
	private boolean        m_isDetectDeviceChange = false;
	/**
	 * null means unknown, so getLormeZaKsn asks the device; "" marks a failed fetch; a real value
	 * is stored on success, after MSG_ONRECVKSN and after each completed decode.
	 */
	private String                      m_ksn = null;
	private LormeZaTask m_task = null;
	private HeadsetPlugReceiver m_headsetPlugReceiver = null;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * runs the controller's constructor, and every listener call happens on that thread.
	 */
	private Handler m_Handler = null;
	private IInstruct m_instruct = null;
	private CSetting setting = null;
	
	private AudioManager m_audioManager = null;
	private Object m_audioFocus = null;
	/**
	 * STREAM_MUSIC volume read once in the constructor; unplugging and deleteLormeZa set the
	 * stream back to it.
	 */
	private int m_preSysMediaVolume = 0;
	private int m_preSysEffect = 0;
	private int m_platformSdkVer = Build.VERSION.SDK_INT;
	/**
	 * LormeZa 内部的任务线程，在这个线程中驱动播放和解码线程，并且以消息方式实现结果反馈
	 */
	public class LormeZaTask extends Thread implements ITask
	{
		/**
		 * bExit ends the run loop and both command loops for good; bRunID and bRunSwipCard are
		 * raised by Start and cleared by the Stop methods, and the loops test them after each
		 * queue read returns.
		 */
		private boolean       bExit  = false;
		private boolean       bRunID	 = false;
		private boolean       bRunSwipCard = false;
		private DecodeThread decodeThread = null;
		private PlayThread playThread = null;
		private IInstruct.CMD m_cmd = IInstruct.CMD.CMD_MAX;
		private CSetting  m_setting = null;
		
		/**
		 * Because the checks use times-- <= 0, a count of 3 allows four sends: failures leave 2, 1
		 * and 0, and the fourth failure sees 0 and gives up.
		 */
		private final int RESENDTIMES = 3;
		/**
		 * Pre-decremented in the swipe wait: starting at 2, the first unexpected reply leaves 1
		 * and the second reaches 0, which ends the wait as if a swipe had been seen.
		 */
		private final int CARDDATA_RERECV_TIMES = 2;
		/**
		 * Both are milliseconds for GetDataFromDecodeQueue: 3 s for a reply to each sent command,
		 * 30 s shared across the whole wait for a swipe.
		 */
		private final long WAITTIMEOUT_NORMAL = 3000l;
		private final long WAITTIMEOUT_SWIPCARD = 30000l;
		
		/**
		 * Takes the play and decode threads from the setting but does not start them; start() does
		 * that.
		 */
		public LormeZaTask (CSetting s){
			m_setting = s;
			playThread = m_setting.getPlayThread();
			decodeThread = m_setting.getDecodeThread();
		}
	
		/**
		 * Called from run's finally block, so the worker threads are stopped and dropped whenever
		 * run ends.
		 */
		private void release(){
			if (decodeThread != null)
			{
				decodeThread.Stop();
				decodeThread = null;
			}
			
			if (playThread != null)
			{
				playThread.Stop();
				playThread = null;
			}
		}
		
		/**
		 * 开启播放时的软件音量
		 */
		public void OpenPlaySoftVolumn(){
			// No effect once Stop or release has dropped the play thread.
			if (playThread!=null) {
				playThread.SetSoftPower();
			}
		}
		
		/**
		 * 关闭播放时的软件音量（软件静音）
		 */
		public void ClosePlaySoftVolumn(){
			if (playThread!=null) {
				playThread.SetSoftMute();
			}
		}
		
		/**
		 * Synchronized both for notify() and because run holds the same monitor except inside
		 * wait(), so this call blocks until the task thread is idle. Commands other than
		 * CMD_TO_CARD and CMD_TO_ID still wake the thread, but its switch does nothing with them.
		 */
		@Override
		public synchronized void Start (IInstruct.CMD c)
		{
			//要执行的命令的类型
			m_cmd = c;
			//要执行命令的标志
			if (m_cmd == IInstruct.CMD.CMD_TO_CARD) {
				bRunSwipCard = true;
			}else if (m_cmd == IInstruct.CMD.CMD_TO_ID) {
				bRunID = true;
			}
			
			//唤醒在run中等待的任务线程
			notify();
		}
		
		@Override
		public void Start (IInstruct.CMD c,byte[] body){
			//预留接口，当前什么都不做
		}
		
		/**
		 * 用于退出整个Thread Task任务，用于真正彻底的退出
		 */
		@Override
		public void Stop()
		{
			// Not synchronized, so it can run while the task thread holds the monitor; the
			// interrupt below is what wakes a task thread blocked in wait() or in a queue read.
			LogFile.writeLog("Stop()", "工作线程开始退出");
			if (decodeThread != null)
			{
				decodeThread.Stop();
				decodeThread = null;
				LogFile.writeLog("Stop()", "decodeThread.Stop");

			}
			
			if (null != playThread)
			{
				playThread.Stop();
				playThread = null;
				LogFile.writeLog("Stop()", "playThread.Stop");

			}
			bExit = true;
			m_cmd = IInstruct.CMD.CMD_MAX;
			this.interrupt();//一些阻塞态的线程被打断
			LogFile.writeLog("Stop()", "工作线程已经退出");
		}
		
		/**
		 * 停止所有标志为true的Run
		 */
		public void StopAllRun(){
			// Clearing the flags only changes what the loops do after their current read returns;
			// the interrupt is there to cut that read short.
			bRunID = false;
			bRunSwipCard = false;
			this.interrupt();//一些阻塞态的线程被打断
			LogFile.writeLog("StopAllRun()", "终止所有任务");
			
		}
		
		/**
		 * 停止getID标志为true的Run
		 */
		public void StopRunOfID(){
			// Leaves a running swipe untouched; only the ID loop checks bRunID.
			bRunID =false;
			this.interrupt();//一些阻塞态的线程被打断
			LogFile.writeLog("StopRunOfID()", "仅终止ID操作");
		}
		
		/**
		 * 停止刷卡标志为true的Run
		 */
		public void StopRunOfCard(){
			// Does nothing while the controller is idle, so a stop request with no swipe running
			// sends no interrupt to the task thread.
			if (m_lormezaControllerState != LormeZaControllerState.STATE_IDLE){
				bRunSwipCard = false;
				this.interrupt();//一些阻塞态的线程被打断
			}
			LogFile.writeLog("StopRunOfCard()", "仅终止Card操作");
		}
		
		/**
		 * 重置解码线程
		 */
		@Override
		public void Reset()
		{
			//清除解码队列的数据
			if (null != decodeThread)
			{
				// Run before each send so that a stale reply left in a queue is not parsed as the
				// answer to the new command.
				decodeThread.Reset();
				LogFile.writeLog("Reset()","decodeThread.Reset");
			}
			//清除播放队列的数据
			if (playThread != null)
			{
				playThread.Reset();
				LogFile.writeLog("Reset()","playThread.Reset");
			}
			LogFile.writeLog("LogOfSwiper.txt", "重置成功.....");
		}
		
		/**
		 * Returns a new String built from m_instruct's KSN characters, or null when m_instruct
		 * holds none.
		 */
		public String getKsn(){
			if (null != m_instruct.GetKsn()) {
				return String.copyValueOf(m_instruct.GetKsn().toCharArray());
			}else {
				return null;
			}
		}
		
		/**
		 * 获取Ksn值，这个是在刷卡业务中首先启动的过程
		 * @return
		 */
		public synchronized String GetKsnWithBlock(){
			// Runs on the caller's thread, not the task thread, and drives the play and decode
			// threads directly while the task waits: the task gives up its monitor only inside
			// wait(), so a task thread that starts late cannot suspend them mid-read. A non-null
			// m_ksn is returned without touching the device. That includes the empty string left
			// by a failed attempt, until a headset plug event resets it to null.
			LogFile.writeLog("GetKsnWithBlock()","取KSN");
			if (null != m_ksn) //如果已经存在ksn，则直接返回
			{
				return m_ksn;
			}
			
			//恢复解码和播放线程
			decodeThread.ResumeDecode();
			// Both threads are resumed here because the idle task thread leaves them suspended.
			playThread.ResumePlay();
			
			// Allows four sends in all; in the worst case each waits the full 3000 ms, so the
			// caller can be blocked for about 12 s.
			int times = RESENDTIMES; // 重发次数
			//解码得到的数据进行对比
			IInstruct.CMD parsedCmd = IInstruct.CMD.CMD_MAX;
			//获取发送数据
			byte[] sendData = m_instruct.GetCommand(IInstruct.CMD.CMD_TO_ID);	
			for (int i = 0; i < sendData.length; i++) {//打印发送的信息
				LogFile.writeLog("sendData:",Integer.toHexString(sendData[i]));
			}
			
			//清除解码队列的数据
			this.Reset();
			// Each pass plays the ID command once and waits for one reply; a pass ends the loop on
			// success, on running out of tries, or when the headset is gone.
			while (true)
			{
				playThread.Play(sendData);  //播放获取KSN的数据
				//从解码线程中获取数据，如果没有，则阻塞，直到出现新数据，或者播放线程退出,或者超时
				byte[] taskData = decodeThread.GetDataFromDecodeQueue(WAITTIMEOUT_NORMAL);

				if (null != taskData)
				{	
					for (int i = 0; i < taskData.length; i++) {
						LogFile.writeLog("taskData:",Integer.toHexString(taskData[i]));
					}
					
					parsedCmd = m_instruct.ParseCommand(taskData);
					LogFile.writeLog("cmd:",parsedCmd.toString());
					// Only a CMD_FROM_ID reply counts; any other parsed command uses up one try,
					// the same as a timeout.
					if (parsedCmd == IInstruct.CMD.CMD_FROM_ID)
					{
						m_ksn = getKsn();
						break;
					}
					else
					{
						//通信异常，则需要命令需要重新发送，重新获取数据比较
						if (times-- <= 0)
						{
							m_ksn = "";
							//停止操作，调用onError回调
							SendMessage(MSG_ONERRORFAILTOGETKSN, new String(ERRORMSG_COMMFAIL));
							break;		
						}
					}
				}
				else {
					LogFile.writeLog("taskData:","taskData == null");
					if (times-- <= 0)
					{
						m_ksn = "";
						LogFile.writeLog("taskData:","通信超时");
						//取数据时通信超时，调用onError回调
						SendMessage(MSG_ONERRORFAILTOGETKSN, new String(ERRORMSG_COMMTIMEOUT));
						break;		
					}
				}
				// Reached only after a failed pass that still had tries left, so the headset check
				// below stops the loop early instead of spending the remaining sends on a missing
				// device.
				LogFile.writeLog("m_ksn：",m_ksn);
				//拔掉设备，调用onError回调，退出读取
				if (!isDevicePresent()) {
					m_ksn = "";
					SendMessage(MSG_ONERRORFAILTOGETKSN, new String(ERRORMSG_DEVICEPLUGOUT));
					break;
				}
			}
			
			//无论ksn获取成功还是失败都需要挂起解码和播放线程
			decodeThread.SuspendDecode();
			// Both threads are suspended and the queues cleared whatever the outcome, leaving them
			// as the idle task thread expects.
			playThread.SuspendPlay();
			
			//清除解码队列的数据
			this.Reset();
			// The result is a KSN on success and "" on every failure path; failures have also
			// posted MSG_ONERRORFAILTOGETKSN with the reason.
			return m_ksn;
		}
		
		/**
		 * Task-thread version of the ID fetch, using the same count of four sends. On success it
		 * posts MSG_ONRECVKSN, which makes TaskHandler read the KSN from m_instruct; it returns
		 * with no message when stopped.
		 */
		public void runForCommandOfID()
		{
			int times = RESENDTIMES; // 发送命令次数
			IInstruct.CMD parsedCmd = IInstruct.CMD.CMD_MAX;
			
			byte[] sendData = m_instruct.GetCommand(IInstruct.CMD.CMD_TO_ID);
			this.Reset();
			
			//解码得到的数据进行对比
			byte[] recvData = null;
			while (!bExit && bRunID)
			{
				playThread.Play(sendData);  //播放获取KSN的数据
				//循环取数据，直到出现新数据或者超时
				recvData = decodeThread.GetDataFromDecodeQueue(WAITTIMEOUT_NORMAL);
				
				// A null read with the flags cleared means a stop or exit broke the wait, so the
				// loop leaves without reporting anything.
				if (recvData == null && (bExit || !bRunID)) {
					return;
				}
				parsedCmd = m_instruct.ParseCommand(recvData);
				//进行比较或者取值转换。再在ksn字段进行处理
				if (IInstruct.CMD.CMD_FROM_ID == parsedCmd)
				{
					SendMessage(MSG_ONRECVKSN, null);
					break;
				}
				else
				{
					//通信异常，则需要命令需要重新发送，重新获取数据比较
					if (times-- <= 0)
					{
						//停止操作，调用onError回调
						if (recvData == null) {
							// The failure reason comes from the last attempt only: a null read
							// reports a timeout, and any other reply reports a communication
							// failure.
							SendMessage(MSG_ONERRORFAILTOGETKSN, new String(ERRORMSG_COMMTIMEOUT));
						}else {
							SendMessage(MSG_ONERRORFAILTOGETKSN, new String(ERRORMSG_COMMFAIL));
						}
						break;		
					}		
				}
			}
		}
		
		/**
		 * Sends the card command until the reader answers, then waits for the swipe and reports
		 * the outcome; every return path posts either a terminal message or MSG_ONINTERRUPTED.
		 */
		public void runForCommandOfSwipCard()
		{

			// Makes TaskHandler set STATE_WAITING_FOR_DEVICE before anything is sent.
			SendMessage(MSG_ONWAITINGFORDEVICE, null);
			int timesCarDataRecv = CARDDATA_RERECV_TIMES;//刷卡情况下的针对Cardata数据的重发次数
			long timeoutCarDataRecv = WAITTIMEOUT_SWIPCARD;//刷卡情况下的针对Cardata数据的超时时间
			//解码得到的数据进行对比
			byte[] taskData = null;
			IInstruct.CMD parsedCmd = IInstruct.CMD.CMD_MAX;
			byte[] sendData = m_instruct.GetCommand(IInstruct.CMD.CMD_TO_CARD);
			//清除解码队列的数据
			this.Reset();
			
			// This outer loop has no retry cap: the card command is replayed every 3 s until a
			// CARD or DATA reply arrives or the task is stopped.
			while (!bExit && bRunSwipCard)
			{
				//播放刷卡命令的数据
				playThread.Play(sendData);  
				//从解码线程中获取数据，如果没有，则阻塞，直到出现新数据，或者播放线程退出,或者超时
				taskData = decodeThread.GetDataFromDecodeQueue(WAITTIMEOUT_NORMAL);
				
				// A null read with a stop or exit pending is reported as an interruption; a plain
				// timeout just resends.
				if (taskData == null && (bExit || !bRunSwipCard)) {
					SendMessage(MSG_ONINTERRUPTED, null);
					return;
				}
				parsedCmd = m_instruct.ParseCommand(taskData);
				// A CARD reply means the reader took the command, so the state moves to
				// STATE_RECORDING and a 30 s window for the swipe begins.
				if (IInstruct.CMD.CMD_FROM_CARD == parsedCmd)
				{
					SendMessage(MSG_ONWAITINGFORCARDSWIPE, null);						
					
					//设置一个超时时间，获取Track数据
					timeoutCarDataRecv = WAITTIMEOUT_SWIPCARD;
					
					Date startTime = new Date();
					IInstruct.CMD cmdTaskData = IInstruct.CMD.CMD_MAX;
					// Unexpected replies keep the wait going on the remaining time, while CARD,
					// ABNORMAL and ID replies are skipped without touching the retry count.
					while (true) {
						taskData = decodeThread.GetDataFromDecodeQueue(timeoutCarDataRecv);
						if (null == taskData) { //超时
							if (bExit || !bRunSwipCard) //任务被终止
							{
								SendMessage(MSG_ONINTERRUPTED, null);
							} else //等待刷卡超时
							{
								SendMessage(MSG_ONTIMEOUT, null);
							}
							return;
						}
						// A null reply has already returned above, so parsing here always sees
						// data.
						cmdTaskData = m_instruct.ParseCommand(taskData);
						//收到Card、Abnormal或ID命令时继续等待Track数据
						if (IInstruct.CMD.CMD_FROM_CARD  != cmdTaskData
							&& IInstruct.CMD.CMD_FROM_ABNORMAL != cmdTaskData
							&& IInstruct.CMD.CMD_FROM_ID != cmdTaskData) {
							// A timeout reported by the device itself ends the swipe the same way
							// as the local 30 s limit.
							if (IInstruct.CMD.CMD_FROM_TIMEOUT == cmdTaskData)
							{
								SendMessage(MSG_ONTIMEOUT, null);
								return;
							}
							else if (IInstruct.CMD.CMD_FROM_DATA == cmdTaskData
									|| --timesCarDataRecv <= 0 //收到Track数据，或者重收次数已用完
									) {
								SendMessage(MSG_ONCARDSWIPDETECTED, null);
								SendMessage(MSG_ONDECODINGSTART, null);
								break;	
							}
						}
						//继续等待前需要对剩余的超时时间进行更新
						Date endTime = new Date();
						// Example: after 30000 ms, a reply at 12000 ms leaves 18000 ms for the
						// next read; a non-positive rest is raised to 1 so that the next read
						// still gets a short wait.
						timeoutCarDataRecv -= (endTime.getTime() - startTime.getTime());
						if(timeoutCarDataRecv <= 0) timeoutCarDataRecv = 1; 
						startTime = endTime;
					}
					
					//针对在获取Track数据失败的情况下，以及在检测到数据的情况下
					if (IInstruct.CMD.CMD_FROM_DATA == cmdTaskData)
					{
						// Only reached when track data arrived; leaving the inner loop because the
						// retries ran out goes to the error branch below instead.
						sendData = m_instruct.GetCommand(IInstruct.CMD.CMD_TO_DATA);
						this.Reset();
						playThread.Play(sendData);
						
						//没有卡号时，按解码获取track数据失败处理
						if ( null == m_instruct.GetMaskedPAN())
						{
							// The decode counts as failed when m_instruct holds no masked card
							// number.
							m_decodeResult = DecodeResult.DECODE_SWIPE_FAIL;
							SendMessage(MSG_ONDECODEERROR, m_decodeResult);

						}
						else //调用解码获取卡信息完成回调
						{
							SendMessage(MSG_ONDECODECOMPLETED, null);
						}
					}
					else  //获取Track数据失败，调用对应错误回调接口
					{
						// The error kind comes from m_instruct: ERROR_CHECK becomes a CRC error,
						// ERROR_CMD and ERROR_DATA become communication errors, and anything else
						// is unknown.
						IInstruct.ERROR e = m_instruct.GetError();
				        switch (e)              // 仅通过分析数据的情况而得出结果
				        {
				        case ERROR_CHECK:
				        	m_decodeResult = DecodeResult.DECODE_CRC_ERROR;
				            break;
				        case ERROR_CMD:
				        case ERROR_DATA:
				        	m_decodeResult = DecodeResult.DECODE_COMM_ERROR;
				            break;
				        default:
				        	m_decodeResult = DecodeResult.DECODE_UNKNOWN_ERROR;
				            break;
				        }
						
				        SendMessage(MSG_ONDECODEERROR, m_decodeResult);//失败时回调对应的失败
					}
					
					// Every swipe ends here after one outcome has been reported; the outer loop
					// does not resend.
					return;	
				}
				else if (IInstruct.CMD.CMD_FROM_DATA == parsedCmd)
				{
					// Track data arrived without a separate CARD reply, so the three messages are
					// posted together to give the listener the same sequence as a normal swipe.
					SendMessage(MSG_ONWAITINGFORCARDSWIPE, null);
					SendMessage(MSG_ONCARDSWIPDETECTED, null);
					SendMessage(MSG_ONDECODINGSTART, null);
					
					sendData = m_instruct.GetCommand(IInstruct.CMD.CMD_TO_DATA);
					this.Reset();
					playThread.Play(sendData);
					
					if ( null == m_instruct.GetMaskedPAN())
					{
						m_decodeResult = DecodeResult.DECODE_SWIPE_FAIL;
						SendMessage(MSG_ONDECODEERROR, m_decodeResult);
					}
					else
					{
						SendMessage(MSG_ONDECODECOMPLETED, null);
					}		
					return;
				}
			}
			// Reached when the loop condition fails after a non-null reply that was neither CARD
			// nor DATA, so a stop still ends with MSG_ONINTERRUPTED.
			SendMessage(MSG_ONINTERRUPTED, null);
		}
		
		@Override
		public synchronized void start() {
			// start() is synchronized, so run cannot enter its synchronized block until the flags
			// below are set and both worker threads have started.
			super.start();
			bExit = false;
			m_cmd = IInstruct.CMD.CMD_MAX;
			decodeThread.start();
			playThread.start();
		}
		
		private void init(){
		}
		
		// 任务线程的循环：空闲时挂起播放和解码线程并等待，
		// 被Start唤醒后按m_cmd执行取ID或刷卡任务，直到bExit为true.
		@Override
		public void run()
	    {
			// The monitor is held for the thread's whole life and given up only inside wait(),
			// which is what makes Start and GetKsnWithBlock wait for an idle task.
			synchronized (this) {
				super.run();
				
				try{
					init();
				    for (;;){
						//休眠播放线程和解码线程
						decodeThread.SuspendDecode();
						// The worker threads stay suspended while idle and are resumed only after
						// a wake-up.
						playThread.SuspendPlay();
						//清除数据和重置
						Reset();
						
						try {
							//等待Start唤醒
							wait();
						} catch (InterruptedException e1) {
							//如果这个任务的线程正处于等待状态，用interrupt方法终止线程的等待，使线程脱离等待队列
						}
			
						//不论播放还是解码线程恢复运行
						decodeThread.ResumeDecode();
						playThread.ResumePlay();
						
						// Checked after the worker threads have been resumed, so an exit leaves
						// them running until release in the finally block stops them.
						if (bExit) {//退出，返回
							return;
						}
						
						//运行各个任务之前重置队列数据
						Reset();
						//发送预热数据
						playThread.PlayMuteStream(10240); //5120 * 2 = 10240
						
						//执行对应的命令
						try {
						// Each command runs only if its flag is still set, so a stop that arrives
						// between the wake-up and this point skips the command.
						switch (m_cmd) {
						case CMD_TO_ID:
							//运行取id任务
							if (bRunID)
								runForCommandOfID();
							break;
		
						case CMD_TO_CARD:
							//运行刷卡任务
							if (bRunSwipCard) {
								// Runs whatever the swipe's result was; the finish command is
								// played only while the headset is present.
								runForCommandOfSwipCard();
								//如果设备仍然在线，
								if (isDevicePresent()) {
									//发送结束命令
									byte[] sendData = m_instruct.GetCommand(IInstruct.CMD.CMD_TO_FINISH);
									this.Reset();
									playThread.Play(sendData);
								}
							}
							break;
						default:
							break;
						}
						} catch (RuntimeException e) {
							// A RuntimeException inside a command is reported as MSG_ONERROR,
							// which resets the state to idle, and the loop goes back to waiting.
							SendMessage(MSG_ONERROR, new String(ERRORMSG_COMMFAIL));
						}
	
						//检查线程是否结束
						if (bExit)
						{
							// Any other exception leaves the loop through the outer catch, and the
							// finally block releases the worker threads.
							break;
						}		
				     }
				} catch (Exception e) {
					//运行时有异常的情况，什么都不做			
				}
				finally{
					// An exception outside a command ends the task for good; release() stops and
					// drops the play and decode threads.
					this.release();			
				}
		
			
			}
	
		}
	}
	
	/**
	 * 这个用来接收来自CSwiper的事件通知 主要有以下回调接口 onCardSwipeDetected 刷卡事件 onDecodeCompleted
	 * 解码完成事件
	 * 
	 */
	public interface LormeZaStateChangedListener {
		
		/**
		 * 检测到刷卡
		 */
		void onCardSwipeDetected();

		/**
		 * 解码完成刷卡结果
		 * @param format
		 *            数据格式
		 * @param ksn
		 *            KSN
		 * @param encTracks
		 *            加密磁道数据
		 * @param track1Length
		 *            磁道1长度
		 * @param track2Length
		 *            磁道2长度
		 * @param track3Length
		 *            磁道3长度
		 * @param encRandomNumber
		 *            随机数
		 * @param maskedPAN
		 *            脱敏处理后的卡号
		 * @param expiryDate
		 *            卡到期日
		 * @param cardHolderName
		 *            持卡人姓名
		 */
		void onDecodeCompleted(String format, String ksn, String encTracks,
				int track1Length, int track2Length, int track3Length,
				String encRandomNumber,
				String maskedPAN, String expiryDate, String cardHolderName);

		/**
		 * 解码错误 错误码
		 */
		void onDecodeError(DecodeResult error);

		/**
		 * 开始解码
		 */
		void onDecodingStart();
		
		/**
		 * 发生错误
		 *@param errorCode
		 *         错误码
		 *@param errorMsg
		 *         错误信息
		 */
		void onError(int errorCode , String errorMsg);

		/**
		 * Called after TaskHandler has stopped the card run and set the state back to STATE_IDLE.
		 */
		void onInterrupted();

		/**
		 * Called only when startLormeZa finds no wired headset; getLormeZaKsn returns "" in that
		 * case without a callback.
		 */
		void onNoDeviceDetected();

		/**
		 * Called when the reader reports a timeout or no reply arrives within 30 s of the reader
		 * answering; the state is idle again first.
		 */
		void onTimeout();

		/**
		 * Called once the reader has answered the card command; the state is already
		 * STATE_RECORDING.
		 */
		void onWaitingForCardSwipe();
		
		/**
		 * Called as a swipe task begins, with the state set to STATE_WAITING_FOR_DEVICE.
		 */
		void onWaitingForDevice();

		/**
		 * 设备插入
		 */
		void onDevicePlugged();

		/**
		 * 设备拔出
		 */
		void onDeviceUnplugged();

	}
	
	public LormeZaController (Context context,
			LormeZaStateChangedListener listener){
		
		LogFile.writeLog("LormeZaController","初始化CSwiperController.....");
		// Both arguments are used without further null checks later, so they are required up
		// front.
		if (null == context || null == listener) { //输入的数据不能为空
			throw new NullPointerException(new String("the paramers are wrong!"));
		}
		
		m_context = context;
		m_listener = listener;
		//初始化setting
		setting = CSettingFactory.create();
		//初始化运行控制器
		m_task = new LormeZaTask(setting);
		// The task thread starts and waits at once; it posts nothing until Start wakes it, so the
		// handler assigned on the next line is in place before any message is sent.
		m_task.start();
		m_Handler = new TaskHandler();
		m_instruct = setting.getInstruct(); //初始化instruct
		m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
		//注册耳机监听器
		m_headsetPlugReceiver = registerHeadsetPlugReceiver(m_context);
		m_audioManager   = (AudioManager)m_context.getSystemService(Context.AUDIO_SERVICE);
		//记录之前的系统媒体音量
		saveCurrentSysMediaVolumn();
		
		LogFile.writeLog("LormeZaController","初始化CSwiperController成功");
	}
	
	/**
	 * Can be called from the task thread, the caller's thread or the handler thread;
	 * Handler.sendMessage only queues the message, and the listener is called later on the
	 * handler's looper.
	 */
	public void SendMessage(int code, Object obj) {
		Message msg = new Message();
		msg.what = code;
		msg.obj = obj;
		m_Handler.sendMessage(msg);
	}

	/**
	 * Dropping the cached KSN makes the next getLormeZaKsn query the device again.
	 */
	private void ResetInitState(){
		m_ksn = null;
	}
	
	/**
	 * Raises both the system STREAM_MUSIC volume and the play thread's own software level, so the
	 * command audio reaches the reader at full strength.
	 */
	private void MaxMediaVolumn() {
		initSysMediaVolumn();
		m_task.OpenPlaySoftVolumn();	
	}
	
	/**
	 * Undoes MaxMediaVolumn: the stream goes back to the saved level and the play thread is muted.
	 */
	private void MinMediaVolumn() {
		restoreSysMediaVolumn();
		m_task.ClosePlaySoftVolumn();	
	}
	
	/**
	 * 保存当前系统媒体音量
	 */
	private void saveCurrentSysMediaVolumn() {
		m_preSysMediaVolume = m_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * 系统媒体音量直接设置为最大音量
	 */
	private void initSysMediaVolumn() {
		// Flags 0 change the volume without showing the system volume UI.
		int streamMaxVolume = m_audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		m_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamMaxVolume, 0);
	}
	
	/**
	 * 恢复之前保存的系统媒体音量
	 */
	private void restoreSysMediaVolumn() {
		m_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_preSysMediaVolume, 0);
	}

	/**
	 * 非空闲状态时停止刷卡任务的运行
	 */
	private void StopSwipCard() {
		// Checked here and again in StopRunOfCard, so stopping an idle controller does nothing.
		if (LormeZaControllerState.STATE_IDLE != m_lormezaControllerState) {
			m_task.StopRunOfCard();			
		}
	}
	
	/**
	 * 停止所有任务的运行
	 */
	private void StopAllWork(){
		if (null != m_task) {
			m_task.StopAllRun();
		}
	}
	
	/**
	 * 耳机插拔，启动耳机监听器
	 *@param context
	 *          上下文
	 *@return 返回headsetPlugReceiver
	 */
	private HeadsetPlugReceiver registerHeadsetPlugReceiver(Context context) {
		// Media-button broadcasts are ordered, so the top priority lets this receiver see them
		// first and end them with abortBroadcast.
		HeadsetPlugReceiver mHeadsetPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		filter.addAction(Intent.ACTION_MEDIA_BUTTON);
		//使用最高优先级接收广播
		filter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(mHeadsetPlugReceiver, filter);
		
		return mHeadsetPlugReceiver;
	}

	/**
	 * 移除耳机监听器
	 *@param context
	 *         上下文
	 *@param headsetPlugReceiver
	 *          耳机监听器
	 */
	private void unresisterHeadsetPlugReceiver(Context context,
			HeadsetPlugReceiver headsetPlugReceiver) {
		// Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, which is why deleteLormeZa wraps this call.
		context.unregisterReceiver(headsetPlugReceiver);
	}

	/**
	 * 插拔耳机监听器
	 */
	public class HeadsetPlugReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
				
			    // Headset broadcasts without all three extras are ignored, including the cached
			    // KSN reset below.
			    if(!(intent.hasExtra("state") && intent.hasExtra("name") && intent.hasExtra("microphone"))){
			      	return;
			    }

				// Any plug or unplug drops the cached KSN, so the next getLormeZaKsn asks the
				// device again.
				ResetInitState();
				
				// The platform's "state" extra is 1 for a plugged headset and 0 for an unplugged
				// one.
				if (intent.getIntExtra("state", 0) == 1) {
					
					// While plug changes are reported, plugging in only calls the listener; the
					// volume is raised later by readyToStartLormeZa.
					if (m_isDetectDeviceChange) {
						//监听插拔时回调设备插入
						m_listener.onDevicePlugged();
					}
					else {
						//调节音量
						MaxMediaVolumn();
					}


				} else {

					// On unplug the listener is told first, then the volume is lowered and every
					// running task is told to stop.
					if (m_isDetectDeviceChange) {
						//监听插拔时回调设备拔出
						m_listener.onDeviceUnplugged();
					}
					//恢复系统音量
					MinMediaVolumn();
					StopAllWork();
				}

			}else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)){
				//拦截媒体按键广播
				abortBroadcast();
			}

		}
	}
	
	/*
	 * 刷卡设备控制器状态
	 */
	public enum LormeZaControllerState
	{
		/**
		 * STATE_IDLE is the only state that lets readyToStartLormeZa go ahead; TaskHandler returns
		 * to it after every terminal message.
		 */
		STATE_IDLE,
		STATE_WAITING_FOR_DEVICE,
       	STATE_RECORDING,  //读取完命令并回调完onWaitingForCardSwipe，等到超时或刷卡
       	STATE_DECODING,   //刷卡后处于解码状态
       	STATE_MAX;
	}
	
	/**
	 * 在主线程中分发任务线程发来的消息
	 */
	public class TaskHandler extends Handler {
		
		/**
		 * Runs on the handler's looper, which is where state changes from task messages take
		 * place.
		 */
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);

			switch (msg.what) {
			
			case MSG_ONNODEVICEDETECTED:    //耳机未插入
				m_listener.onNoDeviceDetected();
				break;
				
			case MSG_ONWAITINGFORDEVICE:    //开始初始化（通道试探）
				m_lormezaControllerState = LormeZaControllerState.STATE_WAITING_FOR_DEVICE;
				m_listener.onWaitingForDevice();
				break;
				
			case MSG_ONWAITINGFORCARDSWIPE: //开始刷卡
				m_lormezaControllerState = LormeZaControllerState.STATE_RECORDING;
				m_listener.onWaitingForCardSwipe();
				break;

			case MSG_ONINTERRUPTED:    		//任务提前终止
				// The state is still non-idle at this point, so StopSwipCard really clears the
				// card flag before the state goes back to STATE_IDLE.
				StopSwipCard();
				m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
				m_listener.onInterrupted();
				break;
				
			case MSG_ONDECODINGSTART:         //开始解码
				m_lormezaControllerState = LormeZaControllerState.STATE_DECODING;
				m_listener.onDecodingStart();
				break;
				
			case MSG_ONCARDSWIPDETECTED:    	//检测到刷卡
				m_listener.onCardSwipeDetected();
				break;

			case MSG_ONDECODECOMPLETED:         //刷卡获取数据之后成功
				// The state is set to idle before the listener is called, so a listener can start
				// a new swipe from inside onDecodeCompleted.
				m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
			    m_listener.onDecodeCompleted(m_instruct.GetFormatID(),
			    		m_instruct.GetKsn(), m_instruct.GetEncTracks(),
			    		m_instruct.GetTrack1Length(), m_instruct.GetTrack2Length(),
			    		m_instruct.GetTrack3Length(), m_instruct.GetRandomNumber(),
			    		m_instruct.GetMaskedPAN(), m_instruct.GetExpiryDate(),
			    		m_instruct.GetCardHolderName());
			    // Caches the KSN from the latest swipe, so getLormeZaKsn can return it without a
			    // device round trip.
			    m_ksn = m_instruct.GetKsn();
			  	break;
			
			case MSG_ONDECODEERROR: //刷卡获取到的数据有问题
				m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
				m_listener.onDecodeError((DecodeResult)msg.obj);
				
				break;

			case MSG_ONRECVKSN:             //ID操作成功后保存KSN
				// Sets no state and calls no listener; it only fills the KSN cache.
				m_ksn = m_instruct.GetKsn();
				break;
				
			case MSG_ONERRORFAILTOSTART: //启动失败
				m_listener.onError(ERROR_FAIL_TO_START, (String)msg.obj);
				break;
				
			case MSG_ONERRORFAILTOGETKSN: //获取KSN失败
				m_listener.onError(ERROR_FAIL_TO_GET_KSN, (String)msg.obj);
				break;
				
			case MSG_ONSWIPERCONTROLLERSTATECHANGE:
				//LormeZa 控制器状态改变，不做任何回调
				m_lormezaControllerState = (LormeZaControllerState)msg.obj;
				break;
			case MSG_ONERROR: 		//运行过程中出现无可预知的错误
				m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
				m_listener.onError(ERROR_2, (String)msg.obj);
				break;
			case MSG_ONTIMEOUT:   		//刷卡超时
				//将控制器状态置为空闲，并调用onTimeout函数
				m_lormezaControllerState = LormeZaControllerState.STATE_IDLE;
				m_listener.onTimeout();
				break;
							
			default:
				break;
			}
		}
	}
	
	/**
	 * Reported through onDecodeError; DECODE_RESULT_MAX appears only as the initial value of
	 * m_decodeResult.
	 */
	public enum DecodeResult
	{
		DECODE_SWIPE_FAIL,
		DECODE_CRC_ERROR,
		DECODE_COMM_ERROR,
		DECODE_UNKNOWN_ERROR,
		DECODE_RESULT_MAX;
	}
	
	/**
	 * 启动刷卡
	 */
	public void startLormeZa()
	{
		// A busy state makes readyToStartLormeZa throw IllegalStateException, which goes on to the
		// caller; Start then blocks until the task thread is idle.
		LogFile.writeLog("startLormeZa()", "开始刷卡.....");
		if (!readyToStartLormeZa(true)) {
			return;
		}
		// 正常启动
		m_task.Start(IInstruct.CMD.CMD_TO_CARD);
		//明确状态是等待设备
		m_lormezaControllerState = LormeZaControllerState.STATE_WAITING_FOR_DEVICE;
	}


    /**
     * 准备启动刷卡或者获取ksn,两者在耳机方面的处理是一致的<br>
     *  <br>
     * 设备在线<br>
     * 获取焦点<br>
     * 调整系统音量<br>
     *  <br>
     *@param needCallback
     *          是否需要回调设备离线和获取焦点失败<br>
     *           true: 需要回调;
     * @return ret 描述说明：
     *          true：准备完成<br>
     *          false：设备离线，或者获取不到焦点
     * @throws IllegalStateException 在状态机非IDLE时<br>此种情况不进行回调
     */
	private boolean readyToStartLormeZa(boolean needCallback) {
		//当控制器运行的时候是禁止做其他任何操作的
		if (m_lormezaControllerState != LormeZaControllerState.STATE_IDLE)
		{
			// Thrown before any device check, so callers can tell a busy controller from a missing
			// device.
			throw new IllegalStateException(
					new String(
							"The controller is busy now,the state is:")
							+ m_lormezaControllerState.toString()); // 状态非法异常
		}
		
		//检查设备是否已在线，如果未插入则直接返回
		if (!isDevicePresent()) { //设备不在线，退出
			//如果需要回调，就给handler发送请求
			if (needCallback == true) {
				// The message is only posted, so onNoDeviceDetected runs after this method has
				// returned false.
				SendMessage(MSG_ONNODEVICEDETECTED, null); //发送设备未插入消息
			}
			return false;
		}
		// Checked only after the headset is known to be present.
		if (!requestAudioFocus()) { //设备在线，但是焦点被抢占
			if (needCallback == true) {
				SendMessage(MSG_ONERRORFAILTOSTART, new String(ERRORMSG_REQUESTAUDIOFOCUSFAIL));
			}
			return false;		
		}
		
		//调整系统音量到最大值
		MaxMediaVolumn();
		// The volume is raised only when every check has passed, so a refused start leaves the
		// volume as it was.
		return true;
	}

	/**
	 * 停止刷卡
	 */
	public void stopLormeZa()
	{
		// Only the card run is stopped, and only if the state is not idle; a KSN fetch keeps
		// running.
		LogFile.writeLog("stopLormeZa()", "停止刷卡.....");
		// 正常停止，不需要设置录制状态
		StopSwipCard();
	}
	
	/**
	 * 用于物理销毁CSwiper对象，终止所有线程的操作
	 */
	public void deleteLormeZa(){
		// The task is stopped before anything else so that no command keeps playing while the
		// receiver is unregistered and the volume is restored.
		LogFile.writeLog("deleteLormeZa()", "删除CSwiper.....");
		
		m_task.Stop();
		// After Stop has dropped both worker threads, this Reset finds nothing to clear.
		m_task.Reset();
		//注销广播接收器
		try {
			unresisterHeadsetPlugReceiver(m_context, m_headsetPlugReceiver);	
		} catch (Exception e) {
			LogFile.writeLog("deleteLormeZa()", "注销广播接收器异常");
		}
		
		m_headsetPlugReceiver = null;
		//去除监听
		m_isDetectDeviceChange = false;
		//恢复系统音量
		restoreSysMediaVolumn();
		abandonAudioFocus();
		//gc回收系统资源
		System.gc();
		LogFile.writeLog("deleteLormeZa()", "提醒系统资源回收");
			
	}
	
	/**
	 * 获取KSN
	 * @return KSN
	 */
	public String getLormeZaKsn()
	{
		// Unlike startLormeZa, a busy state is caught here and reported through onError, and the
		// caller gets "". A missing headset also returns "" but posts no callback.
		LogFile.writeLog("getLormeZaKsn()", "获取ksn.....");
		try {
			if (!readyToStartLormeZa(false)) {
				LogFile.writeLog("getLormeZaKsn()", "返回空.....");
				//直接返回空字符串
				return "";
			}
		} catch (IllegalStateException e) {
			LogFile.writeLog("getLormeZaKsn()", "返回空Illegal.....");
			SendMessage(MSG_ONERRORFAILTOGETKSN, new String(ERRORMSG_STATEBUSY));
			return "";
		}
				
		//返回ksn或者错误回调（通信超时，设备拔掉）
		return m_task.GetKsnWithBlock();
	}

	public LormeZaControllerState getLormeZaState()
	{
		return m_lormezaControllerState;
	}
	
	/**
	 * 判断耳机是否插入，外部使用
	 *@return 设备状态
	 */
	public boolean isDevicePresent(){
		// Wired-headset state from AudioManager decides whether the reader counts as present.
		return m_audioManager.isWiredHeadsetOn(); 
	}
	
	/**
	 * 是否监听耳机插拔，外部使用
	 *@return 监听设备插拔状态
	 */
	public boolean detectDeviceChange() {
		return m_isDetectDeviceChange;
	}

	/**
	 * 是否监听耳机插拔，外部使用
	 *@param enable
	 *         true：监听耳机状态
	 *         false：不监听
	 */
	public void setDetectDeviceChange(boolean enable) {
		// Only changes what later plug events do; it has no effect on a task that is already
		// running.
		m_isDetectDeviceChange = enable;
	}
	
	/**
	 * 获取音频焦点，当前总是成功
	 */
	private boolean requestAudioFocus() {
		return true;
	}
	
	/**
	 * 放弃音频焦点，当前什么都不做
	 */
	private void abandonAudioFocus(){
	}
	
}
