/*
 * Changes only the threshold, from the parent's 3000 to 6000.
 */
package com.fenvetix.lormeza5.setting;

public class CMH1601IOOPPOU701TSetting extends CMH1601IOSetting {
	@Override
	public int getUThrshOffVal()
	{
		return 6000;
	}
}
