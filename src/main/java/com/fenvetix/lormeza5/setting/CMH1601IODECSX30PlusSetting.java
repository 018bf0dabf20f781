/*
 * Differs from its parent only in the threshold, which is 20000 instead of 3000.
 */
package com.fenvetix.lormeza5.setting;

public class CMH1601IODECSX30PlusSetting extends CMH1601IOSetting
{
	public CMH1601IODECSX30PlusSetting()
	{
		super();
	}
	
	@Override
	public int getUThrshOffVal()
	{
		return 20000;
	}
	
}
