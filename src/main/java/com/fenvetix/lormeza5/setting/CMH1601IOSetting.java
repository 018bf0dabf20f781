/*
 * Serves as the default result of the factory's selection and as the parent of most shown
 * settings. It pins the instruct to version 1, returns its own play thread and decoder, and sets a
 * 4800 device frequency and its own timing limits. Subclasses mostly change one or two numbers and
 * inherit the rest, including the version-1 choice.
 */
package com.fenvetix.lormeza5.setting;

import com.fenvetix.lormeza5.IInstruct;
import com.fenvetix.lormeza5.decode.Decode;
import com.fenvetix.lormeza5.decode.MH1601IODecode;
import com.fenvetix.lormeza5.thread.MH1601PlayThread;
import com.fenvetix.lormeza5.thread.PlayThread;

public class CMH1601IOSetting extends CSetting
{
    /**
     * Forces instruct version 1. Without this override the base class would pick version 2
     * (CFenvetixInstructEx).
     */
    @Override
    protected IInstruct selectInstruct(byte communicationType)
    {
    	return selectInstruct(communicationType, INSTRUCT_VER_01);
    }

	@Override
    public IInstruct getInstruct()
    {
	    // The cast turns 144 into -112, and the one-argument overload above then builds a
	    // version-1 instruct from it.
	    return selectInstruct((byte) getCommunicationType());
    }

	@Override
    public PlayThread getPlayThread()
    {
	    // Passes this, so the thread reads the values of whichever subclass is actually running.
	    return new MH1601PlayThread(this);
    }
	
	@Override
    public int getCommunicationType()
    {
	    return 144;
    }
	
	@Override
    public Decode getDecode()
    {
	    return new MH1601IODecode();
    }

    @Override
    public int getDeviceFrequency()
    {
    	return 4800;
    }
    
	@Override
	public int getUInvalidCycleCountMax()
	{
		return 30;
	}
	
	@Override
	public int getUThrshOffVal()
	{
		return 3000;
	}
	
	@Override
	public int getUValidBitStreamMin()
	{
		return 40;
	}
	
	@Override
	public int getUValidSampleCountMax()
	{
		return 25;
	}
	
	@Override
	public int getUValidSampleCountMin()
	{
		return 5;
	}
}
