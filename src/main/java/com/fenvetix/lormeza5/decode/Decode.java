/*
 * Abstract decoder contract: a subclass is set up from a CSetting by InitDecoder, then fed Voice
 * buffers through DecodeDataStream, which reports progress as a DecodeState, with output exposed
 * by GetDecodeResult.
 */
package com.fenvetix.lormeza5.decode;

import com.fenvetix.lormeza5.setting.CSetting;

public abstract class Decode {
		
	/** 解码状态 */
	protected DecodeState m_decodeState; //初始化为DECODE_IDLE
	
	public enum DecodeState {            //解码状态集合
		DECODE_IDLE,                     //待机(空闲)
		DECODE_DETECT,			 	     //检测
		DECODE_DECODING,                 //解码中
		DECODE_COMPLETE,                 //解码完成
		DECODE_ERROR,                    //解码错误  
		DECODE_MAX,                      //边界
	}

	public abstract void InitDecoder(CSetting _csetting);  //初始化解码器
	public abstract byte[] GetDecodeResult();
	public abstract DecodeState DecodeDataStream(Voice vc);
}
