/*
 * Raises only the threshold, from the parent's 3000 to 10000.
 */
package com.fenvetix.lormeza5.setting;

public class CMH1601IOHUAWEIC8650Setting extends CMH1601IOSetting
{
    @Override
    public int getUThrshOffVal()
    {
    	return 10000;
    }
}
