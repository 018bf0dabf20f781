/*
 * Drives a card terminal reached over Bluetooth or an audio port, and reports progress to a state
 * listener and an EMV listener. Every device operation first calls connect(), which opens the
 * connection lazily under btStateLock and does nothing once the state is connected; module methods
 * then run on the caller's thread. A card read has a set order: setStartParameter fills dataMap,
 * then startLormeZa starts a worker thread that connects and runs swipCard. swipCard consumes
 * dataMap, waits on an EventWaiter for the reader and then branches on magnetic stripe, contact IC
 * or contactless. Results and failures go to fields shared across threads (errorMsg, cardData,
 * decodeResult), and Runnables posted through handler pass them to the listener. stopLormeZa
 * interrupts the worker threads and resets the device, and disconnect destroys the device.
 */
package com.fenvetix.lormeza6.bluetooth;

import android.content.Context;
import android.os.Handler;

import com.newland.me.MESeriesDriver;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.event.DeviceMenuEvent;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.keyboard.KeyBoard;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.lcd.LoadMenuResult;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtype.module.common.manage.DeviceManager;
import com.newland.mtype.module.common.manage.UpdateAppOrFirmwareResult;
import com.newland.mtype.module.common.manage.UpdateAppState;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.qpcard.QPCardModule;
import com.newland.mtype.module.common.qpcard.QPCardResult;
import com.newland.mtype.module.common.qpcard.QPCardType;
import com.newland.mtype.module.common.qpcard.QPKeyMode;
import com.newland.mtype.module.common.security.GetDeviceInfo;
import com.newland.mtype.module.common.security.SecurityModule;
import com.newland.mtype.module.common.storage.StorageResult;
import com.newland.mtype.module.common.swiper.ReadSwiperResult;
import com.newland.mtype.module.common.swiper.SwipRespCode;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtype.module.common.swiper.TradeShowMsg;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.audioport.AudioPortV100ConnParams;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 超级刷蓝牙设备控制器
 */

public final class LormeZaController {

    /** 刷卡附加信息的键 */
    public static final String SERVICECODE = "serviceCode";
    /**
     * Map key that pairs with SERVICECODE in getSwipeCardExtendData; both values exist only after
     * a successful magnetic-stripe decode.
     */
    public static final String EXPIRYDATE = "expiryDate";

    /** 交易显示内容 */
    private static final Integer APPOINT = 1;
    /** 自定义显示内容 */
    private static final Integer CUSTOM_MSG = 2;
    /**全屏显示内容*/
    private static final Integer CUSTOM_FULL= 3;
    /**
     * Keys 4 and 5 hold Integer trade types that swipCard copies into tradeType8583 and
     * tradeTypeCUS. Both must be set, together with ONLINE_FLAG, before an IC or contactless read
     * can start.
     */
    private static final Integer TRADE_TYPE_8583= 4;
    private static final Integer TRADE_TYPE_CUSTOM = 5;
    // 设备强制联机
    private static final Integer ONLINE_FLAG = 6;
    /**
     * setStartParameter has no type check for this key and falls into its accept-anything branch;
     * swipCard casts the stored value to Boolean and uses true when the key is absent.
     */
    private static final Integer IS_NEED_PASSWORD = 7;
    /**
     * 读写超时时间（秒）
     */
    private static final Integer TIMEOUT = 60;
    /**
     * 设备连接类型 无线蓝牙、音频接口
     */
    private CONNECTTYPE connectType;

    /**
     * find() succeeds when "btaddr:" followed by at least one letter, digit, hyphen or colon
     * appears in the string. Callers then drop the first seven characters, so "btaddr:AB:CD"
     * yields "AB:CD".
     */
    private static final Pattern BTADDR_PATTERN = Pattern.compile("btaddr:([A-Za-z0-9\\-\\:])");
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(LormeZaController.class);
    /**
     * Used only for BLUETOOTH connections; it stays null until the params constructor or
     * setConnectParams sets it, and it is read only at the next connect().
     */
    private String btaddr = null;

    /**
     * Passed to the driver on every connect attempt.
     */
    private Context context;
    /**
     * 数字金额
     */
    private static final String REGEX_AMOUNT = "^([1-9]\\d*|0)(\\.\\d{1,2})?$";
    /**
     * Set only by a successful driver.connect and set back to null by disconnect. Public module
     * methods call doConnect first, so they throw before they could use a null device.
     */
    private Device device;
    private DeviceDriver driver = new MESeriesDriver();
    /**
     * Created by each constructor, so it is bound to the Looper of the constructing thread. Every
     * listener notification is posted through it and runs on that thread, not on the worker
     * threads.
     */
    private Handler handler;
    /**
     * Changes only while btStateLock is held. connect proceeds only from STATE_DISCONNECTED, which
     * turns repeated connect() calls into no-ops once a connection is up.
     */
    private BTDeviceInnerState btstate = BTDeviceInnerState.STATE_DISCONNECTED;
    /**
     * Makes connect and disconnect mutually exclusive; this includes the disconnect triggered from
     * the connection-close event.
     */
    private final Object btStateLock = new Object();

    /**
     * May be null; every posted Runnable checks it before calling.
     */
    private LormeZaStateChangedListener listener;
    /**
     * May be null; each EMV bridge callback in swipCard checks it before forwarding.
     */
    private EmvControllerListener emvListener;

    /**
     * Service code from the last successful swipe. onDecodeCompleted clears it after notifying a
     * non-null listener.
     */
    private String serCode;
    /**
     * Expiry date from getExpiryDate; cardData gets its expiry from getValidateDate instead.
     */
    private String expiryDate;
    /**
     * 设置参数的数据暂存
     */
    private Map<Integer, Object> dataMap = new HashMap<Integer, Object>();

    /**
     * Moves IDLE → RECORDING when the reader opens, then → DECODING when swipe data arrives; only
     * stopLormeZa puts it back to IDLE.
     */
    private LormeZaControllerState lormeZaState = LormeZaControllerState.STATE_IDLE;

    /**
     * The most recently started worker threads; stopLormeZa interrupts each one and clears the
     * reference.
     */
    private Thread mainThread;
    private Thread pinInputThread;
    private Thread secondIssuanceThread;
    /**
     * Each successful swipe decode or PIN entry replaces it with a new object. Posted Runnables
     * read it when they run on the handler thread, not at the moment they were posted.
     */
    private CardData cardData;
    /**
     * swipCard assigns only DECODE_SWIPE_FAIL. The audio forwarder posts onDecodeError without
     * assigning it, so the listener receives the last stored value.
     */
    private DecodeResult decodeResult;
    /**
     * Created on each contact IC read and kept afterwards; PIN cancellation, SecondIssuanceThread
     * and cancelEmv use it.
     */
    private EmvTransController controller;
    /**
     * Cleared at the start of every read and by stopLormeZa, and set only in the contact IC
     * branch; PIN cancellation uses it to decide whether to cancel EMV.
     */
    private Boolean isICcardTrade = false;
    /**
     * Chooses which driver call variant reader, swiper and PIN input use; it is read each time an
     * operation runs.
     */
    private CommandProtocolVer cmdVersion = CommandProtocolVer.VERSION_ONE;
    /**
     * Reaches only the Bluetooth connection parameters; it is null unless the five-argument
     * constructor was used.
     */
    private DeviceEventListener<DeviceMenuEvent> menuListener;
    /**
     * A single shared message. Each failure path assigns it just before posting onError, which
     * reads it only when that Runnable runs.
     */
    private String errorMsg;
    // 磁条卡 1，IC卡 2，非接卡 3
    private int cardType = 1;
    /**
     * Reassigned from dataMap on every read that has parameters; it becomes null when key 4 was
     * not set for that read.
     */
    private Integer tradeType8583;

    /**
     * Reassigned the same way from key 5.
     */
    private Integer tradeTypeCUS;

    //true 联机交易  false 脱机交易
    private Boolean forceOnline;
    /**
     * Bypass flag for VERSION_THREE PIN input. swipCard sets it from dataMap, and pinInput then
     * forces it to true for stripe and contact cards.
     */
    private Boolean isNeedPassWord;

    /**
     * Defaults to Bluetooth with no address, so setConnectParams must supply one before any device
     * operation.
     */
    public LormeZaController(Context context, LormeZaStateChangedListener listener, EmvControllerListener emvListener) throws Exception {
        this.context = context;
        this.listener = listener;
        this.emvListener = emvListener;
        this.handler = new Handler();
        this.cardData = null;
        this.connectType = CONNECTTYPE.BLUETOOTH;
        this.dataMap.clear();
    }

