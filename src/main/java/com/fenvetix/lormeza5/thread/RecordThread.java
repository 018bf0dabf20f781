/*
 * Records mono 16-bit microphone audio in blocks of readSize shorts and queues each block for
 * GetDataFromRecordQueue. The thread starts suspended. ResumeRecord() starts the AudioRecord,
 * retrying up to blockTimeout, and then notifies run(), which reads full blocks until suspended
 * again. If a read fails while active, run() releases and recreates the recorder. SuspendRecord()
 * stops the recorder, and Stop() also releases it and interrupts. run() holds this object's
 * monitor except while waiting.
 */
package com.fenvetix.lormeza5.thread;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.fenvetix.lormeza5.setting.CSetting;
import com.fenvetix.lormeza5.util.SyncQueue;

import java.util.Date;

/**
 * 音频录制线程
 * 将录音数据放入定义好的  录音数据 队列中
 */
public class RecordThread extends Thread{
	
	private int m_sampleRate = 44100;		//默认录制采样率
	private int m_recordBufRate = 4;        //audioRecord缓存区大小同最小缓存区大小的比例
	private int recordBufSize = 0;			//录音缓存长度
	private AudioRecord audioRecord = null;	//录音对象
	/**
	 * Set to the minimum buffer size by initForAudioRecord; 0 until a recorder has been created.
	 */
	private int readSize = 0;				//audioRecord模式默认读取size为buf大小
	private SyncQueue<short[]> recordQueue = new SyncQueue<short[]>();	//record音频数据队列
	private boolean bExit = false;	//退出标志
	/**
	 * True until ResumeRecord() has started recording; a start that times out leaves it set. run()
	 * waits while it is set.
	 */
	private volatile boolean bSuspend = true;	//挂起标记
	/**
	 * Milliseconds ResumeRecord keeps retrying to start recording.
	 */
	private long blockTimeout = (long)3000;	//开启录音的超时时间
	
	/**
	 * 构造函数，设置录音采样率和缓存比例
	 * @param setting  CSetting类对象
	 */
	public RecordThread(CSetting setting) {
		m_sampleRate = setting.getRecordSampleRate();
		m_recordBufRate = setting.getRecordBufRate();
	}
	

	/**
	 * 挂起录音，该方法会停止录音线程操作
	 */
	public void SuspendRecord(){
		// The flag is set before stopping so that a read failing afterwards is not recovered from;
		// run() only restarts the recorder when bSuspend is false.
		bSuspend = true;
		stopAudioRecord();
	}
	
	/**
	 * 恢复录音操作，开启录音成功后唤醒录音线程
	 */
	public void ResumeRecord(){
		// Already recording: run() holds the monitor while reading, so there is nothing to resume.
		if(bSuspend == false){
			return;
		}
		// Entering the monitor blocks until run() is inside wait() or not yet running.
		synchronized (this) {
		bSuspend = false;
		//开启录音，out of time则返回
		if(blockForStartAudioRecord(blockTimeout)){
			// run() cannot reacquire the monitor until this block ends, after the 100 ms sleep.
			notify();
			try {
				Thread.sleep(100);//稍微睡眠一下
			} catch (InterruptedException e) {}
		} else {
			// On timeout the thread stays suspended and the next ResumeRecord retries.
			bSuspend = true;	//开启失败，仍为挂起，下次ResumeRecord重试
		}
		}
	}
	
	/**
	 * 停止录音操作，清空队列释放资源
	 */
	public void Stop(){
		// Flags are set before the release and the interrupt so run() exits rather than restarting
		// the recorder.
		bSuspend = true;	//停止录音线程
		bExit = true;		//停止录音子线程
		releaseAudioRecord();	//释放录音对象
		interrupt();
	}
	
	
	/**
	 * 获得录音队列
	 * @return 返回short数组
	 */
	public short[] GetDataFromRecordQueue(){
		// Blocks until run() queues a block.
		return recordQueue.decrease();
	}
	
	/**
	 * 清空录音队列
	 */
	public void reset(){
		if(recordQueue != null)
			recordQueue.clear();
	}
	
	/**
	 * 重载start()方法，启动线程，bExit置为false，bSuspend置为true
	 */
	@Override
	public synchronized void start() {
		super.start();
		// start() holds the monitor, so run() sees these values before its first check.
		bExit = false;       //退出标志
		bSuspend = true;     //启动后处于挂起状态，等待恢复录音
	}
	
