package com.fenvetix.lormeza5.setting;

/**
 * Overrides only the communication type.
 */
public class CSamsungSGHT959Setting extends CSetting
{
	@Override
	public int getCommunicationType()
	{
		// This value reaches the instruct as (byte) 32, which is unchanged.
		return 32;
	}
}
