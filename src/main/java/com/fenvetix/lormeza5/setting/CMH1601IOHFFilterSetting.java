/*
 * Returns a new MH1601IODecodeWithHFFilter with a 9600 filter frequency. It sets the extended
 * threshold to 2000, where the base leaves it at 0, and widens the sample window from the parent's
 * 5..25 to 5..30.
 */
package com.fenvetix.lormeza5.setting;

import com.fenvetix.lormeza5.decode.Decode;
import com.fenvetix.lormeza5.decode.MH1601IODecodeWithHFFilter;

public class CMH1601IOHFFilterSetting extends CMH1601IOSetting
{
    @Override
    public int getUThrshOffValEx()
    {
	    return 2000;
    }

	@Override
    public Decode getDecode()
    {
	    return new MH1601IODecodeWithHFFilter();
    }
	
	@Override
	public int getFilterFrequency()
	{
		return 9600;
	}
	@Override
    public int getUInvalidCycleCountMax()
    {
	    return 30;
    }
	@Override
    public int getUValidSampleCountMax()
    {
	    return 30;
    }
    @Override
    public int getUValidSampleCountMin()
    {
    	return 5;
    }
}