	/**
	 * 录音线程执行体
	 */
	@Override
	public void run() {
		synchronized (this) {
			super.run();
			try{
				init();
				while(true){
					// Queued blocks are dropped before waiting so the consumer gets no stale audio
					// after a resume.
					if(bSuspend == true){
						reset();						
						try {
							wait();//挂起，等待恢复录音时唤醒
						}
						catch (InterruptedException e) { if(bExit){ break; }  }//被 Stop() 中断时退出
					}
					if(bExit) { break; }//检测到退出标志，则停止录音
					
					// A new array per block is needed because the queued array goes to the
					// consumer.
					short[] buf = new short[readSize];
					int iReadSize = readSize;         //需要读取的数据长度，单位为short
					int iGetSize = 0;                 //已读取到的buf,单位为short
					int nReadLength = 0;              //每次读取数据的实际长度
					// Partial reads accumulate until readSize shorts are filled. For example, with
					// readSize 3528 and reads of 2048 then 1480, iGetSize ends at 3528. An error
					// code or a 0 result stops early.
					do {
						nReadLength = audioRecord.read(buf, iGetSize, iReadSize);
						if(nReadLength == AudioRecord.ERROR_INVALID_OPERATION)
							break;
						if(nReadLength == AudioRecord.ERROR_BAD_VALUE)
							break;
						if(nReadLength == 0)
							break;
						iReadSize -= nReadLength;
						iGetSize += nReadLength;
					} while (iReadSize > 0);	//如果录音正常，则执行完毕后 iGetSize 应该为 readSize ， iReadSize 应该为0
					// Only the last read result decides, so a block ends up queued only when its
					// final read returned data.
					if( nReadLength > 0 ){
						recordQueue.increase(buf);
					}else{
						// A failed read while active and not exiting triggers one
						// recreate-and-start attempt, without the timeout loop.
						if(bSuspend == false && bExit == false){
							releaseAudioRecord();
							tryForStartAudioRecord();
						}
					}
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}finally{
				release();
			}
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	

	/**
	 * 初始化audioRecord对象
	 */
	private void initForAudioRecord(){   
		try{
			//单声道录音用CHANNEL_IN_MONO
			recordBufSize = AudioRecord.getMinBufferSize(m_sampleRate,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			// The recorder buffer is m_recordBufRate times this minimum size.
			readSize = recordBufSize;
			
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, m_sampleRate,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					m_recordBufRate * recordBufSize);
		}catch(Exception e){
			Log.e("RecordThread", "RecordThread : initForAudioRecord exception...");
			e.printStackTrace();
		}
	}
	
	/**  
	 * 开启audioRecord,该方法会直接给出是否成功
	 * @return 返回开启是否成功
	 */
	private boolean startForAudioRecord(){ 
		try{
			if(audioRecord != null)
			{
				// A recorder that is already recording counts as started.
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
				{
					return true;
				}
				else
				{
					try{
						audioRecord.startRecording();
						// Success is judged by the recording state after startRecording(), not by
						// the absence of an exception.
						if(audioRecord.getRecordingState()!=AudioRecord.RECORDSTATE_RECORDING)
						{
						}
						else{
							return true;
						}
					}catch(IllegalStateException e){
					}
				}
			}
		}catch(Exception e){
			Log.e("RecordThread", "RecordThread : startForAudioRecord exception...");
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 尝试开启audioRecord,该方法会判断是否开启，如果开启不成功则会初始化audioRecord对象后再开启
	 * @return 返回开启是否成功
	 */
	private boolean tryForStartAudioRecord(){
		if(startForAudioRecord())
		{
			return true;
		}
		else
		{
			releaseAudioRecord();
			initForAudioRecord();
			return startForAudioRecord();
		}
	}
	
	/**
	 * 开启audioRecord,阻塞超时时间参数
	 * @param timeout 阻塞超时时间（毫秒）
	 * @return 返回开启是否成功
	 */
	private boolean blockForStartAudioRecord(long timeout){	
		// The existing recorder is tried first. After that, each pass recreates it and tries again
		// until a start succeeds, timeout ms have passed since the first retry, or bExit is set;
		// with 3000 it gives up after about three seconds.
		if(startForAudioRecord())
		{
			return true;
		}
		else
		{
			Date begin;
			releaseAudioRecord();
			begin = new Date();
			do{
				releaseAudioRecord();
				initForAudioRecord();
				if(startForAudioRecord())
				{
					return true;
				}
				Date end = new Date();
				if(end.getTime() - begin.getTime()>=timeout){
					return false;
				}
			}while(bExit == false);
			return false;
		}
	}
	
	/**
	 * 方法名称：stopAudioRecord
	 * 功能描述：停止audioRecord内部的录音线程，使其无法在录音
	 */
	private void stopAudioRecord(){   
		try{
			if(audioRecord != null){
				// stop() is only called on an initialised recorder; a state error is ignored.
				if(audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED){
					try{
						audioRecord.stop();
					}catch(IllegalStateException e){
					}
				}
			}
		}catch(Exception e){
			Log.e("RecordThread", "RecordThread : stopAudioRecord exception...");
			e.printStackTrace();
		}
	}
	
	/**
	 * 释放audioRecord,释放audioRecord对象
	 */
	private void releaseAudioRecord(){    
		try{
			if(audioRecord != null){
				stopAudioRecord();
				audioRecord.release();
				// Nulling makes later stop and release calls skip this recorder.
				audioRecord = null;
			}
		}catch(Exception e){
			Log.e("RecordThread", "RecordThread : releaseAudioRecord exception...");
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);	//设置线程优先级
	}
	
	/**
	 * 释放资源
	 */
	private void release(){
		// Runs from run()'s finally, so the recorder is freed and the queue emptied on every exit
		// path.
		releaseAudioRecord();	//释放录音对象资源
		if(recordQueue != null)
			recordQueue.clear();	//清空数据队列
	}
}
