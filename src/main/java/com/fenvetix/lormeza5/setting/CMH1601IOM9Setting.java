/*
 * Extends the same-channel setting, so it also gets that play thread. On top of that it returns a
 * power decoder and lowers the threshold to 1000.
 */
package com.fenvetix.lormeza5.setting;

import com.fenvetix.lormeza5.decode.Decode;
import com.fenvetix.lormeza5.decode.MH1601IOPowerDecode;

public class CMH1601IOM9Setting extends CMH1601SameChannelSetting
{
    @Override
    public Decode getDecode()
    {
	    return new MH1601IOPowerDecode();
    }
    
    @Override
	public int getUThrshOffVal()
    {
    	return 1000;
    }
    
}
