/*
 * Runs the decoding side of the audio link: it starts its own RecordThread and pulls one recorded
 * PCM block at a time from it. Each block is fed to the decoder through a reused Voice buffer.
 * Each finished message is copied into decodeQueue for readers of GetDataFromDecodeQueue. start()
 * launches both threads, Suspend/Resume only pause or restart recording, and Stop() stops the
 * recorder, sets the exit flag and interrupts this thread.
 */
package com.fenvetix.lormeza5.thread;

import android.util.Log;

import com.fenvetix.lormeza5.decode.Decode;
import com.fenvetix.lormeza5.decode.Voice;
import com.fenvetix.lormeza5.setting.CSetting;
import com.fenvetix.lormeza5.util.LogFile;
import com.fenvetix.lormeza5.util.StringUtil;
import com.fenvetix.lormeza5.util.SyncQueue;

/**
 * 音频解码线程
 */
public class DecodeThread extends Thread{
	private RecordThread recordThread = null;	//音频录制线程
	private boolean bExit = false;
	private SyncQueue<byte[]> decodeQueue = new SyncQueue<byte[]>();	//解码后的数据队列
	private Decode decode;	//解码算法类
	private Decode.DecodeState decodeState;	//解码状态
	private Voice voice = new Voice();	//数据缓存类
	private CSetting setting;  //音频配置类
	
	public DecodeThread(CSetting setting){
		this.setting = setting;
		decode = setting.getDecode();
	}
	
	/**
	 * 从解码后的数据队列中获取解码后的数据，该方法调用可能导致线程阻塞
	 * @return 返回解码后的数据组
	 */
	public byte[] GetDataFromDecodeQueue(){
		// Delegates to SyncQueue.decrease(), so per its contract the caller blocks until a decoded
		// message has been queued.
		return decodeQueue.decrease(); 
	}
	
	/**
	 * 从解码后的数据队列中获取解码后的数据，该方法有阻塞超时参数，
	 * 如果无数据可能导致线程阻塞；当无数据且在设定时间内有数据到来，直接返回；
	 * @param timeout 阻塞超时时间
	 * @return 返回解码后的数据组
	 */
	public byte[] GetDataFromDecodeQueue(Long timeout){
		return decodeQueue.decrease(timeout);
	}
	
	/**
	 * 重置所有属性到初始状态
	 */
	public void Reset(){
		// Clears queued results and any partly fed voice data before reinitialising the decoder,
		// so a new stream does not continue an old half-decoded frame.
		if(decodeQueue != null)                
			decodeQueue.clear();
		if(voice != null)
			voice.clear();
		if(recordThread != null)
			recordThread.reset();
		if(decode != null) //初始化解码器
			decode.InitDecoder(setting);
	}
	
	
	/***********************************************************************
	 * 方法名称：SuspendDecode()
	 * 功能描述：暂停解码，录音线程暂停录音，解码线程不再从录音线程中获取语音数据
	 * 参数说明：
	 * 返 回 值：
	 *********************************************************************/
	public void SuspendDecode(){
		if(recordThread != null)
			recordThread.SuspendRecord();
	}
	
	/**************************************************************************
	 * 方法名称：ResumeDecode()
	 * 功能描述：恢复解码，录音线程开始录音，解码线程恢复解码
	 * 参数说明：
	 * 返 回 值：
	 *************************************************************************/
	public void ResumeDecode(){
		if(recordThread != null)
			recordThread.ResumeRecord();
	}
	
	/**
	 * 停止解码进程子线程
	 */
	public void Stop(){
		if(recordThread != null)
			recordThread.Stop();
		// The recorder is stopped first; run() also leaves its loop when the record queue hands
		// back null.
		bExit = true;
		interrupt();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		if(decode != null)	//初始化解码器
			decode.InitDecoder(setting);	
	}
	
	/**
	 * 释放资源
	 */
	private void release(){
		if(recordThread != null)
			recordThread.Stop();
		if(decodeQueue != null)
			decodeQueue.clear();
		if(voice != null)
			voice.clear();
	}
	
	
	@Override
	public synchronized void start() {
		super.start();
		// bExit is cleared and recordThread created here while start() still holds this monitor.
		// run() first synchronizes on this, so it cannot read either field until start() returns.
		// The recorder is created once and reused on later starts.
		bExit = false;
		if(recordThread == null)
			recordThread = new RecordThread(setting);
		recordThread.start();
	}

	@Override
	public void run() {
		synchronized (this) {
			super.run();
			try{
				init();
				while(!bExit){
					short[] buf = recordThread.GetDataFromRecordQueue();
					// A null block from the record queue ends decoding, the same as the exit flag.
					if(buf == null)
						break;
					LogFile.writeLog("recordQueue.pcm", StringUtil.shortArrayToByteArray(buf));
					// Each block replaces the Voice input and rewinds its read point to 0;
					// partial-frame progress lives in the decoder object between calls.
					voice.setVoice_data(buf);
					voice.setVoice_size(buf.length);
					voice.setVoice_point(0);
					decodeState = decode.DecodeDataStream(voice);
					switch(decodeState){
						case DECODE_COMPLETE:{
							// The result array can be larger than the message, so only result_size
							// bytes are copied; with result_size 5 the queued array holds exactly
							// 5 bytes.
							byte[] result_data = voice.getResult_data();
							int result_size = voice.getResult_size();
							byte[] decode_result = new byte[result_size];
							System.arraycopy(result_data, 0, decode_result, 0, decode_result.length);
							decodeQueue.increase(decode_result);
							// Reinitialising the decoder and clearing Voice after each message
							// makes the next block start a fresh search.
							decode.InitDecoder(setting);
							voice.clear();
							Log.d("Decode","\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0263\ufffd\ufffd\ufffd\ufffd\ubce4\ufffd\ufffd :"+result_size);
							for(int i=0;i<result_size;i++) Log.d("DecodeThread", " "+result_data[i]);
						}
						break;
						case DECODE_ERROR:{
							// On a decode error the partial message is dropped by the same reset
							// as after a completed one.
							decode.InitDecoder(setting);
							voice.clear();						
						}
						break;
						// Intermediate states need no action; the loop just feeds the next block.
						case DECODE_DETECT:
						case DECODE_IDLE:
						case DECODE_DECODING:
						break;
						default:
						break;
					}
				}
			}
			catch(Exception ex){
				
			}finally{
				// Runs however the loop ended, including after a swallowed exception, so the
				// recorder is always stopped and both buffers cleared.
				release();
			}
		}
	}
	
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
