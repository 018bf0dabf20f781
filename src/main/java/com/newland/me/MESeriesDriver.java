package com.newland.me;

import android.content.Context;

import com.newland.me.a.cardmode.CardReadConfig;
import com.newland.me.a.cardmode.ExtendedCardReadConfig;
import com.newland.me.a.emv.EmvTransRequest;
import com.newland.me.device.AppUpdateRequest;
import com.newland.me.device.DeviceInfoRequest;
import com.newland.me.device.ResetRequest;
import com.newland.me.model.emv.EmvTransParams;
import com.newland.me.pin.PinInputRequest;
import com.newland.me.pin.PinInputSimpleRequest;
import com.newland.me.printer.PrintDataCommand;
import com.newland.me.printer.PrinterInitCommand;
import com.newland.me.printer.PrinterStatusQuery;
import com.newland.me.qpcard.ApduCommand;
import com.newland.me.qpcard.QPAuthCommand;
import com.newland.me.qpcard.QPCardDetectCommand;
import com.newland.me.qpcard.QPKeyedAuthCommand;
import com.newland.me.qpcard.QPLoadKeyCommand;
import com.newland.me.qpcard.QPReadDataCommand;
import com.newland.me.qpcard.QPSaveFieldCommand;
import com.newland.me.qpcard.QPSerialReadCommand;
import com.newland.me.qpcard.QPSerialWriteCommand;
import com.newland.me.qpcard.QPUpdateCommand;
import com.newland.me.qpcard.QPWriteCommand;
import com.newland.me.qpcard.QPWriteDataCommand;
import com.newland.me.swiper.ReadTrackRequest;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtype.module.common.manage.DeviceManager;
import com.newland.mtype.module.common.manage.UpdateAppOrFirmwareResult;
import com.newland.mtype.module.common.manage.UpdateAppState;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.PinInputRespKey;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.qpcard.QPCardModule;
import com.newland.mtype.module.common.qpcard.QPCardResult;
import com.newland.mtype.module.common.qpcard.QPCardType;
import com.newland.mtype.module.common.qpcard.QPKeyMode;
import com.newland.mtype.module.common.security.GetDeviceInfo;
import com.newland.mtype.module.common.security.SecurityModule;
import com.newland.mtype.module.common.swiper.ReadSwiperResult;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.module.common.swiper.TradeShowMsg;
import com.newland.mtypex.DeviceChannel;
import com.newland.mtypex.connection.AbortableOperation;
import com.newland.mtypex.protocol.PacketCodec;
import com.newland.mtypex.protocol.ResultStatus;
import com.newland.mtypex.protocol.Response2;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/** Connects to an ME-series reader and gives it its standard modules. */
public class MESeriesDriver implements DeviceDriver {

