package cn.com.melrevik.cube.driver;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import cn.com.melrevik.cube.util.os.CubeDriverJni;

/**
 * 录音线程类，解调处理类
 * 
 *
 */

public class RecordThread implements Runnable{
	private final String tag = "cn.com.melrevik.middleware.business.RecordThread";
	private int frameRate = 44100;  //录音采样率
	private final int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;  //单声道
    private final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;      //16位
    private AudioRecord audioRecord; //录音类
    private volatile boolean isRun = true;
    private Object sem = new Object();
    private boolean isRecording = false;
	/**
	 * 录音线程类构造方法
	 * @param recordRate - 采样率
	 */
	public RecordThread(int recordRate) {
		// Same 4000 to 48000 Hz range that DeviceControlImpl checks.
		if(recordRate < 4000 || recordRate > 48000)
			throw new IllegalArgumentException(recordRate + "Hz is not a supported sample rate.");
		this.frameRate = recordRate;
	}
	
	public RecordThread(HandlerThread recordProcThread, int recordRate) {
		if(recordRate < 4000 || recordRate > 48000)
			throw new IllegalArgumentException(recordRate + "Hz is not a supported sample rate.");		
		this.frameRate = recordRate;
	}	

	/**初始化录音数据*/
	public boolean init() {
		// Builds the recorder, then makes up to three start attempts 10 ms apart. A failed attempt
		// rebuilds the AudioRecord. A true result only means an AudioRecord exists, not that
		// recording started.
		audioRecordInit();
		int i = 0;
		while(startRecording() == false && i < 2){
			i ++;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}		
		}
		if(audioRecord == null)
			return false;
		return true;
	}

	@Override
	public void run() {
		CubeDriverJni fmshJni = CubeDriverJni.getDriver();
        while(isRun){
        	// A fresh array each pass means a block handed to pushData is never overwritten by the
        	// next read. Reads continue while not recording; those blocks are discarded.
        	short[] data = new short[200];
        	audioRecord.read(data, 0, data.length);
        	boolean rec = false;
        	synchronized(sem){
        		rec = isRecording;
        	}
        	if(rec == true){
        		fmshJni.pushData(data);
        	}
        }
        // Release happens on this thread once isRun is false, so stop() alone ends capture.
        if (audioRecord != null) {
            audioRecord.stop();    //停止录音
            audioRecord.release();  //释放录音缓存
            audioRecord = null;
        }        
	}
	
	/** 开始录音*/
	private boolean startRecording() {
		int recordingState;
		try {
			audioRecord.startRecording();//开始录音
			Thread.sleep(10);
			recordingState = audioRecord.getRecordingState();
		}catch(Exception e){
			audioRecordInit();
			return false;
		}
		// Both a thrown exception and a STOPPED state rebuild the recorder before the next
		// attempt.
		if(AudioRecord.RECORDSTATE_STOPPED == recordingState) {  //检测是否已进入录音状态
			audioRecordInit();
			return false;
		}
		return true;
	}
    /**
     * 
     * @Description audioRecord初始化设置,根据frameRate，计算出最小的缓存大小的整数倍
     * @return 0 - 成功
     * -1 - 失败
     */
    private int audioRecordInit() {      
        int minBufSize = AudioRecord.getMinBufferSize(frameRate, channelConfiguration, audioEncoding);
        //这里将minBufSize 乘以 1<<2 ，即乘以4倍
        int configuredBufferSizeInBytes = minBufSize * (1 << 2);
        // Cleared first so a failed constructor leaves null, which init reports as false.
        if (audioRecord != null) {
            audioRecord.release();
        }
        audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frameRate,
                    channelConfiguration, audioEncoding, configuredBufferSizeInBytes);
        }catch (IllegalArgumentException e){
            return -1;
        } 
        return 0;
    }
    
    /**
     * 启动录音，开始解调
     */
    public void startReocrd() {
    	synchronized(sem){
    		isRecording = true;
    	}
    }
    
    /**
     * 停止录音，不解调
     */
    public void stopRecord() {
    	synchronized(sem){
    		isRecording = false;
    	}
    }
    
    public void stop(){
        isRun = false;
    }
        
    /**
     * Thresholds at plus or minus 1500: {2000, -10, -3000} becomes {32767, 0, -32767}.
     */
    private short[] sourceDouble(short[] data){
    	int mag = 1500;
    	short max = 32767;  //2^15-1
    	short min = (short) - max;
    	short[] out = new short[data.length];
    	for(int i=0;i<data.length;i++){
    		if (data[i]> mag) {
				out[i]=max;
			}
    		if(data[i]<-mag){
    			out[i]=min;
    		}
    	}
    	return out;
    }
    
    private void println(short[] data){
    	StringBuffer sb= new StringBuffer();
    	for(int i=0;i<data.length;i++){
    		sb.append(data[i]+"||");
    	}
    	System.out.println(sb);
    }
}
