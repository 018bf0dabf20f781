/*
 * Lowers only the threshold, from the parent's 3000 to 1800.
 */
package com.fenvetix.lormeza5.setting;

public class CMH1601IOXiaoMiSetting extends CMH1601IOSetting {
	@Override
	public int getUThrshOffVal()
	{
		return 1800;
	}
}
