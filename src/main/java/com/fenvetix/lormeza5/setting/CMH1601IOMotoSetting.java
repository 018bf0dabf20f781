/*
 * Replaces the decoder and raises the threshold from 3000 to 10000; every other value comes from
 * the parent.
 */
package com.fenvetix.lormeza5.setting;

import com.fenvetix.lormeza5.decode.Decode;
import com.fenvetix.lormeza5.decode.MH1601IOMotoDecode;

public class CMH1601IOMotoSetting extends CMH1601IOSetting
{

	@Override
	public Decode getDecode() {
		return new MH1601IOMotoDecode();
	}
	
	@Override
	public int getUThrshOffVal()
	{
		return 10000;
	}
}
