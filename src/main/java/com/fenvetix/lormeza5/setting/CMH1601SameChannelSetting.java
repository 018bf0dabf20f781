/*
 * Changes only the play thread and hands it this setting; subclasses keep that thread unless they
 * override getPlayThread.
 */
package com.fenvetix.lormeza5.setting;

import com.fenvetix.lormeza5.thread.MH1601SameChannelPlayThread;
import com.fenvetix.lormeza5.thread.PlayThread;

public class CMH1601SameChannelSetting extends CMH1601IOSetting
{
    @Override
    public PlayThread getPlayThread()
    {
        return new MH1601SameChannelPlayThread(this);
    }
}