    /**
     * Lets the caller choose the transport; AUDIO needs no Bluetooth address.
     */
    public LormeZaController(Context context, LormeZaStateChangedListener listener, EmvControllerListener emvListener,
            CONNECTTYPE connectType) throws Exception {
        this.context = context;
        this.listener = listener;
        this.emvListener = emvListener;
        this.connectType = connectType;
        this.handler = new Handler();
        this.cardData = null;
        this.dataMap.clear();
    }

    /**
     * Also takes a menu event listener, which connect hands to the Bluetooth connection
     * parameters.
     */
    public LormeZaController(Context context, LormeZaStateChangedListener listener, EmvControllerListener emvListener,
            CONNECTTYPE connectType,
            DeviceEventListener<DeviceMenuEvent> menuListener) throws Exception {
        this.context = context;
        this.listener = listener;
        this.emvListener = emvListener;
        this.connectType = connectType;

        this.menuListener = menuListener;
        this.handler = new Handler();
        this.cardData = null;
        this.dataMap.clear();
    }

    /**
     * @param context
     * @param params 连接数据 目前就蓝牙地址 格式为：btaddr:xx:xx:xx:xx:xx:xx
     * @param listener 状态监听器
     * @param emvListener EMV 回调监听器
     * @throws Exception
     */
    public LormeZaController(Context context, String[] params, LormeZaStateChangedListener listener,
            EmvControllerListener emvListener) throws Exception {

        // The check runs before any field is assigned, so a rejected call leaves no partly built
        // controller.
        if (params.length != 1) {
            throw new IllegalArgumentException("params length should be 1!");
        }
        Matcher matcher = BTADDR_PATTERN.matcher(params[0]);
        if (matcher.find()) {
            // Drops the seven-character "btaddr:" prefix to keep the address.
            this.btaddr = params[0].substring(7);
        } else {
            throw new IllegalArgumentException("illegal format:" + params[0]);
        }

        this.context = context;
        this.listener = listener;
        this.emvListener = emvListener;
        this.handler = new Handler();
        this.cardData = null;
        this.connectType = CONNECTTYPE.BLUETOOTH;
        this.dataMap.clear();
    }

    /**
     * Opens the device connection unless one exists. It holds btStateLock for the whole attempt,
     * so concurrent callers wait and then find the state connected and return.
     */
    private void connect() throws Exception {

        synchronized (btStateLock) {
            // The early return is what lets every operation call connect() first without
            // reconnecting each time.
            if (BTDeviceInnerState.STATE_DISCONNECTED != btstate) {
                logger.info("illegal bt state to connect!" + btstate);
                return;
            }
            try {
                DeviceConnParams connParams;
                switch (connectType) {
                    case BLUETOOTH:
                        if (btaddr == null) {
                            errorMsg = "请先设置蓝牙地址";
                            handler.post(onError);
                        }
                        connParams = new BlueToothV100ConnParams(btaddr, menuListener);
                        ((BlueToothV100ConnParams)connParams).setUsingInsecure(true);
                        break;
                    case AUDIO:
                        // The audio transport reports plug, timeout and error events through the
                        // forwarder, which reposts them to this controller's listener.
                        connParams = new AudioPortV100ConnParams(new LormeZaStateForwarder());
                        break;
                    default:
                        // CONNECTTYPE has only BLUETOOTH and AUDIO, so this branch is reached only
                        // for a connection type neither case handles.
                        throw new RuntimeException("错误的连接方式");
                }
                // device is assigned only if driver.connect returns normally. The anonymous
                // listener handles the connection events the driver delivers afterwards.
                device = driver.connect(context, connParams, new DeviceEventListener() {
                    @Override
                    public Handler getUIHandler() {
                        return null;
                    }

                    @Override
                    public void onEvent(DeviceEvent event, Handler handler) {
                        onConnectionClosed((ConnectionCloseEvent) event, handler);
                    }

                    // Posts the disconnected notice first, then tears down through disconnect,
                    // which resets btstate so the next operation reconnects.
                    private void onConnectionClosed(ConnectionCloseEvent connectionCloseEvent, Handler handler) {
                        LormeZaController.this.handler.post(onDeviceDisconnected);
                        // if unexpected connection closed event occurs,
                        // we should destroy the bt device
                        disconnect();
                    }
                });

                logger.debug("connect to bt device success!" + btaddr);
                // Marked connected only after the driver returned, and still under the lock, so a
                // waiting caller sees the final state.
                btstate = BTDeviceInnerState.STATE_CONNECTED;

                try {
                    // A separate try keeps a failure to post this notice out of the outer catch,
                    // which would otherwise mark a working connection as disconnected.
                    handler.post(onDeviceConnected);
                } catch (Exception e) {
                    logger.error("notify onDeviceConnected event failed!", e);
                }
            } catch (Throwable e) {
                // Any failure resets the state to disconnected. Exceptions and Errors are rethrown
                // unchanged, so callers see the driver's own exception type.
                logger.error("connect to bt device failed!", e);
                btstate = BTDeviceInnerState.STATE_DISCONNECTED;
                if (e instanceof Exception) {
                    throw (Exception) e;
                } else if (e instanceof Error) {
                    throw (Error) e;
                }
            }
        }
    }

    /**
     * Stops running work (stopLormeZa also sends the device a reset), then destroys the device.
     * The nested finally blocks clear device and set STATE_DISCONNECTED even if stopping or
     * destroying throws.
     */
    private void disconnect() {
        synchronized (btStateLock) {
            try {
                try {
                    stopLormeZa();
                } catch (Exception e) {
                    logger.info("stopLormeZa failed", e);
                }
            } finally {
                // destroy bt device anyway.
                try {
                    // destroy is called only on a device that is still alive; a dead one is just
                    // dropped.
                    if (device != null && device.isAlive()) {
                        device.destroy();
                    }
                    device = null;
                } catch (Exception e) {
                    logger.info("failed to destroy bt device!", e);
                }finally{
                    device = null;
                    btstate = BTDeviceInnerState.STATE_DISCONNECTED;
                }
            }
        }
    }

    /**
     * Unchecked wrapper around connect for the public module methods. On failure it posts onError
     * and throws IllegalStateException, so the caller's following device access never runs.
     */
    private void doConnect() {
        try {
            connect();
        } catch (Exception e) {
            e.printStackTrace();
            errorMsg = "设备连接失败!";
            handler.post(onError);
            throw new IllegalStateException(errorMsg, e);
        }
    }

    /**
     * Connects again and rethrows a failure as a checked exception. Public callers call doConnect
     * first, so here connect normally returns at its state check.
     */
    private com.newland.me.b.b.EmvModule getEmvModule() throws Exception {
        try {
            connect();
        } catch (Exception e) {
            e.printStackTrace();
            errorMsg = "设备连接失败!";
            handler.post(onError);
            throw e;
        }
        return (com.newland.me.b.b.EmvModule) device.getStandardModule(ModuleType.COMMON_EMV);
    }
    /**
     * Returns null after posting onError when connecting fails; the contactless branch of swipCard
     * stops on null.
     */
    private QPBOCModule getQPBOCModule() {
        try {
            connect();
        } catch (Exception e) {
            e.printStackTrace();
            errorMsg = "设备连接失败!";
            handler.post(onError);
            return null;
        }
        return (QPBOCModule) device.getStandardModule(ModuleType.COMMON_QPBOC);
    }

    /**
     * pin输入
     * 
     */

