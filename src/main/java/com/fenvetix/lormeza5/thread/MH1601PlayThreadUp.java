/*
 * Variant of MH1601PlayThread that puts every signal on the right channel and zeros the left. The
 * idle buffer is the power pattern alone. Each data buffer starts with MUTE_DATA_LEN samples of
 * the power pattern instead of mute samples.
 */
package com.fenvetix.lormeza5.thread;

import com.fenvetix.lormeza5.setting.CSetting;

/**
 * 音频播放线程
 */
public class MH1601PlayThreadUp extends MH1601PlayThread {

	/**
	 * Built in init() or on first use, and reused as the leading section of every data buffer.
	 */
	protected volatile short[] powerDataForEncodeData = null;

	public MH1601PlayThreadUp(CSetting setting){
		super(setting);
	}
	
	/**
	 * 初始化
	 */
	@Override
	protected void init(){
		super.init();
		// Replaces the mute-plus-power idle buffer that super.init() built with the power pattern
		// on the right channel only.
		powerEncodeData = EncodePower( MUTE_POWER_LEN );
		powerEncodeData = CreateStereoData( powerEncodeData );
		// The power prefix is built once so EncodeData can copy it into every buffer.
		powerDataForEncodeData = EncodePower( MUTE_DATA_LEN );
	}
	
	/**
	 * 设置立体声，左声道为0，右声道为数据
	 */
	@Override
	protected short[] CreateStereoData( short[] pcm )
	{
		short[] stereoData = new short[pcm.length * 2];
		for ( int i = 0; i < pcm.length; i++ ){
			stereoData[i * 2] = 0;
			stereoData[i * 2 + 1] = pcm[i];
		}
		return stereoData;
	}


	@Override
	protected short[] EncodeData( byte[] data){
		//头部预留 power 数据
		int dataLen = encode.LengthOfEncodeData( data );
		short[] streamResult = new short[MUTE_DATA_LEN + dataLen];
		short[] powerData = powerDataForEncodeData;
		// If EncodeData runs before init(), the prefix is built here and stored for later calls.
		if ( powerData == null ){
			powerData = EncodePower( MUTE_DATA_LEN );
			powerDataForEncodeData = powerData;
		}
		// The first MUTE_DATA_LEN samples are the power prefix; the encoded data is written
		// directly after it.
		System.arraycopy( powerData, 0, streamResult, 0, MUTE_DATA_LEN );
		encode.EncodeData(streamResult, MUTE_DATA_LEN, data, data.length);
		return streamResult;
	}

}
