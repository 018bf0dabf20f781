/*
 * Base mono playback thread. Play() encodes bytes into 16-bit PCM and queues it. run() blocks on
 * the queue, starts the track, applies the stored volumes, writes the buffer and stops the track
 * again for each item. Subclasses override init, the encoding methods, run and the suspend/resume
 * hooks. Stop() sets bExit and interrupts, and release() in run()'s finally frees the AudioTrack
 * and clears the queue.
 */
package com.fenvetix.lormeza5.thread;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.fenvetix.lormeza5.encode.Encode;
import com.fenvetix.lormeza5.setting.CSetting;
import com.fenvetix.lormeza5.util.SyncQueue;

/**
 * 播放类，作为播放各类器件播放器的基类（暂时只对MH1601器件提供了可用接口）
 * 实现了基本的播放功能，对音频的播放左右声道分别播放
 */
public class PlayThread extends Thread {
	protected int m_sampleRate = 44100;           //音频采样率
	protected int m_playBufRate = 2;           //buf rate
	protected AudioTrack audioTrack = null;
	protected int playBufSize = 0;           //播放缓存长度
	protected boolean bExit = false;         //退出标志
    protected SyncQueue<short[]> playQueue = new SyncQueue<short[]>();     //播放数据队列
	/**
	 * The volume fields are written by SetSoftVolumn on the caller's thread and reapplied to the
	 * track by run().
	 */
	protected float m_leftVolumn = AudioTrack.getMaxVolume();     //左声道音量 
	protected float m_rightVolumn = AudioTrack.getMaxVolume();    //右声道音量 
	protected float m_minVolumn = AudioTrack.getMinVolume();      //最小音量
	protected float m_maxVolumn = AudioTrack.getMaxVolume();      //最大音量
	protected Encode encode = null;
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * 构造方法，初始化采样率和buffer
	 * @param setting  CSetting类
	 */
	public PlayThread(CSetting setting){
		// Sample rate, buffer multiplier and encoder come from the settings object and replace the
		// field defaults.
		m_sampleRate = setting.getPlaySampleRate();
		m_playBufRate = setting.getPlayBufRate();
		encode = setting.getEncode();
	}
	
	/**
	 * 初始化，创建audioTrack
	 */
	protected void init(){
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		// The track buffer is m_playBufRate times the mono minimum size.
		playBufSize = AudioTrack.getMinBufferSize(m_sampleRate,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
				m_sampleRate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, m_playBufRate * playBufSize,
				AudioTrack.MODE_STREAM);
		try{
			audioTrack.play();
		}catch( IllegalStateException e)	{
			Log.e("PlayThread", "audioTrack.play失败...", e);
			// Rethrown so run()'s catch ends the thread and its finally releases the track.
			throw e;
		}
		audioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
	}
	
	/**
	 * 释放资源
	 */
	protected void release(){
		if (audioTrack != null){
			// stop() is skipped when already stopped; the field is nulled after release() so later
			// calls skip the block.
			if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
				audioTrack.stop();
			audioTrack.release();
			Log.e("PlayThread", "audioTrack.release成功...");
			audioTrack = null;
		}
		if(playQueue != null)
			playQueue.clear();
	}
	
	/**
	 *  挂起播放，默认为空实现
	 */
	public void SuspendPlay(){
		//空实现
	}

    /**
     * 恢复播放，默认为空实现
     */
    public void ResumePlay(){
		//空实现
	}
	
	
	/**
	 *  设置音量
	 * @param leftVolumn 左声道音量
	 * @param rightVolumn 右声道音量
	 */
	public void SetSoftVolumn(float leftVolumn, float rightVolumn){
		// Values are stored even with no track yet; run() applies them on its next pass.
		m_leftVolumn = leftVolumn;
		m_rightVolumn = rightVolumn;
		if(audioTrack != null)
			audioTrack.setStereoVolume(m_leftVolumn, m_rightVolumn);
	}
	
	/**
	 * 设置左右声道音量为最小
	 */
	public void SetSoftMute(){
		SetSoftVolumn(m_minVolumn,m_minVolumn);
	}
	
	/**
	 * 设置左右声道音量为最大
	 */
	public void SetSoftPower(){
		SetSoftVolumn(m_maxVolumn,m_maxVolumn);
	}
	
	/**
	 * 将音频数据放入播放队列中
	 * @param data 待添加的音频数据
	 */
	public void Play(byte[] data){
		short[] buf = EncodeData(data);
		playQueue.increase(buf);
	}
	
	/**
	 * 将一段静音数据放入播放队列中
	 * @param dataLength 静音数据长度
	 */
	public void PlayMuteStream(int dataLength){
		short[] buf = EncodeMuteData(dataLength);
		playQueue.increase(buf);
	}
	
	/**
	 * 停止当前正在执行的线程
	 */
	public void Stop(){
		// The interrupt is meant to wake run() from a blocking queue read so it can see bExit.
		bExit = true;
		interrupt();
	}
	
	/**
	 * 清空播放队列，作线程重制
	 */
	public void Reset(){
		if(playQueue != null)
			playQueue.clear();
	}
	
	/**
	 * 数据编码，尾部追加静音数据
	 * @param data 待编码的音频数据
	 * @return 编码后的short数组
	 */
	protected short[] EncodeData(byte[] data) {
		// Data first, then 10240 mute samples; with 500 encoded samples the buffer is 10740
		// shorts.
		short[] buf = new short[encode.LengthOfEncodeData(data)+10240];
		int streamPoint = 0;
		streamPoint = encode.EncodeData(buf, streamPoint, data, data.length);
		encode.EncodeMuteStream(buf, streamPoint, 10240);
		return buf;
	}
	
	/**
	 * 生成编码后的静音音频数据
	 * @param dataLength 静音数据长度
	 * @return 编码后的short数组
	 */
	protected short[] EncodeMuteData(int dataLength) {
		short[] buf = new short[dataLength];
		encode.EncodeMuteStream(buf, 0, dataLength);
		return buf;
	}
	
	/**
	 * 重载start()方法，启动线程并重置退出标志
	 */
	@Override
	public synchronized void start() {
		// start() holds this monitor, so run() cannot enter its synchronized block, and so cannot
		// read bExit, until this method returns.
		super.start();
		bExit = false;
	}
	
	/**
	 * 播放线程执行体
	 */
	@Override
	public void run() {
		synchronized (this) {
			super.run();
			try {
				init();
				while (true) {
					// Blocks until a buffer is queued; bExit is checked after the read, so a
					// buffer taken at exit is not played.
					short[] buf = playQueue.decrease();

					if (bExit) {
						break;
					}
					// The track is stopped at the end of every pass, so it is restarted here.
					if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
						try{
							audioTrack.play();
						}catch( IllegalStateException e)	{
						}
					}
					audioTrack.setStereoVolume(m_leftVolumn, m_rightVolumn);
					// 播放buf数据
					if (buf != null && buf.length > 0) {
						int nLen = buf.length;
						audioTrack.write(buf, 0, buf.length);
					}
					// In stream mode stop() lets already written data finish playing, so each
					// buffer plays to its end.
					audioTrack.stop();
				}
			} catch (Exception e){
				Log.e("PlayThread", "PlayThread-Exception...");
			} finally {
				Log.e("PlayThread", "finally执行...");
				// Runs on exit or exception, so the track is always released.
				release();
			}
		}
	}
}
