/*
 * Swaps in a different play thread and passes itself, so that thread reads this setting's values.
 */
package com.fenvetix.lormeza5.setting;

import com.fenvetix.lormeza5.thread.MH1601ExchangeTrackPlayThread;
import com.fenvetix.lormeza5.thread.PlayThread;

public class CMH1601IOExchangeTrackSetting extends CMH1601IOSetting
{

	@Override
    public PlayThread getPlayThread()
    {
	    return new MH1601ExchangeTrackPlayThread(this);
    }
}
