package com.newland.mobjack_me11;

import android.content.Context;

import com.lormeza.driver.LormeZaController;
import com.newland.mobjack.inner.DataPort;

/** An audio-jack reader used as a data link: commands go out, the reader's frames come back. */
public abstract class MobileMSR {

    public static MobileMSR newInstance(Context context, LormeZaController.LormeZaStateChangedListener listener) {
        return new DataPort(context, listener);
    }

    public abstract void deleteLormeZa();

    public abstract boolean detectDeviceChange();

    public abstract LormeZaController.LormeZaControllerState getLormeZaState();

    public abstract boolean isDevicePresent();

    public abstract boolean sendCommand(byte[] datas);

    public abstract void setDetectDeviceChange(boolean detectDeviceChange);

    public abstract void setPackageLenth(int len);

    public abstract void startLormeZa();

    public abstract void stopLormeZa();
}
