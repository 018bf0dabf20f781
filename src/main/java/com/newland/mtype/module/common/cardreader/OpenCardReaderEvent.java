package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.event.AbstractProcessDeviceEvent;

/** The end of an open card read: the readers that took a card. */
public class OpenCardReaderEvent extends AbstractProcessDeviceEvent {
    private final ModuleType[] openedCardReaders;

    public OpenCardReaderEvent(boolean success, boolean userCanceled, Throwable exception, ModuleType[] openedCardReaders) {
        super(success, userCanceled, exception);
        this.openedCardReaders = openedCardReaders;
    }

    public ModuleType[] getOpenedCardReaders() {
        return openedCardReaders;
    }
}
