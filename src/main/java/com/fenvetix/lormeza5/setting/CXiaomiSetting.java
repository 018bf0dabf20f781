/*
 * Extends the base directly and lowers only the threshold, from 2000 to 1500.
 */
package com.fenvetix.lormeza5.setting;

public class CXiaomiSetting extends CSetting
{
	@Override
	public int getUThrshOffVal()
	{
		return 1500;
	}
}
