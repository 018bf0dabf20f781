/*
 * Stereo playback thread for the MH1601 path that keeps the AudioTrack fed at all times. When the
 * queue is empty it writes a prebuilt idle buffer of mute samples paired with a repeating power
 * pattern. Play() encodes bytes with a leading mute section, interleaves them with power and
 * queues them for run(). The thread starts suspended and muted. ResumePlay() clears bSuspend and
 * notifies run(), which restarts the track and applies the stored volumes; SuspendPlay() sets the
 * flag, and run() stops the track and waits. lockObject serialises suspend/resume callers, while
 * run() holds this object's monitor except inside wait().
 */
package com.fenvetix.lormeza5.thread;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.fenvetix.lormeza5.setting.CSetting;

/**
 * 音频播放线程
 */
public class MH1601PlayThread extends PlayThread {
    protected final int BIT_LEN = 10;
	/**
	 * Length in samples of the mute section placed before each data buffer, before stereo
	 * interleaving.
	 */
	protected final int MUTE_DATA_LEN = 15000;
	/**
	 * Samples per channel in the idle buffer; interleaving doubles it to 20480 shorts.
	 */
	protected final int MUTE_POWER_LEN = 10240;

	/**
	 * An 18-entry pattern that EncodePower tiles to any length to fill the power channel.
	 */
	private short[] powerArray =
	{
			(short)0x4E20,(short)0x7FFF,(short)0x7FFF,(short)0x7FFF,
			(short)0x7FFF,(short)0x7FFF,(short)0x7FFF,(short)0x7FFF,
			(short)0x4E20,(short)0xB1E0,(short)0x8001,(short)0x8001,
			(short)0x8001,(short)0x8001,(short)0x8001,(short)0x8001,
			(short)0x8001,(short)0xB1E0
	};
	
	protected boolean bSuspend;					//是否暂停播放
	/**
	 * Idle buffer built in init() and written whenever the play queue is empty.
	 */
	protected short[] powerEncodeData = null;
	protected Object lockObject = new Object();	//锁

	/***********************************************************************
	 *  函数名称: MH1601PlayThread
	 *  功能描述: 构造函数，继承自PlayThread，需要先调用父类构造函数，然后在构造函数中设置各种参数
	 **********************************************************************/
	public MH1601PlayThread(CSetting setting){
		super(setting);
		bSuspend = true;
	}
	
	
	/**
	 * 初始化
	 */
	@Override
	protected void init(){
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		// The track buffer is m_playBufRate times the stereo minimum size.
		playBufSize = AudioTrack.getMinBufferSize(m_sampleRate,
				AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
				m_sampleRate, AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, m_playBufRate * playBufSize,
				AudioTrack.MODE_STREAM);
		// A failed play() is ignored here; run() calls play() again when it leaves the suspended
		// state.
		try{
			audioTrack.play();
		}catch( IllegalStateException e)	{
		}
		// Starts at minimum volume so the idle buffer is not audible until a resume applies
		// m_leftVolumn/m_rightVolumn.
		audioTrack.setStereoVolume(m_minVolumn, m_minVolumn);	//设置静音
		powerEncodeData = EncodeMuteData( MUTE_POWER_LEN );
		powerEncodeData = CreateStereoData( powerEncodeData );
	}
	
	/***********************************************************************
	 * 函数名称: CreateStereoData
	 * 功能描述: 设置立体声，此处为数组交叉形式，左声道为数据，右声道为 power
	 **********************************************************************/
	protected short[] CreateStereoData( short[] pcm )
	{
		// Left samples are data and right samples are power; an input of length n yields 2n
		// shorts.
		short[] stereoData = new short[pcm.length * 2];
		short[] power = EncodePower( pcm.length );
		for ( int i = 0; i < pcm.length; i++ ){
			stereoData[i * 2] = pcm[i];
			stereoData[i * 2 + 1] = power[i];
		}
		return stereoData;
	}
	

	/**
	 * 释放资源
	 */
	@Override
	protected void release(){
		super.release();	//调用父方法，释放基类资源
	}


	/***********************************************************************
	 * 函数名称: SuspendPlay
	 * 功能描述: 暂停播放，播放线程自动停止
	 * 参数说明:
	 * 返回值:
	 **********************************************************************/
	@Override
	public void SuspendPlay(){
		// The flag is only set here. Entering this monitor blocks until run() releases it, which
		// it does only inside wait() after stopping the track. The call therefore returns once
		// playback has stopped, or at once if run() has not started or has exited.
		synchronized(lockObject){
			if(bSuspend == false){
				bSuspend = true;
				synchronized(this){
				}
			}
		}
	}
	
	/*************************************************************************
	 * 函数名称： ResumePlay()
	 * 功能描述：恢复播放，播放线程自动开启播放工作模式，唤醒线程
	 * 参数说明：
	 * 返 回 值：无
	 ************************************************************************/
	@Override
	public void ResumePlay(){
		synchronized(lockObject){
			if(bSuspend == true){
				// run() holds this monitor except while inside wait() or before it has started,
				// so notify() reaches a waiting run(). A run() not yet started finds the flag
				// cleared and applies the stored volumes right after init().
				synchronized(this){
					bSuspend = false;
					this.notify();
				}
			}
		}
	}

	
	/***********************************************************************
	 * 函数名称: EncodePower
	 * 功能描述: len 长度的 power 数据
	 * 参数说明: 
	 * len 希望 power 数据长度 
	 * 返回值 power 数据
	 **********************************************************************/
	protected short[] EncodePower( int len )
	{
		short[] data = new short[len];
		// Tiles powerArray: for len 40 with 18 entries, line = 2 and left = 4, so two full copies
		// are followed by the first 4 entries.
		int line = len / powerArray.length;
		int left = len % powerArray.length;
		int index = 0;
		for ( int i = 0; i < line; i++ )
		{
			System.arraycopy( powerArray, 0, data, index, powerArray.length );
			index += powerArray.length;
		}
		if ( left > 0 )
		{
			System.arraycopy( powerArray, 0, data, index, left );
		}
		return data;
	}