    @Override
    public Device connect(Context context, DeviceConnParams params, final DeviceEventListener<ConnectionCloseEvent> listener)
            throws Exception {
        DeviceChannel channel = new DeviceChannel(params.open(context, new PacketCodec(), new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onEvent(new ConnectionCloseEvent(), listener.getUIHandler());
                }
            }
        }));
        channel.addModule(ModuleType.COMMON_CARDREADER, new CardReaderModule(channel));
        channel.addModule(ModuleType.COMMON_SWIPER, new SwiperModule(channel));
        channel.addModule(ModuleType.COMMON_PININPUT, new PinInputModule(channel));
        channel.addModule(ModuleType.COMMON_SECURITY, new SecurityModuleImpl(channel));
        channel.addModule(ModuleType.COMMON_DEVICEMANAGER, new DeviceManagerModule(channel));
        channel.addModule(ModuleType.COMMON_PRINTER, new PrinterModule(channel));
        channel.addModule(ModuleType.COMMON_NCCARD, new QPCardModuleImpl(channel));
        channel.addModule(ModuleType.COMMON_QPBOC, new QPBOCModuleImpl(channel));
        channel.addModule(ModuleType.COMMON_EMV, new com.newland.me.b.b.EmvModule(channel));
        channel.addModule(ModuleType.COMMON_FILEIO, new com.newland.me.b.k.FileIoModule(channel));
        return channel;
    }

    // a failed answer carries its exception, a cancelled one nothing
    private static Throwable failure(Response2 response) {
        return response.getStatus() == ResultStatus.FAILED ? response.getException() : null;
    }

    static class CardReaderModule extends MEModule implements CardReader {
        private AbortableOperation reading;

        CardReaderModule(DeviceChannel channel) {
            super(channel, ModuleType.COMMON_CARDREADER);
        }

        public void openCardReader(ModuleType[] types, Integer timeout, TimeUnit unit, TradeShowMsg showMsg, String transType,
                                   BigDecimal amount, String fullScreenMsg, DeviceEventListener<OpenCardReaderEvent> listener) {
            open(new CardReadConfig(types, (int) unit.toSeconds(timeout), showMsg, transType, amount, fullScreenMsg), timeout, unit, listener);
        }

        public void openCardReader(ModuleType[] types, Integer timeout, TimeUnit unit, TradeShowMsg showMsg, String transType,
                                   BigDecimal amount, String fullScreenMsg, byte[] businessCode, byte[] serverFactor,
                                   byte[] extraInfo, DeviceEventListener<OpenCardReaderEvent> listener) {
            open(new ExtendedCardReadConfig(types, (int) unit.toSeconds(timeout), showMsg, transType, amount, fullScreenMsg,
                    businessCode, serverFactor, extraInfo), timeout, unit, listener);
        }

        // the reader answers once a card is in, with the readers that took it
        private void open(AbortableOperation request, Integer timeout, TimeUnit unit, DeviceEventListener<OpenCardReaderEvent> listener) {
            reading = request;
            sendRequestAsyncWithTimeout(request, timeout, unit, listener, new EventConverter<OpenCardReaderEvent>() {
                public OpenCardReaderEvent convert(Response2 response) {
                    if (response.getStatus() != ResultStatus.SUCCESS) {
                        return new OpenCardReaderEvent(false, response.getStatus() == ResultStatus.USER_CANCELED, failure(response), null);
                    }
                    ModuleType[] opened = response instanceof CardReadConfig.ModeMaskReader
                            ? ((CardReadConfig.ModeMaskReader) response).decodeModules()
                            : ((ExtendedCardReadConfig.ExtendedModeMaskReader) response).decodeModules();
                    return new OpenCardReaderEvent(true, false, null, opened);
                }
            });
        }

        public void cancelCardRead() {
            if (reading != null) {
                reading.abort();
            }
        }
    }

    static class SwiperModule extends MEModule implements Swiper {
        SwiperModule(DeviceChannel channel) {
            super(channel, ModuleType.COMMON_SWIPER);
        }

        public ReadSwiperResult readTrack(SwiperReadModel[] models, byte[] mask) {
            return ((ReadTrackRequest.ReadTrackResponse) sendRequest(new ReadTrackRequest(models, mask))).toResult();
        }

        public ReadSwiperResult readTrackWithFactor(SwiperReadModel[] models, byte[] mask) {
            return readTrack(models, mask);
        }
    }

    static class PinInputModule extends MEModule implements PinInput {
        private AbortableOperation input;

        PinInputModule(DeviceChannel channel) {
            super(channel, ModuleType.COMMON_PININPUT);
        }

        public void startPinInput(int maxLen, Integer timeout, TimeUnit unit, DeviceEventListener<PinInputEvent> listener) {
            startPinInput(maxLen, timeout, unit, listener, true);
        }

        public void startPinInput(int maxLen, Integer timeout, TimeUnit unit, DeviceEventListener<PinInputEvent> listener, Boolean allowBypass) {
            input = new PinInputRequest(maxLen, (int) unit.toSeconds(timeout), (byte) (allowBypass ? 1 : 0));
            sendRequestAsyncWithTimeout(input, timeout, unit, listener, new EventConverter<PinInputEvent>() {
                public PinInputEvent convert(Response2 response) {
                    if (response.getStatus() != ResultStatus.SUCCESS) {
                        return new PinInputEvent(false, response.getStatus() == ResultStatus.USER_CANCELED, failure(response));
                    }
                    PinInputRequest.PinInputResponse r = (PinInputRequest.PinInputResponse) response;
                    if (r.getResultKey() == PinInputRespKey.CANCEL) {
                        return new PinInputEvent(false, true, null);
                    }
                    return new PinInputEvent(r.getRandomNum(), r.getPinBlock(), r.getEncryptLen(), r.getMacRandom(), r.getMac());
                }
            });
        }

        public void startPinInputWithNonBlock(int maxLen, Integer timeout, TimeUnit unit, DeviceEventListener<PinInputEvent> listener) {
            input = new PinInputSimpleRequest(maxLen, (int) unit.toSeconds(timeout));
            sendRequestAsyncWithTimeout(input, timeout, unit, listener, new EventConverter<PinInputEvent>() {
                public PinInputEvent convert(Response2 response) {
                    if (response.getStatus() != ResultStatus.SUCCESS) {
                        return new PinInputEvent(false, response.getStatus() == ResultStatus.USER_CANCELED, failure(response));
                    }
                    PinInputSimpleRequest.PinInputSimpleResponse r = (PinInputSimpleRequest.PinInputSimpleResponse) response;
                    if (r.getResultKey() == PinInputRespKey.CANCEL) {
                        return new PinInputEvent(false, true, null);
                    }
                    return new PinInputEvent(r.getRandomNum(), r.getPinBlock(), r.getEncryptLen(), null, null);
                }
            });
        }

        public void cancelPinInput() {
            if (input != null) {
                input.abort();
            }
        }
    }

    static class SecurityModuleImpl extends MEModule implements SecurityModule {
        SecurityModuleImpl(DeviceChannel channel) {
            super(channel, ModuleType.COMMON_SECURITY);
        }

        public GetDeviceInfo getDeviceInfo() {
            DeviceInfoRequest.DeviceInfoResponse r = (DeviceInfoRequest.DeviceInfoResponse) sendRequest(new DeviceInfoRequest());
            return new GetDeviceInfo(r.getSn(), null, r.getAppVersion(), r.getProdAllocation(), null, r.getFirmwareVersion(),
                    r.getKsn(), null, null, null, null, null, r.getCommandVersion());
        }
    }

    static class DeviceManagerModule extends MEModule implements DeviceManager {
        DeviceManagerModule(DeviceChannel channel) {
            super(channel, ModuleType.COMMON_DEVICEMANAGER);
        }

        public void reset() {
            sendRequest(new ResetRequest());
        }

        public UpdateAppOrFirmwareResult UpdateAppOrFirmware(UpdateAppState state, byte[] data) {
            AppUpdateRequest.AppUpdateResponse r = (AppUpdateRequest.AppUpdateResponse) sendRequest(new AppUpdateRequest(state, data));
            return new UpdateAppOrFirmwareResult(r.getState(), r.getCode(), r.getHash());
        }
    }

    static class PrinterModule extends MEModule implements Printer {
        PrinterModule(DeviceChannel channel) {
            super(channel, ModuleType.COMMON_PRINTER);
        }

        public PrinterStatus getStatus() {
            return ((PrinterStatusQuery.PrinterStatusResponse) sendRequest(new PrinterStatusQuery())).getPrinterStatus();
        }

        public void init() {
            sendRequest(new PrinterInitCommand());
        }

        public void print(String text, long timeout, TimeUnit unit) {
            sendRequestWithTimeout(new PrintDataCommand(text), timeout, unit);
        }
    }

    static class QPCardModuleImpl extends MEModule implements QPCardModule {
        QPCardModuleImpl(DeviceChannel channel) {
            super(channel, ModuleType.COMMON_NCCARD);
        }

        public QPCardResult powerOn(QPCardType type, int timeout) {
            QPCardDetectCommand.QPCardDetectResponse r = (QPCardDetectCommand.QPCardDetectResponse) sendRequest(new QPCardDetectCommand(type, timeout));
            QPCardResult result = new QPCardResult();
            result.setQpCardType(r.getNccardtype());
            result.setCardNO(r.getCardID());
            result.setATQA(r.getAtqa());
            return result;
        }

        public void poweroff(int index) {
            throw new DeviceRTException(-100, "power off is not supported by this reader");
        }

        public byte[] call(byte[] apdu, long timeout, TimeUnit unit) {
            return ((ApduCommand.ApduResponse) sendRequestWithTimeout(new ApduCommand(apdu), timeout, unit)).getData();
        }

        public void chooseCard(byte[] serialNo) {
            sendRequest(new QPSerialWriteCommand(serialNo));
        }

        public byte[] preventConflict() {
            return ((QPSerialReadCommand.QPSerialReadResponse) sendRequest(new QPSerialReadCommand())).getSerial();
        }

        public void authenticateByLoadedKey(QPKeyMode keyMode, byte[] serialNo, int block) {
            sendRequest(new QPAuthCommand(keyMode, serialNo, block));
        }

        public void authenticateByExtendKey(QPKeyMode keyMode, byte[] serialNo, int block, byte[] key) {
            sendRequest(new QPKeyedAuthCommand(keyMode, serialNo, block, key));
        }

        public void loadkey(QPKeyMode keyMode, int index) {
            sendRequest(new QPSaveFieldCommand(keyMode, index));
        }

        public void storeKey(QPKeyMode keyMode, int index, byte[] key) {
            sendRequest(new QPLoadKeyCommand(keyMode, index, key));
        }

        public byte[] readDataBlock(int block) {
            return ((QPReadDataCommand.QPReadDataResponse) sendRequest(new QPReadDataCommand(block))).getData();
        }

        public void writeDataBlock(int block, byte[] data) {
            sendRequest(new QPWriteDataCommand(block, data));
        }

        public void incrementOperation(int block, byte[] data) {
            sendRequest(new QPUpdateCommand(block, data));
        }

        public void decrementOperation(int block, byte[] data) {
            sendRequest(new QPWriteCommand(block, data));
        }
    }

    static class QPBOCModuleImpl extends MEModule implements QPBOCModule {
        QPBOCModuleImpl(DeviceChannel channel) {
            super(channel, ModuleType.COMMON_QPBOC);
        }

        public EmvTransInfo startQPBOC(Integer transType, Integer customType, BigDecimal amount, Integer timeout,
                                       TimeUnit unit, Boolean forceOnline) {
            return ((EmvTransRequest.EmvTransResponse) sendRequestWithTimeout(
                    new EmvTransRequest(new EmvTransParams(transType, customType, amount, forceOnline)), timeout, unit)).getTransInfo();
        }
    }
}
