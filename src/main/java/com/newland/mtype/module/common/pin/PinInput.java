package com.newland.mtype.module.common.pin;

import com.newland.mtype.Module;
import com.newland.mtype.event.DeviceEventListener;

import java.util.concurrent.TimeUnit;

/** PIN entry on the reader's keypad; the PIN block comes to the listener. */
public interface PinInput extends Module {
    void startPinInput(int maxLen, Integer timeout, TimeUnit unit, DeviceEventListener<PinInputEvent> listener);

    void startPinInput(int maxLen, Integer timeout, TimeUnit unit, DeviceEventListener<PinInputEvent> listener, Boolean allowBypass);

    void startPinInputWithNonBlock(int maxLen, Integer timeout, TimeUnit unit, DeviceEventListener<PinInputEvent> listener);

    void cancelPinInput();
}
