/*
 * Halves the parent's device frequency from 4800 to 2400 and doubles the invalid-cycle limit from
 * 30 to 60. It also uses its own communication type and a 5..50 sample window.
 */
package com.fenvetix.lormeza5.setting;

public class CMH1601IOHalfRateSetting extends CMH1601IOSetting
{
    @Override
    public int getCommunicationType()
    {
    	return 148;
    }
    
    @Override
    public int getDeviceFrequency()
    {
    	return 2400;
    }
    
    @Override
    public int getUInvalidCycleCountMax()
    {
    	return 60;
    }
    
    @Override
	public int getUValidBitStreamMin()
    {
    	return 40;
    }
    
    @Override
    public int getUValidSampleCountMax()
    {
    	return 50;
    }
    
    @Override
    public int getUValidSampleCountMin()
    {
    	return 5;
    }
}