    private void pinInput() {
        // 是否允许旁路：磁条卡、IC卡为 true；非接卡取设置值，未设置时为 true

        switch (cardType) {
            case 1:
                logger.debug("-----------pinInput cardType----------磁条卡");
                isNeedPassWord = true;
                break;
            case 2:
                logger.debug("-----------pinInput cardType----------IC卡");
                isNeedPassWord = true;
                break;
            case 3:
                logger.debug("-----------pinInput cardType----------非接卡");
                // A contactless card keeps the value swipCard took from dataMap; it is null only
                // if no read has set it, and then true is used.
                Boolean flag = isNeedPassWord != null ? isNeedPassWord : true;
                isNeedPassWord = flag;
                break;
        }
        // Posted before the PIN module is fetched, so the listener hears the waiting notice even
        // if starting PIN input fails afterwards.
        handler.post(onWaitingForPinEnter);
        logger.debug("-----------pinInput isNeedPassWord----------" + isNeedPassWord);
        // Expects a connected device; PinInputThread calls connect() before calling this.
        PinInput pin = (PinInput) device.getStandardModule(ModuleType.COMMON_PININPUT);
        // The branches are tested in order: user cancel, success, exception, then failure. An
        // event that matches none of them produces no notification.
        DeviceEventListener<PinInputEvent> pinListener = new DeviceEventListener<PinInputEvent>() {
            @Override
            public Handler getUIHandler() {
                return null;
            }

            // 密码输入基类回调PinInputEvent
            @Override
            public void onEvent(PinInputEvent event, Handler eventHandler) {
                try {
                    // 判断是否为用户取消：event.isUserCanceled()
                    if (event.isUserCanceled()) {
                        logger.debug("-----------pinInput isUserCanceled----------");
                        //终止交易
                        if (isICcardTrade) {
                            // EMV is cancelled only when the current read was a contact IC card,
                            // because only that branch creates controller.
                            controller.cancelEmv();
                        }
                        handler.post(onInterrupted);
                    }
                    // 判断输入结果：event.isSuccess()
                    else if (event.isSuccess()) {
                        logger.debug("-----------pinInput event.isSuccess()----------");
                        // PIN results go into a new CardData, which replaces whatever swipe data
                        // the field held.
                        cardData = new CardData();
                        byte[] randomNumber = event.getRandomNum();
                        byte[] encribedPIN = event.getEncrypPin();

                        // The random number and encrypted PIN bytes are sent to the listener as
                        // hex strings built by ISOUtils.hexString.
                        cardData.setRandomNumber(ISOUtils.hexString(randomNumber));
                        cardData.setPIN(ISOUtils.hexString(encribedPIN));
                        cardData.setPinLength(event.getInputLen());
                        cardData.setMac(event.getMac());
                        cardData.setMacRandom(event.getMacRandom());
                        handler.post(onPinInputCompleted);
                    }
                    // 判断是否有异常，比如超时等
                    else if (event.getException() != null) {
                        // A timeout returns right after onTimeout, so no onError follows it; any
                        // other exception only logs here and then reaches the onError below.
                        if (event.getException() instanceof ProcessTimeoutException) {
                            handler.post(onTimeout);
                            logger.debug("-----------pinInput  ProcessTimeoutException----------");
                            return;
                        } else {
                            logger.debug("-----------pinInput  event.getException()----------" + event.getException());
                        }

                        errorMsg = "密码输入失败!";
                        handler.post(onError);
                    }
                    // 判断回调是否为失败
                    else if (event.isFailed()) {
                        logger.debug("-----------pinInput  event.isFailed()----------");
                        errorMsg = "密码输入失败!";
                        handler.post(onError);
                    }
                } catch (Exception e) {
                    // Exceptions thrown inside the callback are printed only and never reach the
                    // listener.
                    e.printStackTrace();
                }
            }
        };

        try {
            // VERSION_TWO and VERSION_THREE call startPinInput, and only VERSION_THREE also passes
            // the bypass flag. VERSION_ONE and any other version use the non-blocking variant; all
            // of them wait at most TIMEOUT seconds.
            switch (cmdVersion) {
                case VERSION_TWO:
                    logger.debug("-----------pinInput  cmdVersion  VERSION_TWO");
                    pin.startPinInput(12, TIMEOUT, TimeUnit.SECONDS, pinListener);
                    break;
                case VERSION_THREE:
                    logger.debug("-----------pinInput  cmdVersion  VERSION_THREE");
                    // 调用基类PinInput方法startPinInput,传入是否允许旁路（true 允许   可以不输入密码）
                    pin.startPinInput(12, TIMEOUT, TimeUnit.SECONDS, pinListener, isNeedPassWord);
                    break;
                case VERSION_ONE:
                    logger.debug("-----------pinInput  cmdVersion  VERSION_ONE");
                    // 调用基类PinInput方法startPinInputWithNonBlock,传入了超时时间，和回调函数等信息
                    pin.startPinInputWithNonBlock(12, TIMEOUT, TimeUnit.SECONDS, pinListener);
                    break;
                default:
                    pin.startPinInputWithNonBlock(12, TIMEOUT, TimeUnit.SECONDS, pinListener);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A timeout thrown while starting, rather than delivered as an event, is still
            // reported as onTimeout.
            if (e instanceof ProcessTimeoutException) {
                handler.post(onTimeout);
            } else {
                errorMsg = "密码输入失败!";
                handler.post(onError);
            }
        }
    }

    /**
     * 读卡
     * 
     */
    private void swipCard(String amout, ModuleType[] types, byte[] pBOCTag, byte[] pBOCValue, byte[] qPBOCTag) {
        // Reset first so that only the contact IC branch of this read can set it.
        isICcardTrade = false;
        String errorString = null;
        BigDecimal amoutb = null;
        // A null or blank amount leaves amoutb null, and null is what the reader and EMV calls
        // receive. Otherwise "12.5" and "0.99" pass, while "012", "1.234" and "-1" are rejected
        // with onError.
        if (amout != null && !amout.trim().equals("")) {
            // 判断输入是否有误
            Pattern p = Pattern.compile(REGEX_AMOUNT);
            if (!p.matcher(amout).matches()) {
                errorMsg = "金额输入有误!";
                handler.post(onError);
                return;
            }
            // 金额BigDecimal
            amoutb = new BigDecimal(amout.trim());
        }
        // A missing reader module skips everything below and ends in the shared error tail.
        CardReader reader = (CardReader) device.getStandardModule(ModuleType.COMMON_CARDREADER);
        if (reader == null) {
            errorString = "开启读卡器失败!";
        } else {
            lormeZaState = LormeZaControllerState.STATE_RECORDING;
            handler.post(onWaitingForCardSwipe);

            // A new one-shot waiter for each read; this worker thread blocks on it until the
            // reader reports.
            final EventWaiter<OpenCardReaderEvent> waiter = new EventWaiter<OpenCardReaderEvent>();
            // With no parameters set, the read stops with "交易信息未设置!". Because the map is cleared
            // after use, setStartParameter must be called again before each startLormeZa.
            if (!dataMap.isEmpty()) {//预设指令
                String appoint = null;
                String fullScreenMsg = null;
                TradeShowMsg tradeShowMsg = null;
                // When both a trade-name key and CUSTOM_FULL are present, appoint and
                // fullScreenMsg are both kept, but tradeShowMsg comes from whichever key the loop
                // visits last.
                for (Integer flag : dataMap.keySet()) {
                    if (flag == APPOINT || flag == CUSTOM_MSG ) {
                        // 交易显示内容，"1"/"2"/"3" 转为对应的交易名称
                        appoint = (String) dataMap.get(flag);
                        if(appoint.equals("1")){
                            appoint = "收款";
                        }else if(appoint.equals("2")){
                            appoint = "交易撤销";
                        }else if(appoint.equals("3")){
                            appoint = "余额查询";
                        }
                        // A trade name or custom message is shown in the default layout;
                        // CUSTOM_FULL switches to full-screen display below.
                        tradeShowMsg = TradeShowMsg.DEFAULT_MSG;
                    }else if (flag == CUSTOM_FULL){
                        /**全屏显示的文字*/
                        fullScreenMsg = (String) dataMap.get(flag);
                        tradeShowMsg = TradeShowMsg.FULLSCREEN_MSG;
                    }
                }

                // A key that is absent gives null here, and null later blocks the IC and
                // contactless branches with an error.
                tradeType8583 = (Integer) dataMap.get(TRADE_TYPE_8583);
                tradeTypeCUS= (Integer) dataMap.get(TRADE_TYPE_CUSTOM);
                forceOnline = (Boolean) dataMap.get(ONLINE_FLAG);
                isNeedPassWord = dataMap.get(IS_NEED_PASSWORD) != null ? (Boolean) dataMap.get(IS_NEED_PASSWORD) : true;
                // Clearing makes each read use its parameters once; a value passed for key 7 lives
                // on only through isNeedPassWord.
                dataMap.clear();

                try {
                    // Only VERSION_TWO passes the PBOC tag and value arrays; every other version
                    // ignores them.
                    switch (cmdVersion) {
                        case VERSION_TWO:
                            reader.openCardReader(types, TIMEOUT, TimeUnit.SECONDS, tradeShowMsg, appoint, amoutb, fullScreenMsg,
                            pBOCTag, pBOCValue, qPBOCTag, waiter);
                            break;
                        default:
                            reader.openCardReader(types, TIMEOUT, TimeUnit.SECONDS, tradeShowMsg, appoint, amoutb, fullScreenMsg, waiter);
                            break;
                    }
                    // Blocks until the reader event arrives. An interrupt from stopLormeZa ends
                    // the wait with InterruptedException, which is reported as onInterrupted.
                    waiter.awaitEvent();
                } catch (Exception e) {
                    // 取消读卡
                    reader.cancelCardRead();
                    if (e instanceof ProcessTimeoutException) {
                        handler.post(onTimeout);
                        return;
                    } else if (e instanceof InterruptedException) {
                        handler.post(onInterrupted);
                        return;
                    }
                    errorMsg = "打开读卡器失败!";
                    handler.post(onError);
                    return;
                }

                // The waiter stored the event before waking this thread, so it is available here.
                OpenCardReaderEvent readerEvent = waiter.event;
                if (readerEvent != null) {
                    // Only a timeout ends the read at this point; any other exception falls
                    // through to the cancel and success checks below.
                    if (readerEvent.getException() != null) {

                        if (readerEvent.getException() instanceof ProcessTimeoutException) {
                            handler.post(onTimeout);
                            return;
                        }

                    }

                    ModuleType[] openedReaders = readerEvent.getOpenedCardReaders();
                    // A user cancel, or an event that opened no reader, counts as an interruption
                    // rather than an error.
                    if (readerEvent.isUserCanceled() || openedReaders == null || openedReaders.length <= 0) {
                        handler.post(onInterrupted);
                        return;
                    }
                    if (readerEvent.isSuccess()) {
                        handler.post(onCardSwipeDetected);
                        // Only the first opened reader decides the branch.
                        ModuleType moduleType = openedReaders[0];
                        switch (moduleType) {
                            // 磁条卡读卡
                            case COMMON_SWIPER:
                                cardType = 1;
                                Swiper swiper = (Swiper) device.getStandardModule(ModuleType.COMMON_SWIPER);
                                // 加解密Mask
                                byte[] swipeMask = { 0x00, 0x00, 0x00, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
                                        (byte) 0xff, 0x00, 0x00 };
                                ReadSwiperResult swiperResult = null;
                                // Requests all three tracks; the decode checks below need track 2
                                // and tracks 2/3.
                                SwiperReadModel[] models = new SwiperReadModel[] { SwiperReadModel.READ_FIRST_TRACK,
                                        SwiperReadModel.READ_SECOND_TRACK, SwiperReadModel.READ_THIRD_TRACK };
                                try {
                                    switch (cmdVersion) {
                                        case VERSION_TWO:
                                            // VERSION_TWO uses readTrackWithFactor; every other
                                            // version uses readTrack with the same models and
                                            // mask.
                                            swiperResult = swiper.readTrackWithFactor(models, swipeMask);
                                            break;
                                        default:
                                            swiperResult = swiper.readTrack(models, swipeMask);
                                            break;
                                    }
                                } catch (Exception e) {
                                    if (e instanceof ProcessTimeoutException) {
                                        handler.post(onTimeout);
                                        return;
                                    }
                                    // break leaves the switch with errorString set, so the shared
                                    // tail at the end reports this failure.
                                    errorString = "读取磁条卡信息失败!";
                                    break;
                                }
                                // The state becomes DECODING, and the listener is told so, before
                                // the result code is checked.
                                lormeZaState = LormeZaControllerState.STATE_DECODING;
                                handler.post(onDecodingStart);
                                if (swiperResult.getResultCode() == SwipRespCode.SUCCESS) {// 解析成功

                                    // E and F are turned into 0 before the digit check, so
                                    // "6222EEEE1234F" is tested as "6222000012340". Any other
                                    // non-digit fails the decode.
                                    String cardNo = swiperResult.getPan().replace("E", "0").replace("F",
                                            "0");
                                    Pattern pat = Pattern.compile("[0-9]*");
                                    if (!pat.matcher(cardNo).matches()) {
                                        decodeResult = DecodeResult.DECODE_SWIPE_FAIL;
                                        handler.post(onDecodeError);
                                        return;
                                    }
                                    // Track 2 length must be within 19 to 37 inclusive; 18 or 38
                                    // fails the decode.
                                    if (swiperResult.getSecondTrackLen() < 19
                                            || swiperResult.getSecondTrackLen() > 37) {
                                        decodeResult = DecodeResult.DECODE_SWIPE_FAIL;
                                        handler.post(onDecodeError);
                                        return;
                                    }
                                    // The combined track 2/3 data must be at least 16 bytes long.
                                    if (swiperResult.getSecondThirdTrackData().length < 16) {
                                        decodeResult = DecodeResult.DECODE_SWIPE_FAIL;
                                        handler.post(onDecodeError);
                                        return;
                                    }
                                    // The service code and the expiry date must be digits only;
                                    // the pattern also accepts an empty string.
                                    if (!pat.matcher(swiperResult.getServiceCode()).matches()
                                            || !pat.matcher(swiperResult.getExpiryDate()).matches()) {
                                        decodeResult = DecodeResult.DECODE_SWIPE_FAIL;
                                        handler.post(onDecodeError);
                                        return;
                                    }

                                    cardData = new CardData();
                                    // KSN is a hex string, or null when the reader returned none.
                                    cardData.setKsn(swiperResult.getKsn() == null ? null
                                            : ISOUtils.hexString(swiperResult.getKsn()));
                                    cardData.setSecondThirdTrackData(
                                            ISOUtils.hexString(swiperResult.getSecondThirdTrackData()));

                                    // A missing track 1 is stored as "", so the listener's
                                    // encTracks starts with "@".
                                    if (swiperResult.getFirstTrackData() != null) {
                                        cardData.setFirstTrackData(
                                                ISOUtils.hexString(swiperResult.getFirstTrackData()));
                                    } else {
                                        cardData.setFirstTrackData("");
                                    }

                                    cardData.setTrack1Length(swiperResult.getFistTrackLen());
                                    cardData.setTrack2Length(swiperResult.getSecondTrackLen());
                                    cardData.setTrack3Length(swiperResult.getThirdTrackLen());

                                    cardData.setRandomNumber(ISOUtils.hexString(swiperResult.getRandom()));

                                    // Masking turns E into '*' and drops F: "6222EEEE1234F"
                                    // becomes "6222****1234".
                                    String pan = swiperResult.getPan();
                                    if (null != pan) {
                                        pan = pan.replace("E", "*").replace("F", "");
                                    }
                                    cardData.setMaskedPAN(pan);

                                    cardData.setExpiryDate(swiperResult.getValidateDate());

                                    // Kept for getSwipeCardExtendData until the posted
                                    // onDecodeCompleted has notified the listener.
                                    serCode = swiperResult.getServiceCode();
                                    expiryDate = swiperResult.getExpiryDate();
                                    handler.post(onDecodeCompleted);
                                } else {

                                    decodeResult = DecodeResult.DECODE_SWIPE_FAIL;
                                    handler.post(onDecodeError);
                                }
                                break;

                            // 接触式IC卡读卡
                            case COMMON_ICCARD:
                                // Contact IC cards go through a new EMV transaction controller on
                                // each read.
                                cardType = 2;
                                isICcardTrade = true;
                                // The bridge forwards finish, fallback and online requests to
                                // emvListener and turns driver errors into onError. The PIN entry,
                                // application selection and transfer confirmation callbacks are
                                // empty, so those requests are not forwarded.
                                controller = ((com.newland.me.b.b.EmvModule) device.getStandardModule(ModuleType.COMMON_EMV)).getEmvTransController(
                                        new com.newland.mtype.module.common.emv.EmvControllerListener() {

                                            @Override
                                            public void onEmvFinished(boolean isSuccess, EmvTransInfo emvTransInfo) throws Exception {
                                                if (emvListener != null) {
                                                    emvListener.onEmvFinished(isSuccess, emvTransInfo);
                                                }
                                            }

                                            @Override
                                            public void onError(EmvTransController transController, Exception exception) {

                                                if (exception != null) {
                                                    errorMsg = exception.getMessage();
                                                    handler.post(onError);
                                                }

                                            }

                                            @Override
                                            public void onFallback(EmvTransInfo emvTransInfo) throws Exception {
                                                if (emvListener != null)
                                                    emvListener.onFallback(emvTransInfo);
                                            }

                                            @Override
                                            public void onRequestOnline(EmvTransController transController, EmvTransInfo emvTransInfo)
                                                    throws Exception {
                                                if (emvListener != null)
                                                    emvListener.onRequestOnline(emvTransInfo);
                                            }

                                            @Override
                                            public void onRequestPinEntry(EmvTransController transController, EmvTransInfo emvTransInfo)
                                                    throws Exception {

                                            }

                                            @Override
                                            public void onRequestSelectApplication(EmvTransController transController,
                                                    EmvTransInfo emvTransInfo) throws Exception {

                                            }

                                            @Override
                                            public void onRequestTransferConfirm(EmvTransController transController,
                                                    EmvTransInfo emvTransInfo) throws Exception {
                                            }
                                        });

                                // All three parameters must have been in dataMap for this read.
                                // Otherwise the read ends with an error and no EMV transaction
                                // starts.
                                if(tradeType8583!= null && tradeTypeCUS != null && forceOnline != null){
                                    logger.debug("-----COMMON_ICCARD  tradeType98583=" + tradeType8583);
                                    logger.debug("-----COMMON_ICCARD  tradeTypeCUS=" + tradeTypeCUS);
                                    logger.debug("-----COMMON_ICCARD  forceOnline=" + forceOnline);
                                    logger.debug("-----COMMON_ICCARD  isNeedPassWord=" + isNeedPassWord);
                                    // The transaction result arrives later through the bridge
                                    // callbacks above, not through this call.
                                    controller.startEmv(tradeType8583,tradeTypeCUS,amoutb,forceOnline);
                                }else{
                                    errorMsg = "ic卡交易请先设置交易类型!";
                                    handler.post(onError);
                                    return;
                                }
                                break;
                            case COMMON_NCCARD:
                                logger.debug("-----COMMON_NCCARD----");
                                // Contactless cards need the same three parameters as contact IC
                                // cards.
                                cardType = 3;
                                if(tradeType8583!= null && tradeTypeCUS != null && forceOnline != null){
                                    logger.debug("-----COMMON_NCCARD  tradeType98583=" + tradeType8583);
                                    logger.debug("-----COMMON_NCCARD  tradeTypeCUS=" + tradeTypeCUS);
                                    logger.debug("-----COMMON_NCCARD  forceOnline=" + forceOnline);
                                    logger.debug("-----COMMON_NCCARD  isNeedPassWord=" + isNeedPassWord);
                                    //调用start方法
                                    QPBOCModule qpbocModule = getQPBOCModule();
                                    if (qpbocModule == null) {
                                        return;
                                    }
                                    // startQPBOC returns the transaction info directly. It goes to
                                    // onQPBOCFinished on this worker thread, not through handler.
                                    EmvTransInfo emvTransInfo = qpbocModule.startQPBOC(tradeType8583,tradeTypeCUS,amoutb,TIMEOUT,TimeUnit.SECONDS,forceOnline);
                                    if (emvListener != null)
                                        emvListener.onQPBOCFinished(emvTransInfo);

                                }else{
                                    errorMsg = "ic卡交易请先设置交易类型!";
                                    logger.debug("-----ic卡交易请先设置交易类型!----");
                                    handler.post(onError);
                                    return;
                                }
                                break;
                            default:
                                // Any other reader type leaves errorString set and ends in the
                                // shared error tail.
                                errorString = "不支持的刷卡类型!";
                                break;
                        }
                        // 没有错误信息时读卡流程已结束
                        if (errorString == null) {
                            return;
                        }
                    } else {
                        errorMsg = "打开读卡器失败!";
                        handler.post(onError);
                        return;
                    }
                } else {
                    errorMsg = "打开读卡器失败!";
                    handler.post(onError);
                    return;
                }
            } else {
                errorString = "交易信息未设置!";
            }
        }
        // Shared tail for a missing reader module, missing parameters, a failed stripe read or an
        // unsupported reader type.
        this.errorMsg = errorString;
        handler.post(onError);
    }

    // /////////////////////////////////////回调///////////////////////////////////////
    private Runnable onDevicePlugged = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                listener.onDevicePlugged();
            }
        }
    };

    private Runnable onDeviceConnected = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                listener.onDeviceConnected();
            }
        }
    };

    private Runnable onWaitingForDevice = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                listener.onWaitingForDevice();
            }
        }
    };

    private Runnable onDeviceUnplugged = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                listener.onDeviceUnplugged();
            }
        }
    };

    private Runnable onWaitingForCardSwipe = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                listener.onWaitingForCardSwipe();
            }
        }
    };

    private Runnable onWaitingForPinEnter = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                listener.onWaitingForPinEnter();
            }
        }
    };

    /**
     * errorMsg is read when this runs, not when it was posted.
     */
    private Runnable onError = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                listener.onError(errorMsg);
            }
        }
    };

    private Runnable onInterrupted = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                listener.onInterrupted();
            }
        }
    };

    private Runnable onTimeout = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                listener.onTimeout();
            }
        }
    };

    private Runnable onDecodeCompleted = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                // formatID and cardHolderName are always empty. encTracks is the track 1 hex, then
                // "@", then the track 2/3 hex.
                listener.onDecodeCompleted("", cardData.getKsn(),
                        cardData.getFirstTrackData() + "@" + cardData.getSecondThirdTrackData(),
                        cardData.getTrack1Length(), cardData.getTrack2Length(), cardData.getTrack3Length(),
                        cardData.getRandomNumber(), cardData.getMaskedPAN(), cardData.getExpiryDate(),
                        "");
                // Cleared only after the listener returns, and only when a listener is set.
                // getSwipeCardExtendData therefore returns the swipe's values while
                // listener.onDecodeCompleted runs, for example.
                serCode = null;
                expiryDate = null;
            }
        }
    };

    private Runnable onPinInputCompleted = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                // Reads the CardData that the PIN branch built, so it has to run after a
                // successful PIN event.
                listener.onPinInputCompleted(cardData.getRandomNumber(), cardData.getPIN(),
                        cardData.getPinLength(), cardData.getMacRandom(), cardData.getMac());
            }
        }
    };

    private Runnable onDecodeError = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                // Passes whatever decodeResult holds when this runs.
                listener.onDecodeError(decodeResult);
            }
        }
    };

    private Runnable onDecodingStart = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                listener.onDecodingStart();
            }
        }
    };

    private Runnable onCardSwipeDetected = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                listener.onCardSwipeDetected();
            }
        }
    };

    private Runnable onNoDeviceDetected = new Runnable() {
        @Override
        public void run() {
            if (null != listener) {
                listener.onNoDeviceDetected();
            }
        }
    };

    /**
     * Posted when the connection-close event arrives, before disconnect tears the device down.
     */
    private Runnable onDeviceDisconnected = new Runnable() {

        @Override
        public void run() {
            if (null != listener) {
                listener.onDeviceDisconnected();
            }
        }
    };

    /**
     * 音频接口设备的状态转发到本控制器的回调
     */
    private class LormeZaStateForwarder implements com.lormeza.driver.LormeZaController.LormeZaStateChangedListener {

        /**
         * The driver's decode result is ignored; the listener gets this controller's last stored
         * decodeResult.
         */
        @Override
        public void onDecodeError(com.lormeza.driver.LormeZaController.DecodeResult decodeResult) {
            handler.post(onDecodeError);
        }

        @Override
        public void onDevicePlugged() {
            handler.post(onDevicePlugged);
        }

        /**
         * Device ready has no counterpart in this controller's listener, so it is dropped.
         */
        @Override
        public void onDeviceReady() {

        }

        @Override
        public void onDeviceUnplugged() {
            handler.post(onDeviceUnplugged);
        }

        /**
         * The error code is dropped; only the message reaches the listener through the shared
         * errorMsg.
         */
        @Override
        public void onError(int errorCode, String errorMsg) {
            LormeZaController.this.errorMsg = errorMsg;
            handler.post(onError);
        }

        @Override
        public void onInterrupted() {
            handler.post(onInterrupted);
        }

        @Override
        public void onNoDeviceDetected() {
            handler.post(onNoDeviceDetected);
        }

        /**
         * Raw audio data is not passed on.
         */
        @Override
        public void onReceivedData(byte[] data, int length) {

        }

        /**
         * The timeout value is dropped; the listener only learns that a timeout happened.
         */
        @Override
        public void onTimeout(int timeout) {
            handler.post(onTimeout);
        }

        @Override
        public void onWaitingForDevice() {
            handler.post(onWaitingForDevice);
        }

    }

    /**
     * pin输入线程
     */
    private class PinInputThread extends Thread {
        /**
         * Connects on this thread before PIN entry. pinInput handles its own failures, so this
         * catch mostly sees connect failures.
         */
        @Override
        public void run() {
            try {
                connect();
                pinInput();
            } catch (Exception e) {
                errorMsg = "pin输入失败!";
                handler.post(onError);
            }
        }
    }

    /**
     * 二次发卡线程
     */
    private class SecondIssuanceThread extends Thread {
        private SecondIssuanceRequest request;

        public SecondIssuanceThread(SecondIssuanceRequest request) {
            this.request = request;
        }

        /**
         * Needs the EMV controller from an earlier contact IC read; it checks for that before
         * trying to connect.
         */
        @Override
        public void run() {
            if (controller == null) {
                errorMsg = "EmvTransController is null!";
                handler.post(onError);
                return;
            }
            try {
                connect();
                // Runs second issuance on the controller created by the last IC read; a failure
                // becomes onError with the exception message.
                controller.secondIssuance(request);
            } catch (Exception e) {
                errorMsg = "pboc second issuance failed!" + e.getMessage();
                handler.post(onError);
            }
        }
    }

    public static enum DecodeResult {

        /**
         * swipCard assigns only DECODE_SWIPE_FAIL; the listener sees the other constants only if
         * assigned elsewhere.
         */
        DECODE_SWIPE_FAIL(0x01), DECODE_CRC_ERROR(0x02), DECODE_COMM_ERROR(0x03), DECODE_UNKNOWN_ERROR(0x04);

        private int decode;

        private DecodeResult(int decode) {
            this.decode = decode;
        }

        public int getDecode() {
            return decode;
        }

    }

    public static enum LormeZaControllerState {
        /**
         * Values returned by getLormeZaState; this controller uses IDLE, RECORDING and DECODING
         * but never assigns WAITING_FOR_DEVICE.
         */
        STATE_IDLE(0x01), STATE_WAITING_FOR_DEVICE(0x02), STATE_RECORDING(0x03), STATE_DECODING(0x04);
        private int state;

        private LormeZaControllerState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Internal connection state, used for both transports despite the name.
     */
    public static enum BTDeviceInnerState {
        STATE_CONNECTED, STATE_DISCONNECTED
    }

    /**
     * Chosen at construction; decides which connection parameters connect builds.
     */
    public static enum CONNECTTYPE {
        BLUETOOTH, AUDIO
    }

    /**
     * @ClassName: EventWaiter 事件监听器，阻塞等待一次事件
     */
    @SuppressWarnings("hiding")
    private class EventWaiter<T extends DeviceEvent> implements DeviceEventListener<T> {
        /**
         * Written by the driver's callback before it takes the lock; awaitEvent's caller reads it
         * after waking.
         */
        private T event;
        private final Object lock = new Object();
        private boolean received = false;

        /**
         * One-shot wait. received is never reset, so each read creates a new waiter.
         */
        void awaitEvent() throws InterruptedException {
            synchronized (lock) {
                // If the event arrived before this call, the flag makes it return at once instead
                // of waiting for a notify that already happened.
                if (!received) {
                    lock.wait();
                }
            }
        }

        @Override
        public Handler getUIHandler() {
            return null;
        }

        @Override
        public void onEvent(T event, Handler handler) {
            this.event = event;
            synchronized (lock) {
                received = true;
                // Wakes the single thread blocked in awaitEvent.
                lock.notify();
            }
        }
    }

    /**
     * 交易操作过程中的回调监听器
     */
    public static interface LormeZaStateChangedListener {

        /**
         * 未检测到设备
         */
        public void onNoDeviceDetected();

        /**
         * 等待插入设备提示 连接设备
         */
        public void onWaitingForDevice();

        /**
         * 设备插入提示
         */
        public void onDevicePlugged();

        /**
         * 设备移除提示
         */
        public void onDeviceUnplugged();

        /**
         * 设备已连接
         */
        public void onDeviceConnected();

        /**
         * 设备连接已断开
         */
        public void onDeviceDisconnected();

        /**
         * 操作失败提示
         * 
         * @param msg
         */
        public void onError(String msg);

        /**
         * 正在等待刷卡
         */
        public void onWaitingForCardSwipe();

        /**
         * swipe card detected
         */
        public void onCardSwipeDetected();

        /**
         * 交易操作已经取消
         */
        public void onInterrupted();

        /**
         * 交易超时
         */
        public void onTimeout();

        /**
         * 正在等待密码输入
         */
        public void onWaitingForPinEnter();

        /**
         * 密码输入完成
         * 
         * @param encriptKey
         *            密码随机值
         * @param encriptedPin
         *            加密后的密码
         */
        public void onPinInputCompleted(String encriptKey, String encriptedPin, int pin_len, byte[] macRandom, byte[] mac);

        /**
         * decode started, reporting currently we do not report any progress
         */
        public void onDecodingStart();

        /**
         * decode succeeded, the card data is passed in the parameters
         */
        public void onDecodeCompleted(String formatID, String ksn, String encTracks, int track1Length,
                int track2Length, int track3Length, String randomNumber, String maskedPAN, String expiryDate,
                String cardHolderName);

        /**
         * decode error occurs
         * 
         * @param error
         */
        public void onDecodeError(DecodeResult error);

    }

    /**
     * 设置连接参数
     * 
     * @param param 连接数据 目前就蓝牙地址 格式为：btaddr:xx:xx:xx:xx:xx:xx
     */
    public boolean setConnectParams(String[] param) {
        // Wrong length throws like the constructor, but a bad format here only logs and returns
        // false.
        if (param.length != 1) {
            throw new IllegalArgumentException("params length should be 1!");
        }
        Matcher matcher = BTADDR_PATTERN.matcher(param[0]);
        if (matcher.find()) {
            // Affects only the next connect; an open connection keeps its current address.
            btaddr = param[0].substring(7);
        } else {
            logger.error("illegal format:" + param[0]);
            return false;
        }
        return true;
    }

    /**
     * 获取当前操作流程状态
     * 
     */
    public LormeZaControllerState getLormeZaState() {
        // Returns the stage of the current or last read; it stays DECODING after a finished read
        // until stopLormeZa runs.
        return lormeZaState;
    }

    /**
     * 断开设备连接
     */
    public void deleteLormeZa() {
        // Stops work, resets and destroys the device; the next device operation opens a new
        // connection.
        disconnect();
    }

    /**
     * 停止当前操作并复位设备
     */
    public void stopLormeZa() {
        // The threads are interrupted but not joined, so they may still finish their current
        // device call after this returns.
        if (null != mainThread) {
            mainThread.interrupt();
            mainThread = null;
        }
        if (null != pinInputThread) {
            pinInputThread.interrupt();
            pinInputThread = null;
        }
        if (null != secondIssuanceThread) {
            secondIssuanceThread.interrupt();
            secondIssuanceThread = null;
        }

        // The state is reset before the device reset is sent, whether or not that reset succeeds.
        lormeZaState = LormeZaControllerState.STATE_IDLE;

        isICcardTrade = false;
        // The reset is sent only to a live device, and a failure is only logged.
        if (device != null && device.isAlive()) {
            try {

                ((DeviceManager) device.getStandardModule(ModuleType.COMMON_DEVICEMANAGER)).reset();
            } catch (Exception e) {
                logger.debug("reset command is unuseful!");
            }
        }
    }

    /**
     * 判断设备是否连接到本机
     * 
     */
    public boolean isDevicePresent() {

        // Reports only the internal state and does not probe the device; an audio connection
        // counts too.
        if (BTDeviceInnerState.STATE_CONNECTED == btstate) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 不支持，调用即抛出 UnsupportedOperationException
     */
    public boolean detectDeviceChange() {
        throw new UnsupportedOperationException("not support this application yet!");
    }

    /**
     * 不支持，调用即抛出 UnsupportedOperationException
     * 
     * @param doIt
     */
    public void setDetectDeviceChange(boolean doIt) {
        throw new UnsupportedOperationException("not support this application yet!");
    }

    /**
     * 开启读卡操作，状态变更通过监听器返回
     *
     * @param amount
     *            交易金额，最多两位小数，可为空
     * @param types
     *            要打开的读卡器类型
     * @param pBOCTag
     *            仅 VERSION_TWO 协议时传给读卡器
     * @param pBOCValue
     *            仅 VERSION_TWO 协议时传给读卡器
     * @param qPBOCTag
     *            仅 VERSION_TWO 协议时传给读卡器
     */
    public void startLormeZa(final String amount, final ModuleType[] types, final byte[] pBOCTag, final byte[] pBOCValue,
            final byte[] qPBOCTag) {
        // Each call creates a new worker and replaces mainThread without stopping an earlier one.
        mainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Connecting happens on the worker thread, so a slow Bluetooth connect does
                    // not block the caller.
                    connect();
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMsg = "设备连接失败!";
                    handler.post(onError);
                    return;
                }
                try {
                    swipCard(amount, types, pBOCTag, pBOCValue, qPBOCTag);
                } catch (Exception e) {
                    if (e instanceof InterruptedException) {
                        handler.post(onInterrupted);
                    } else {
                        // Runtime failures that escape swipCard are reported as "读卡失败 " followed
                        // by the exception message.
                        errorMsg = "读卡失败 " + e.getMessage();
                        handler.post(onError);
                    }
                }
            }

        });
        // Returns immediately; progress and results arrive only through the listener.
        mainThread.start();
    }

    /**
     * PIN输入
     */
    public void startInputPin() {
        // Meant to follow a card read; the result arrives through onPinInputCompleted, and a
        // PIN-stage failure arrives through onError, onTimeout or onInterrupted.
        pinInputThread = new PinInputThread();
        pinInputThread.start();
    }

    /**
     * 二次发卡
     * 
     * @param request
     * 
     * @throws Exception
     */
    public void doSecondIssuance(final SecondIssuanceRequest request) throws Exception {
        // Only starts the thread; failures come back through onError, not as thrown exceptions.
        secondIssuanceThread = new SecondIssuanceThread(request);
        secondIssuanceThread.start();
    }

    /**
     * 设置读卡前的交易参数，值的类型与参数不符时返回 false
     */
    public boolean setStartParameter(int datamark,Object value) {
        // Trade-name keys (1–3) need a String, trade-type keys (4–5) an Integer and key 6 a
        // Boolean. Any other key, 7 included, is stored with any value. For example (4, "21")
        // returns false and stores nothing, while (1, "1") is shown as "收款".
        boolean flag = false;
        // The Integer constants are unboxed here, so the int comparison is by value.
        if ((datamark == APPOINT || datamark == CUSTOM_MSG  || datamark == CUSTOM_FULL)) {
            if(value instanceof String  ){
                flag =  true;
            }
        }else if(datamark == TRADE_TYPE_8583 || datamark == TRADE_TYPE_CUSTOM){
            if(value instanceof Integer  ){
                flag =  true;
            }
        }else if(datamark == ONLINE_FLAG){
            if(value instanceof Boolean){
                flag =  true;
            }
        }else{
            flag = true;
        }
        if(flag == true){
            this.dataMap.put(datamark, value);
        }
        return flag;
    }

    /**
     * Connects if needed, then asks the terminal's LCD to launch its menu within the given
     * timeout.
     */
    public String launchMenu(long timeout, TimeUnit unit) {
        doConnect();
        return ((LCD) device.getStandardModule(ModuleType.COMMON_LCD)).launchMenu(timeout, unit);
    }

    public LoadMenuResult loadMenu(MenuRoot root, long timeout, TimeUnit unit) {
        doConnect();
        return ((LCD) device.getStandardModule(ModuleType.COMMON_LCD)).loadMenu(root, timeout, unit);
    }

    public LoadMenuResult loadMenu(MenuRoot root, int selectItem, byte[] xpath, byte[] options, long timeout,
            TimeUnit unit) {
        doConnect();
        return ((LCD) device.getStandardModule(ModuleType.COMMON_LCD)).loadMenu(root, selectItem, xpath, options,
                timeout, unit);
    }

    public PrinterStatus fetchPrinterStatus() {
        doConnect();
        return ((Printer) device.getStandardModule(ModuleType.COMMON_PRINTER)).getStatus();
    }

    /**
     * The printer is initialised before every print, and printing waits at most 60 seconds.
     */
    public void print(String content) {
        doConnect();
        Printer printer = (Printer) device.getStandardModule(ModuleType.COMMON_PRINTER);
        printer.init();
        printer.print(content, 60L, TimeUnit.SECONDS);
    }

    /**
     * 读取当前操作设备的密钥序列号
     * 
     */
    public String getKSN() {
        // Reads the key serial number from the security module's device info on the caller's
        // thread.
        doConnect();
        return ((SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY)).getDeviceInfo().getKsn();
    }

    /**
     * 读取密钥序列号，同 getKSN
     */
    public String getLormeZaKsn() {
        // Same as getKSN, including connecting first.
        return getKSN();
    }

    /**
     * 获取键盘模块
     * 
     */
    public KeyBoard fetchKeyboardModule() {
        doConnect();
        return (KeyBoard) device.getStandardModule(ModuleType.COMMON_KEYBOARD);
    }

    /**
     * 取消密码输入
     */
    public void cancelPininput() {
        // Runs on the caller's thread. The PIN thread's listener then receives the cancel event
        // and posts onInterrupted.
        doConnect();
        PinInput pin = (PinInput) device.getStandardModule(ModuleType.COMMON_PININPUT);
        pin.cancelPinInput();
    }

    /**
     * 取消读卡操作
     */
    public void cancelCardRead() {
        // The waiting read thread wakes with a cancelled event, which swipCard reports as
        // onInterrupted.
        doConnect();
        CardReader cardReader = (CardReader) device.getStandardModule(ModuleType.COMMON_CARDREADER);
        cardReader.cancelCardRead();
    }

    /**
     * 取消EMV流程
     */
    public void cancelEmv(boolean cancelFlag) {
        // Unlike the other public methods, a connect failure here returns quietly after doConnect
        // has posted onError.
        try {
            doConnect();
        } catch (IllegalStateException e) {
            return;
        }
        // A local copy means a new IC read replacing controller during this call cannot switch the
        // target.
        EmvTransController emvController = this.controller;
        if (emvController == null) {
            errorMsg = "EmvTransController is null!";
            handler.post(onError);
            return;
        }
        try {
            emvController.cancelEmv(cancelFlag);
        } catch (Exception e) {
            errorMsg = "cancelEmv failed!" + e.getMessage();
            handler.post(onError);
        }
    }

    /**
     * 获取刷卡的附加信息（服务代码、有效期）
     * 
     */
    public Map<String, Object> getSwipeCardExtendData() {
        // A new map on every call; both values are null except between a successful swipe decode
        // and the end of its onDecodeCompleted.
        Map<String, Object> result = new HashMap<String, Object>();
        result.put(SERVICECODE, serCode);
        result.put(EXPIRYDATE, expiryDate);
        return result;
    }

    /**
     * 添加公钥
     */
    public void addCAPublicKey(byte[] rid, CAPublicKey publicKey) throws Exception {
        // doConnect opens the connection or throws, and the connect inside getEmvModule then
        // returns at its state check; the same holds for the other EMV parameter methods.
        doConnect();
        com.newland.me.b.b.EmvModule emvModule = getEmvModule();
        emvModule.addCAPublicKey(rid, publicKey);
    }

    /**
     * 添加aid
     */
    public void addAID(AIDConfig aidConfig) throws Exception {
        doConnect();
        com.newland.me.b.b.EmvModule emvModule = getEmvModule();
        emvModule.addAID(aidConfig);
    }

    /**
     * 清除所有aid
     */
    public void clearAllAID() throws Exception {
        doConnect();
        com.newland.me.b.b.EmvModule emvModule = getEmvModule();
        emvModule.clearAllAID();
    }

    /**
     * 清除所有的公钥
     */
    public void clearAllCAPublicKey(byte[] rid) throws Exception {
        doConnect();
        com.newland.me.b.b.EmvModule emvModule = getEmvModule();
        emvModule.clearAllCAPublicKey(rid);
    }

    /**
     * 删除aid
     */
    public void deleteAID(byte[] aid) throws Exception {
        doConnect();
        com.newland.me.b.b.EmvModule emvModule = getEmvModule();
        emvModule.deleteAID(aid);
    }

    /**
     * 删除公钥
     */
    public void deleteCAPublicKey(byte[] rid, int index) throws Exception {
        doConnect();
        com.newland.me.b.b.EmvModule emvModule = getEmvModule();
        emvModule.deleteCAPublicKey(rid, index);
    }

    /**
     * 发送非接卡命令
     */
    public byte[] call(byte[] request, long timeout, TimeUnit unit) {
        doConnect();
        // Sends the raw request bytes to the contactless module and returns its response, waiting
        // at most the given timeout.
        QPCardModule cardModule = (QPCardModule) device.getStandardModule(ModuleType.COMMON_NCCARD);
        return cardModule.call(request, timeout, unit);
    }

    /**
     * 非接卡上电
     */
    public QPCardResult powerOn(QPCardType cardTypeValue, int index) {
        doConnect();
        QPCardModule cardModule = (QPCardModule) device.getStandardModule(ModuleType.COMMON_NCCARD);
        QPCardResult cardResult = new QPCardResult();
        // Returns the driver's result directly.
        return cardModule.powerOn(cardTypeValue, index);
    }

    /**
     * 非接卡下电
     */
    public void poweroff(int index) {
        doConnect();
        QPCardModule cardModule = (QPCardModule) device.getStandardModule(ModuleType.COMMON_NCCARD);
        cardModule.poweroff(index);
    }

    /**
     * 选择非接卡
     */
    public void chooseCard(byte[] serialNo) {
        doConnect();
        QPCardModule cardModule = (QPCardModule) device.getStandardModule(ModuleType.COMMON_NCCARD);
        cardModule.chooseCard(serialNo);
    }

    /**
     * 非接卡递增
     */
    public void incrementOperation(int block, byte[] data) {
        doConnect();
        QPCardModule cardModule = (QPCardModule) device.getStandardModule(ModuleType.COMMON_NCCARD);
        cardModule.incrementOperation(block, data);
    }

    /**
     * 非接卡递减
     */
    public void decrementOperation(int block, byte[] data) {
        doConnect();
        QPCardModule cardModule = (QPCardModule) device.getStandardModule(ModuleType.COMMON_NCCARD);
        cardModule.decrementOperation(block, data);
    }

    /**
     * 非接卡认证
     */
    public void authenticateByLoadedKey(QPKeyMode keyMode, byte[] serialNo, int block) {
        doConnect();
        QPCardModule cardModule = (QPCardModule) device.getStandardModule(ModuleType.COMMON_NCCARD);
        cardModule.authenticateByLoadedKey(keyMode, serialNo, block);
    }

    /**
     * 非接卡认证
     */
    public void authenticateByExtendKey(QPKeyMode keyMode, byte[] serialNo, int block, byte[] key) {
        doConnect();
        QPCardModule cardModule = (QPCardModule) device.getStandardModule(ModuleType.COMMON_NCCARD);
        cardModule.authenticateByExtendKey(keyMode, serialNo, block, key);
    }

    /**
     * 非接卡存key
     */
    public void storeKey(QPKeyMode keyMode, int index, byte[] key) {
        doConnect();
        QPCardModule cardModule = (QPCardModule) device.getStandardModule(ModuleType.COMMON_NCCARD);
        cardModule.storeKey(keyMode, index, key);
    }

    /**
     * 非接卡读数据块
     */
    public byte[] readDataBlock(int block) {
        doConnect();
        QPCardModule cardModule = (QPCardModule) device.getStandardModule(ModuleType.COMMON_NCCARD);
        return cardModule.readDataBlock(block);
    }

    /**
     * 非接卡装载key
     */
    public void loadkey(QPKeyMode keyMode, int index) {
        doConnect();
        QPCardModule cardModule = (QPCardModule) device.getStandardModule(ModuleType.COMMON_NCCARD);
        cardModule.loadkey(keyMode, index);
    }

    /**
     * 非接卡写数据
     */
    public void writeDataBlock(int block, byte[] data) {
        doConnect();
        QPCardModule cardModule = (QPCardModule) device.getStandardModule(ModuleType.COMMON_NCCARD);
        cardModule.writeDataBlock(block, data);
    }

    /**
     * 非接卡防冲突
     */
    public byte[] preventConflict() {
        doConnect();
        QPCardModule cardModule = (QPCardModule) device.getStandardModule(ModuleType.COMMON_NCCARD);
        return cardModule.preventConflict();
    }

    /*-----------------------------------文件记录接口 */
    /**
     * 增加记录
     */
    public StorageResult addRecord(String recordName, byte[] content) {
        // Record operations go straight to the device's file I/O module after connecting; results
        // are returned unchanged.
        doConnect();
        com.newland.me.b.k.FileIoModule fileIO = (com.newland.me.b.k.FileIoModule) device
                .getStandardModule(ModuleType.COMMON_FILEIO);
        return fileIO.addRecord(recordName, content);
    }

    /**
     * 初始化内部记录
     */
    public boolean initializeRecord(String recordName, int recordLength, int field1Offset, int field1Length,
            int field2Offset, int field2Length) {
        doConnect();
        com.newland.me.b.k.FileIoModule fileIO = (com.newland.me.b.k.FileIoModule) device
                .getStandardModule(ModuleType.COMMON_FILEIO);
        return fileIO.initializeRecord(recordName, recordLength, field1Offset, field1Length, field2Offset,
                field2Length);
    }

    /**
     * 获取记录数
     */
    public int fetchRecordCount(String recordName) {
        doConnect();
        com.newland.me.b.k.FileIoModule fileIO = (com.newland.me.b.k.FileIoModule) device
                .getStandardModule(ModuleType.COMMON_FILEIO);
        return fileIO.fetchRecordCount(recordName);
    }

    /**
     * 从索引中获得数据
     */
    public byte[] fetchRecord(String recordName, int recordNo, String field1, String field2) {
        doConnect();
        com.newland.me.b.k.FileIoModule fileIO = (com.newland.me.b.k.FileIoModule) device
                .getStandardModule(ModuleType.COMMON_FILEIO);
        return fileIO.fetchRecord(recordName, recordNo, field1, field2);
    }

    /**
     * 更新记录
     */
    public StorageResult updateRecord(String recordName, int recordNo, String field1, String field2, byte[] content) {
        doConnect();
        com.newland.me.b.k.FileIoModule fileIO = (com.newland.me.b.k.FileIoModule) device
                .getStandardModule(ModuleType.COMMON_FILEIO);
        return fileIO.updateRecord(recordName, recordNo, field1, field2, content);
    }

    /**
     * 应用或固件更新
     */
    public UpdateAppOrFirmwareResult UpdateAppOrFirmware(UpdateAppState state, byte[] data) {
        // Passes each update step and its data to the device manager; the caller drives the
        // sequence of states.
        doConnect();
        DeviceManager deviceManager = (DeviceManager) device
                .getStandardModule(ModuleType.COMMON_DEVICEMANAGER);
        return deviceManager.UpdateAppOrFirmware(state, data);
    }

    /*-----------------------------------检查是否支持非接读卡器*/
    public boolean isSupportNCCARD() {
        // The third byte of the production allocation is read as one character: "1", "3", "5", "7"
        // or "9" means contactless is supported. For example a byte '3' gives true, while '4' or a
        // non-digit gives false. The array must have at least three bytes.
        doConnect();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        GetDeviceInfo getDeviceInfo = securityModule.getDeviceInfo();
            byte[] iso = getDeviceInfo.getProdAllocation();
        logger.debug("-----isSupportNCCARD-----生产配置信息 ："+ ISOUtils.hexString(iso));
        byte cardFunction = iso[2];
        logger.debug("-----isSupportNCCARD-----cardFunction ："+ new String(new byte[]{cardFunction}));
        String function = new String(new byte[]{cardFunction});
        if(function.equals("1") || function.equals("3") || function.equals("5") || function.equals("7") || function.equals("9")){
            logger.debug("-----isSupportNCCARD-----支持非接卡功能");
            return true;
        }
        logger.debug("-----isSupportNCCARD-----不支持非接卡功能");
        return false;
    }
    /**
     * Connects if needed and returns the security module's device info object.
     */
    public GetDeviceInfo getDeviceInfo() {
        doConnect();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        GetDeviceInfo getDeviceInfo = securityModule.getDeviceInfo();
        return getDeviceInfo;
    }

    /**
     * The same byte array that isSupportNCCARD inspects.
     */
    public byte[] fetchProdAllocation() {
        doConnect();
        SecurityModule securityModule = (SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);
        GetDeviceInfo getDeviceInfo = securityModule.getDeviceInfo();
        return getDeviceInfo.getProdAllocation();
    }

    /**
     * stopLormeZa runs even when connecting fails; its device reset is then skipped because no
     * live device exists.
     */
    public void resetScreen() {
        try {
            doConnect();
        } catch (IllegalStateException e) {
            // onError is already posted; the reset below needs no device
        }
        stopLormeZa();
    }

    /**
     * Takes effect the next time a read or PIN entry checks cmdVersion; running operations keep
     * the variant they already chose.
     */
    public void setCommandProtocolVer(CommandProtocolVer cmdVer) {
        this.cmdVersion = cmdVer;
    }

    /**
     * emv回调接口
     */
    public interface EmvControllerListener {

        /**
         * EMV callbacks here are called directly from the driver's callback thread, not through
         * handler.
         */
        void onFallback(EmvTransInfo emvTransInfo) throws Exception;

        void onRequestOnline(EmvTransInfo emvTransInfo) throws Exception;

        void onEmvFinished(boolean isSuccess, EmvTransInfo emvTransInfo) throws Exception;

        /**
         * Not called from this controller; the bridge's selection callback is empty.
         */
        void onRequestSelectApplication(EmvTransInfo emvTransInfo) throws Exception;

        /**
         * Not called from this controller; PIN entry goes through startInputPin instead.
         */
        void onRequestPinEntry(EmvTransInfo emvTransInfo) throws Exception;

        /**
         * Not called from this controller; the bridge's transfer confirmation callback is empty.
         */
        void onRequestTransferConfirm(EmvTransInfo emvTransInfo) throws Exception;

        /**
         * Called on the read worker thread as soon as startQPBOC returns.
         */
        void onQPBOCFinished(EmvTransInfo emvTransInfo);

    }

}
