package com.newland.mobjack_me30e;

import android.content.Context;

import com.fenvetix.lormeza6.LormeZaController;
import com.newland.mobjack_me30e.inner.SwiperSession;

/** The audio-jack reader with keypad behind com.fenvetix.lormeza6: swipe (with an amount) and PIN entry. */
public abstract class MobileMSR {

    public static MobileMSR newInstance(Context context, LormeZaController.LormeZaStateChangedListener listener) {
        return new SwiperSession(context, listener);
    }

    public abstract void deleteLormeZa();

    public abstract void setDetectDeviceChange(boolean bDetect);

    public abstract boolean detectDeviceChange();

    public abstract LormeZaController.LormeZaControllerState getLormeZaState();

    public abstract boolean setStartParameter(int key, Object value);

    public abstract void startLormeZa();

    public abstract void startLormeZa(String amount);

    public abstract void startInputPIN();

    public abstract void stopLormeZa();

    public abstract boolean isDevicePresent();

    public abstract String getLormeZaKsn();

    public abstract void resetScreen();
}