	/**********************************************************************
	 * 函数名称：EncodeData
	 * 功能描述：编码数据，头部预留静音数据
	 * 参数说明：
	 * 			 data 需要播放的数据组
	 * 返回值：  返回编码后的数据组
	 **********************************************************************/
	@Override
	protected short[] EncodeData( byte[] data){
		//头部预留静音数据
		int dataLen = encode.LengthOfEncodeData( data );
		// Encoded data is sized for MUTE_DATA_LEN mute samples plus the data; with dataLen 1000
		// the array holds 16000 shorts. Data is written from the position EncodeMuteStream
		// returns.
		short[] streamResult = new short[MUTE_DATA_LEN + dataLen];
		int streamPoint = 0;
		streamPoint = encode.EncodeMuteStream(streamResult, streamPoint, MUTE_DATA_LEN);
		encode.EncodeData(streamResult,streamPoint, data, data.length);
		return streamResult;
	}

	/**********************************************************************
	 * 函数名称：EncodeMuteData
	 * 功能描述：编码静音数据
	 * 参数说明：
	 * 			 dataLength 需要播放静音的长度
	 * 返回值： 返回 pcm 格式的静音数据
	 **********************************************************************/
	@Override
	protected short[] EncodeMuteData(int dataLength){
		return super.EncodeMuteData(dataLength);
	}
	
	
	
	/************************************************************************
	 * 功能描述：	 设置数字软件音量
	 * @param leftVolumn 左声道数字音量
	 * @param rightVolumn 右声道数字音量
	 ************************************************************************/
	@Override
	public void SetSoftVolumn(float leftVolumn, float rightVolumn){
		super.SetSoftVolumn(leftVolumn, rightVolumn);
	}
	
	/*************************************************************************
	 * 功能描述：	设置默认数字音量，即最大数字音量（默认设置）
	 ************************************************************************/
	@Override
	public void SetSoftPower(){
		// Both channels are set to the maximum volume through the subclass's SetSoftVolumn.
		SetSoftVolumn(m_maxVolumn, m_maxVolumn);
	}
	
	
	/*************************************************************************
	 * 功能描述：把音频数据放到播放队列中
	 * 参数说明：
	 * data 需要播放的数据
	 ************************************************************************/
	@Override
	public void Play(byte[] arrEncodeat){
		// Encoding, then interleaving with power, doubles the length before the buffer is queued;
		// it plays on run()'s next pass.
		short[] buf = EncodeData(arrEncodeat);
		buf = CreateStereoData( buf );
		playQueue.increase(buf);
		Log.w( "MH1601PlayThread", "Play add queue" );
	}
	
	
	/**
	 * 将播放的静音数据放到播放队列中
	 * @param dataLength 静音数据长度
	 */
	@Override
	public void PlayMuteStream(int dataLength){
		//此处为空实现，空闲时由播放线程自动播放 power 数据
	}

	
	/*******************************************************************
	 * 功能描述：播放线程主执行体
	 * 从播放队列中获取要播放的数据，判断播放状态，当播放完则切换到播放静音数据模式
	 * 注意：启动播放方法只在切换模式时调用，在播放模式中不调用该方法避免频繁设置，否则播放会出问题
	 *******************************************************************/
	@Override
	public void run() {
		// This monitor is held for the whole life of run() except inside wait(). ResumePlay and
		// SuspendPlay rely on that.
		synchronized(this){
			try{
				init();
				// If ResumePlay ran before this thread started, no notify arrives, so the stored
				// volumes are applied here instead.
				if(!bSuspend)	// 启动前已恢复播放
					audioTrack.setStereoVolume(m_leftVolumn, m_rightVolumn);
				while(true){
					// While suspended the track is stopped and the thread waits for ResumePlay's
					// notify. An interrupt from Stop() also ends the wait, is swallowed, and
					// reaches the bExit check below.
					if(bSuspend){// 暂停播放不走本次主体函数
						if(audioTrack != null)
							audioTrack.stop();
						try {
							wait();
						} catch (InterruptedException e1) { }
						// The track was stopped before waiting, so it is restarted before any
						// further writes.
						if(audioTrack.getPlayState()!=AudioTrack.PLAYSTATE_PLAYING){
							try{
								audioTrack.play();
							}catch( IllegalStateException e)	{
							}
						}
						audioTrack.setStereoVolume(m_leftVolumn, m_rightVolumn);
					}
					if(bExit){
						break;
					}
					short[] buf = null;
					// Polling only when the count is positive, with a 1 ms timeout, keeps the loop
					// from blocking. An empty queue falls through to the idle buffer.
					if(playQueue.getCurrentCount() > 0)
						buf = playQueue.decrease((long)1);
					//播放buf数据
					if(buf == null){
						buf = powerEncodeData;
					}
					else	{
						audioTrack.flush();
					}
					if(buf != null && buf.length > 0)	{
						int nLen = buf.length;
						// In stream mode write() blocks until the track accepts the samples, which
						// paces this loop to the playback rate.
						audioTrack.write(buf, 0, buf.length);
					}
				}

			}catch(Exception e){
				
			}finally{
				// The base release() stops and frees the track and clears the play queue.
				release();
			}
		}
	}
}
