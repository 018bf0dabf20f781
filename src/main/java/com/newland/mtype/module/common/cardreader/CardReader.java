package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.swiper.TradeShowMsg;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/** Opens the reader's card readers (swiper, IC, contactless) until a card comes or the time runs out. */
public interface CardReader extends Module {
    void openCardReader(ModuleType[] types, Integer timeout, TimeUnit unit, TradeShowMsg showMsg, String transType,
                        BigDecimal amount, String fullScreenMsg, DeviceEventListener<OpenCardReaderEvent> listener);

    void openCardReader(ModuleType[] types, Integer timeout, TimeUnit unit, TradeShowMsg showMsg, String transType,
                        BigDecimal amount, String fullScreenMsg, byte[] businessCode, byte[] serverFactor,
                        byte[] extraInfo, DeviceEventListener<OpenCardReaderEvent> listener);

    void cancelCardRead();
}
