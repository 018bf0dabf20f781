/*
 * Variant of MH1601PlayThread that writes the same samples to both channels and puts no lead-in
 * before the data.
 */
package com.fenvetix.lormeza5.thread;

import com.fenvetix.lormeza5.setting.CSetting;

/**
 * 音频播放线程
 */
public class MH1601SameChannelPlayThread extends MH1601PlayThread {

	/**
	 * Hides the base field: this class's EncodeData reads 0, while code written in
	 * MH1601PlayThread keeps reading 15000.
	 */
	protected final int MUTE_DATA_LEN=0;

	public MH1601SameChannelPlayThread(CSetting setting){
		super(setting);
	}

	@Override
	protected void init(){
		super.init();
		// Rebuilds the idle buffer as the power pattern duplicated on both channels.
		powerEncodeData = EncodePower( MUTE_POWER_LEN );
		powerEncodeData = CreateStereoData( powerEncodeData );
	}

	@Override
	protected short[] EncodeData( byte[] data){
		//头部预留静音数据
		int dataLen = encode.LengthOfEncodeData( data );
		// With a zero-length lead-in the array is exactly the encoded data length.
		short[] streamResult = new short[MUTE_DATA_LEN + dataLen];
		int streamPoint=0;
		streamPoint=encode.EncodeMuteStream(streamResult, streamPoint, MUTE_DATA_LEN);
		encode.EncodeData(streamResult, streamPoint,data, data.length);

		return streamResult;
	}


	@Override
	protected short[] CreateStereoData( short[] pcm )
	{
		// Each input sample is written to left and right, so n samples give 2n shorts.
		short[] stereoData = new short[pcm.length * 2];
		for ( int i = 0; i < pcm.length; i++ ){
			stereoData[i * 2] = pcm[i];
			stereoData[i * 2 + 1] = pcm[i];
		}
		return stereoData;
	}
}
