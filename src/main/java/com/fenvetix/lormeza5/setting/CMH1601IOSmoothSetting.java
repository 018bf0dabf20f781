/*
 * Differs from its parent only in the decoder, returning a new MH1601IODecodeWithSmooth on each
 * call.
 */
package com.fenvetix.lormeza5.setting;

import com.fenvetix.lormeza5.decode.Decode;
import com.fenvetix.lormeza5.decode.MH1601IODecodeWithSmooth;

public class CMH1601IOSmoothSetting extends CMH1601IOSetting{
    @Override
    public Decode getDecode()
    {
	    return new MH1601IODecodeWithSmooth();
    }
}
