/*
 * Same as MH1601PlayThread but with the channels swapped: the power pattern goes on the left and
 * the audio samples on the right.
 */
package com.fenvetix.lormeza5.thread;

import com.fenvetix.lormeza5.setting.CSetting;

/**
 * 音频播放线程
 */
public class MH1601ExchangeTrackPlayThread extends MH1601PlayThread {

	public MH1601ExchangeTrackPlayThread(CSetting setting){
		super(setting);
	}
	
	/***********************************************************************
	 * 函数名称: CreateStereoData
	 * 功能描述: 设置立体声，此处为数组交叉形式
	 * 参数说明: 
	 * pcm 单声道数据 
	 * 返回值 立体声数据, data 交叉混合上 power
	 **********************************************************************/
	@Override
	protected short[] CreateStereoData( short[] pcm )
	{
		// For a 3-sample input the output is P0, D0, P1, D1, P2, D2, where P is power and D is
		// data.
		short[] stereoData = new short[pcm.length * 2];
		short[] power = EncodePower( pcm.length );
		for ( int i = 0; i < pcm.length; i++ ){
			stereoData[i * 2] = power[i];
			stereoData[i * 2 + 1] = pcm[i];
		}
		return stereoData;
	}
}
