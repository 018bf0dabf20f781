/*
 * Keeps the parent's values but records at 48000 instead of 44100, and widens the valid-sample
 * window from the parent's 5..25 to 5..30.
 */
package com.fenvetix.lormeza5.setting;

public class CMH1601IO48000RecordSetting extends CMH1601IOSetting
{
    @Override
    public int getRecordSampleRate()
    {
	    return 48000;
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
