/*
 * Plays a block of 16-bit PCM samples on a static-mode AudioTrack, but only while the cube device
 * reports power on, and blocks the caller until playback ends. Each call builds, plays, stops and
 * releases its own track, so only the rate, hold time and stream type set in the constructor carry
 * over between calls. It can also split shorts into bytes and dump samples to a timestamped .pcm
 * file on external storage.
 */
package cn.com.melrevik.cube.driver;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;

import cn.com.melrevik.cube.base.CubeDriverFactory;
import cn.com.melrevik.cube.enumertate.EnumControlState;
import cn.com.melrevik.cube.util.IDataSender;
import cn.com.melrevik.util.FM_Bytes;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Sender implements IDataSender {
	
	private final String tag = "cn.com.melrevik.cube.driver.Sender";
	
	private int frameRate = 44100;
	
	private int trackTime = 300;
	
	private int streamType = AudioManager.STREAM_MUSIC;
	
	private final int channelConfiguration = 3;
	
	private final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	
	public Sender(int frameRate, int trackTime, int streamType ) {
		super();
		
           // Only the rate is range-checked (4000 to 48000 Hz inclusive); trackTime and streamType
           // are stored as given.
           if (frameRate < 4000 || frameRate > 48000) {
              throw new IllegalArgumentException(frameRate + "Hz is not a supported sample rate.");
           }
		this.frameRate = frameRate;
		this.trackTime = trackTime;
		this.streamType = streamType;
	}

	@Override
	public int sendData(short[] samples) {
		// Returns -1 before touching audio unless the device is powered on.
		if(CubeDriverFactory.instance().getDeviceControl().getState() != EnumControlState.DevicePowerOn)
		{
			return -1;
			
		}
		int playBufSize = AudioTrack.getMinBufferSize(frameRate, channelConfiguration, audioEncoding);
		// Doubles the buffer from the platform minimum until it holds every sample at 2 bytes
		// each; e.g. a minimum of 4096 and 3000 samples needs 6000 bytes, giving 8192.
		int m = samples.length * 2;
		while(m > playBufSize){
			playBufSize *= 2;
		}
		AudioTrack audioTrack = new AudioTrack(streamType, frameRate, channelConfiguration, audioEncoding,
				playBufSize, AudioTrack.MODE_STATIC);
		
		audioTrack.write(samples, 0, samples.length);
		
		audioTrack.flush();
		
		audioTrack.play();
		int result = 0;
		try {
			// Only blocks shorter than 12800 samples get this pre-wait, of length*500/frameRate
			// ms; 4410 samples at 44100 Hz sleep 50 ms.
			if(samples.length / 64  < 200)
				Thread.sleep(samples.length * 500/ frameRate);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		// wait until the whole buffer has been played
		while(audioTrack.getPlaybackHeadPosition() != playBufSize / 4){
			// An interrupt marks the result -1 but the wait keeps polling.
			try {
				Thread.sleep(5l);
			} catch (InterruptedException e) {					
				e.printStackTrace();
				result = -1;
			}
		}
		
		try {
			if(samples.length /64  < 200 )
				Thread.sleep(trackTime);
		} catch (InterruptedException e1) {			
			e1.printStackTrace();
		}
		audioTrack.stop();
		audioTrack.release();

		return result;
	}

	/**
	 * Fills byteNum bytes starting from the low byte, placing them from the last index back when
	 * bigEndian: 0x1234 in 2 bytes gives {0x12,0x34}, else {0x34,0x12}.
	 */
	public byte[] shortToBytes(short res ,int byteNum  , boolean bigEndian){
		if(byteNum < 1){
			return null;
		}
		byte[] b = new byte[byteNum];
		if(bigEndian){
			for(int i = b.length - 1; i > -1; i--){
				b[i] = Integer.valueOf(255 & res).byteValue();
				res >>= 8;
				}
		}else {
			for(int i = 0; i < b.length; i++){
				b[i] = Integer.valueOf(255 & res).byteValue();//将整型十进制的低八位赋值给byte字节1，倒数第二个八位赋值给字节2
				res >>= 8;
				}
			}
		return b;
	}
	
	public void fileHandle(short[] samples){
		FileOutputStream fos = null;
		DataOutputStream dos = null;
		// store to specialfile
		File saveFile = null;
		saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/output_" + System.currentTimeMillis() + ".pcm");
		try {
			fos = new FileOutputStream(saveFile);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			dos = new DataOutputStream(bos);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if(samples != null){
			for (int i = 0; i < samples.length; i++) {							
				byte[] b =  FM_Bytes.intToBytes(samples[i], 2, false);
				try {
					if(dos != null){
						dos.write(b);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		if(dos != null){
			try {
				dos.close();
			} catch (IOException e) {				
				e.printStackTrace();
			}
		}
		
	}	
}
