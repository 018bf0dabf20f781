/*
 * Overrides the base defaults with its own soft decoder and timing numbers; each getter returns a
 * fixed value, and getDecode builds a new decoder on every call. The instruct is still chosen
 * through the base path, so it uses version 2.
 */
package com.fenvetix.lormeza5.setting;

import com.fenvetix.lormeza5.decode.Decode;
import com.fenvetix.lormeza5.decode.SoftDecodeForA520;

public class CLenovoA520Setting extends CSetting
{
	@Override
    public Decode getDecode()
    {
	    return new SoftDecodeForA520();
    }

	@Override
	public int getCommunicationType()
	{
		// When getInstruct casts this to a byte, 146 becomes -110.
		return 146;
	}
	
	@Override
	public int getUBit0CycleRatio()
	{
		// Twice the base ratio of 2.
		return 4;
	}
	
	@Override
	public int getUBit1CycleRatio()
	{
		return 1;
	}
	
	@Override
	public int getUInvalidCycleCountMax()
	{
		return 80;
	}
	
	@Override
	public int getURefCycleD()
	{
		return 2;
	}
	
	@Override
	public int getURefCycleM()
	{
		return 1;
	}
	
	@Override
	public int getUThrshOffVal()
	{
		return 5000;
	}
	
	@Override
	public int getUValidBitStreamMin()
	{
		return 80;
	}
	
	@Override
	public int getUValidSampleCountMax()
	{
		return 120;
	}
	
	@Override
	public int getUValidSampleCountMin()
	{
		return 5;
	}
}
