/*
 * Holds the default configuration for encoding and decoding: each getter returns a fixed number or
 * a new decoder, encoder, thread or instruct object, and subclasses override single getters. The
 * threads receive the setting itself, so they read overridden values through it. getInstruct
 * passes getCommunicationType into selectInstruct, and subclasses can change which instruct
 * version that produces.
 */
package com.fenvetix.lormeza5.setting;

import com.fenvetix.lormeza5.CFenvetixInstruct;
import com.fenvetix.lormeza5.CFenvetixInstructEx;
import com.fenvetix.lormeza5.IInstruct;
import com.fenvetix.lormeza5.decode.Decode;
import com.fenvetix.lormeza5.decode.SoftDecodeForAverage;
import com.fenvetix.lormeza5.encode.Encode;
import com.fenvetix.lormeza5.encode.SquareEncode;
import com.fenvetix.lormeza5.thread.DecodeThread;
import com.fenvetix.lormeza5.thread.PlayThread;

public class CSetting
{
	/**
	 * These are instance constants that serve as the switch case labels below; 1 and 2 are the
	 * only versions selectInstruct recognises.
	 */
	public final int INSTRUCT_VER_01 = 1;
	public final int INSTRUCT_VER_02 = 2;
	
	public DecodeThread getDecodeThread()
	{
		return new DecodeThread(this);
	}

	public Decode getDecode()
	{
		return new SoftDecodeForAverage();
	}

	public Encode getEncode()
	{
		return new SquareEncode();
	}
	
	/**
	 * The default path picks version 2; a subclass changes the version used by getInstruct by
	 * overriding this overload.
	 */
	protected IInstruct selectInstruct(byte communicationType)
	{
		return selectInstruct(communicationType,INSTRUCT_VER_02);
	}
	
	protected IInstruct selectInstruct(byte communicationType, int instructVersion)
	{
		IInstruct ret = null; 
		// Any version other than 1 or 2 matches no case, so ret stays null and null is returned.
		switch (instructVersion)
		{
			case INSTRUCT_VER_01:
		        ret = new CFenvetixInstruct(communicationType);
				break;
			case INSTRUCT_VER_02:
		        ret = new CFenvetixInstructEx(communicationType);
				break;
		}
		return ret;
	}

	public IInstruct getInstruct()
	{
		// The cast keeps only the low byte, so 147 becomes -109 while 32 stays 32.
		return selectInstruct((byte)getCommunicationType());
	}
	
	public PlayThread getPlayThread()
	{
		return new PlayThread(this);
	}
	
	public int getCommunicationType()
	{
		return 147;
	}
	
	public int getDeviceFrequency()
	{
		// The 0 here, in getFilterFrequency and in getUThrshOffValEx is the base value that only
		// some subclasses raise.
		return 0;
	}
	
	public int getFilterFrequency()
	{
		return 0;
	}

	public int getPlayBufRate()
	{
		return 2;
	}

	public int getPlaySampleRate()
	{
		return 44100;
	}
	
	public int getRecordBufRate()
	{
		return 4;
	}
	
	public int getRecordSampleRate()
	{
		return 44100;
	}
	
	public int getUBit0CycleRatio()
	{
		return 2;
	}
	
	public int getUBit1CycleRatio()
	{
		return 1;
	}
	
	public int getUInvalidCycleCountMax()
	{
		return 30;
	}
	
	public int getURefCycleD()
	{
		return 2;
	}
	
	public int getURefCycleM()
	{
		return 1;
	}
	
	public int getUThrshOffVal()
	{
		return 2000;
	}
	
	public int getUThrshOffValEx()
	{
		return 0;
	}
	
	public int getUValidBitStreamMin()
	{
		return 80;
	}
	
	public int getUValidSampleCountMax()
	{
		return 20;
	}
	
	public int getUValidSampleCountMin()
	{
		return 3;
	}
}
