/*
 * Drives an audio-jack card reader through a DeviceControl driver and reports progress to a
 * LormeZaStateChangedListener. The object registers itself for headset-plug and becoming-noisy
 * broadcasts and also polls the headset with a timer, so the reader can be muted and stopped when
 * it is removed. CReadCard runs the reader work: on a new thread for a swipe, or on the caller's
 * thread for getLormeZaKsn. Each step posts a ControllerEvent to a Handler, and the Handler calls
 * dispatchEvent, which invokes the listener on the Handler's thread. Callers create the
 * controller, call startLormeZa or getLormeZaKsn, may call stopLormeZa, and call deleteLormeZa to
 * release receivers, timers and any Looper thread the controller created.
 */
package com.fenvetix.lormeza2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.cube.base.CubeDriverFactory;
import cn.com.melrevik.cube.base.DeviceControl;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.algorithm.DES;
import cn.com.melrevik.util.algorithm.Diversify;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends BroadcastReceiver so that the same object receives the two intents the constructor
 * registers it for; deleteLormeZa unregisters it.
 */
public class LormeZaController extends BroadcastReceiver {

    public static int ERROR = -1; //未知错误
    /**
     * Set both when a previous operation does not end in time and when the reader fails to power
     * on.
     */
    public static int ERROR_FAIL_TO_START = -2; // 无法启动刷卡线程
    public static int ERROR_FAIL_TO_GET_KSN = -3; // 刷卡过程中无法获取KSN
    /**
     * Only STATE_IDLE and STATE_WAITING_FOR_DEVICE are ever assigned in this class; startLormeZa
     * waits for STATE_IDLE before it begins.
     */
    private LormeZaControllerState controllerState = null; //设备刷卡状态
    private LormeZaStateChangedListener stateChangedListener = null;// 广播接口
    private CReadCard cardReader = null; // 刷卡状态机线程
    /**
     * Holds the event taken from the latest handler message; dispatchEvent reads it and resets it
     * to EVENT_NULL under eventLock.
     */
    private ControllerEvent controllerEvent = null; // 获取刷卡状态机信息。

    private Context context = null;

    /**
     * Guards plugIn, which the broadcast and timer threads write and the handler and worker
     * threads read.
     */
    private Object plugInLock = null;
    private Object eventLock = null;
    private boolean plugIn = false;
    /**
     * Only while this is true does setPlugEvent post Plugged and Unplugged events to the listener.
     */
    private boolean detectDevice = false;// 是否检测设备插入插出标志
    private String errorInfo = "";
    private int errorCode = 0;


    /**
     * Set when a swipe or KSN request starts, and again when waiting for a swipe begins or a KSN
     * request finishes.
     */
    static long timeStart = 0;
    static long timeEnd = 0;

    /**
     * Selects the work done by CReadCard.run and actionExecute; the initial -1 matches neither
     * action, so nothing runs.
     */
    private int actionType = -1;
    public static int GETTRACKS = 1; // 获取三磁道密文
    /**
     * Has no initializer, so its value is 0, which keeps it distinct from GETTRACKS (1) and from
     * the initial actionType (-1).
     */
    public static int GETKSN;// 获取 KSN

    //  data including encrypted tracks, masked PAN, expiry date, etc.
    private String formatID = ""; // 格式化ID
    /**
     * Filled by getDeviceInfo with the first 16 hex characters of the device reply; cleared on
     * unplug and whenever getKsn fails.
     */
    public String ksn = ""; // 设备密钥信息
    /**
     * Hex text from character 18 of the swipe reply; the track lengths come from bytes 7 and 8 of
     * the same reply.
     */
    private String encTracks = ""; // 加密磁道信息，包括三磁道
    private int track1Length = 0;
    private int track2Length = 0;
    private int track3Length = 0;
    /**
     * Sixteen characters from getRandom, sent to the reader as 8 bytes with the swipe request and
     * then handed to the listener.
     */
    private String randomNumber = "";// 随机数
    private String maskedPAN = ""; // 卡号
    private String expiryDate = "";// 有效日期
    private String cardHolderName = ""; // 卡户名

    /**
     * Passed to powerOn; setTrackAndRecord only accepts values from 8000 to 48000, so out-of-range
     * table values leave 48000.
     */
    int up = 48000; //正相位
    int down = 48000; //负相位

    /**
     * Goes into the third byte of the swipe request, while encIndex is the last header byte before
     * the random bytes.
     */
    private byte command = (byte) 0x86;
    private byte encIndex = (byte) 0x01;
    /**
     * Subtracted from the stream's maximum volume while the reader is powered; for example, a
     * maximum of 15 and a reduce of 2 give 13.
     */
    private int volumeReduce = 0;// 音量调节下降幅度
    /**
     * Swipe wait in milliseconds, derived from second by setSwipeTimeOut; the default 30 s gives
     * 30000.
     */
    private int wait = 30 * 1000;
    private Double second = 30.0; // 刷卡超时
    // 刷卡状态标识
    private boolean swipeFlag = false; // 刷卡状态
    /**
     * infoFlag is true while getKsn runs, just as swipeFlag is true while a swipe runs; both block
     * new requests.
     */
    private boolean infoFlag = false;
    /**
     * Set when the stream is muted because the headset went away mid-operation, so the mute runs
     * once and the timer can undo it later.
     */
    private boolean muteFlag = false;
    /**
     * Set by readBankCardHandle when the swipe wait outlasts the tick limit; it suppresses the
     * decode result and triggers stopDevice.
     */
    private boolean timeOutFlag = false;

    /**
     * Polls the headset state for the whole life of the controller, from the constructor until
     * deleteLormeZa.
     */
    private TimerTask muteTimerTask = null; // mute 定时任务
    private Timer muteTimer = null;// mute 定时器

    // 刷卡定时器task
    private TimerTask sleepTimerTask = null; // 刷卡任务
    /**
     * Ticks sleepCounter every 500 ms while the reader waits for a swipe.
     */
    private Timer sleepTimer = null;// 刷卡定时器


    // 刷卡线程与主线程通信
    private Handler handler = null;
    /**
     * Looper of the constructing thread. Null means that thread had none, so SubThreadLooper owns
     * the handler and deleteLormeZa must quit it.
     */
    private Looper looper = null;

    //音频参数
    private int trackTime = 200;// 每帧间隔
    private int startTime = 250; // 开始时间
    /**
     * Set from the BrandWave table or by setTrackAndRecord, and passed to powerOn.
     */
    private int waveIndex = 0;
    /**
     * The rest of the model's table entry after the fifth comma, passed to powerOn unchanged.
     */
    private String speedStr = "";

    /**
     * The reader's audio goes through this stream, so volume and mute changes all target it.
     */
    private int streamType = AudioManager.STREAM_MUSIC;

    /**
     * 等待刷卡期间每500毫秒递增的计数
     */
    private int sleepCounter = 0;
    private boolean stopFlag = false;//是否启动软件关闭标志
    private boolean powerFlag = false;//设备是否开启
    /**
     * Set once the reader has accepted the swipe request; together with stopFlag it makes
     * getEncTracks send the stop command.
     */
    private boolean waitingForCardSwipe=false;//是否调用等待刷卡方法

    /**
     * The handler is created on this thread, so when the controller is built off a Looper thread,
     * listener callbacks run here rather than on the caller's thread.
     */
    class SubThreadLooper extends Thread {
        @Override
        public void run() {
            Looper.prepare();
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    // Messages without an event object are ignored, and events are only dispatched
                    // while cardReader exists.
                    if (msg.obj != null) {
                        if (cardReader != null) {
                            controllerEvent = (ControllerEvent) msg.obj;
                            dispatchEvent();
                        }
                    }
                }
            };
            Looper.loop();
        }
    }

    /**
     * context must be set before CReadCard is built, because its constructor fetches the audio
     * service through it. cardReader also exists before any handler, so handleMessage's check
     * passes.
     */
    public LormeZaController(final Context context, LormeZaStateChangedListener stateChangedListener) {
        this.context = context;
        this.controllerState = LormeZaControllerState.STATE_IDLE;
        this.stateChangedListener = stateChangedListener;
        this.plugInLock = new Object();
        this.eventLock = new Object();
        this.cardReader = new CReadCard();
        // On a thread that already has a Looper, such as the main thread, the handler is bound to
        // that Looper instead of a new thread.
        this.looper = Looper.myLooper();
        if (looper == null) {
            new SubThreadLooper().start();
        } else {
            MainThreadLooper();
        }
        String model = Build.MODEL;
        SetParameterOfMobile(model);
        // Runs after SetParameterOfMobile because that method passes -1 as the wave index, which
        // setTrackAndRecord rejects, so only this table sets waveIndex.
        SetWaveIndex(model);
        this.context.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        // Both registrations use the same receiver object, so the single unregisterReceiver call
        // in deleteLormeZa removes both filters.
        this.context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));// 耳机拔出
        startMuteTimer();
    }

    /**
     * On becoming-noisy during a swipe or KSN read, it mutes the stream, marks the device
     * unplugged and stops the operation once, guarded by muteFlag. A headset-plug intent maps its
     * state extra 0 or 1 to setPlugEvent; other values are ignored.
     */
    public void onReceive(Context arg0, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            if ((infoFlag == true || swipeFlag == true) && muteFlag == false) {
                muteFlag = true;
                this.setPlugIn(false);
                cardReader.audioManager.setStreamMute(streamType, true);
                stopLormeZa();
            }
        }
        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    setPlugEvent(false);
                }
                if (intent.getIntExtra("state", 0) == 1) {
                    setPlugEvent(true);
                }
            }

        }

    }

    /**
     * Blocks the calling thread: up to 11 sleeps of 100 ms, about 1.1 s, waiting for STATE_IDLE,
     * then up to another 1.1 s for the busy flags. If either wait runs out, it reports
     * ERROR_FAIL_TO_START through setErrorInfo and returns without starting.
     */
    public void startLormeZa() {
        timeStart = System.currentTimeMillis();
        int count = 0;
        try {
            // 等待上一次操作结束
            while (controllerState != LormeZaControllerState.STATE_IDLE) {
                Thread.sleep(100);
                count++;
                if (count > 10) {
                    break;
                }
            }
            int infoc_count = 0;
            while (infoFlag || swipeFlag) {
                Thread.sleep(100);
                infoc_count++;
                if (infoc_count > 10) {
                    break;
                }
            }
            if (controllerState != LormeZaControllerState.STATE_IDLE) {
                this.errorCode = ERROR_FAIL_TO_START;
                setErrorInfo("ERROR_FAIL_TO_START");
                return;
            }
            if (infoFlag || swipeFlag) {
                this.errorCode = ERROR_FAIL_TO_START;
                setErrorInfo("ERROR_FAIL_TO_START");
                return;
            }
            // These fields are set before the thread starts so that run sees GETTRACKS and a
            // cleared stopFlag. Setting swipeFlag here lets a second call see the controller as
            // busy at once.
            actionType = GETTRACKS;
            swipeFlag = true;
            stopFlag = false;
            new Thread(cardReader).start();
        } catch (Exception e) {
            this.errorCode = ERROR_FAIL_TO_START;
            setErrorInfo("ERROR_FAIL_TO_START");
            return;
        }
    }

    /**
     * getEncTracks checks stopFlag at several points and reports Interrupted; interrupt
     * additionally makes the driver give up any blocking exchange.
     */
    public void stopLormeZa() {
        // 停止刷卡
        stopFlag = true;
        cardReader.interrupt();

    }

    /**
     * Only a Looper this controller started is quit; when looper is non-null, the handler runs on
     * the caller's own Looper, which is left running.
     */
    public void deleteLormeZa() {
        context.unregisterReceiver(this);
        cardReader.interrupt();
        if (muteTimer != null) {
            muteTimer.cancel();
            muteTimer = null;
        }
        if (looper == null && handler != null) {// 结束自建的消息线程
            handler.getLooper().quit();
        }
    }

    /**
     * Runs synchronously on the caller's thread, because actionExecute calls getKsn directly. It
     * returns "" when a swipe or KSN read is already running, on an exception, or when getKsn
     * cleared ksn after a failure.
     */
    public String getLormeZaKsn() {
        timeStart = System.currentTimeMillis();
        try {
            if (infoFlag == true || swipeFlag == true) {
                this.errorCode = ERROR_FAIL_TO_START;
                setErrorInfo("ERROR_FAIL_TO_START");
                return "";
            }
            ksn = "";
            actionType = GETKSN;
            stopFlag = false;
            cardReader.actionExecute();
        } catch (Exception e) {
            return "";
        }
        return ksn;
    }

    public void setPlugIn(boolean isPlug) {
        // plugInLock is created in the constructor, so this guard only matters before construction
        // completes.
        if (this.plugInLock == null) return;
        synchronized (this.plugInLock) {
            plugIn = isPlug;
        }
    }

    public boolean getPlugIn() {
        synchronized (this.plugInLock) {
            return plugIn;
        }
    }

    public LormeZaControllerState getLormeZaState() {
        return controllerState;
    }

    public void setDetectDeviceChange(
            boolean detectDevice) {
        this.detectDevice = detectDevice;
    }

    /**
     * @return true -- you should override onDevicePlugged() or onDeviceUnplugged();if=false不检测设备插入与拔出
     * <p/>
     * false -- default
     */
    public boolean detectDeviceChange() {
        return detectDevice;
    }

    /**
     * The no-argument Handler binds to the current thread's Looper; its body matches the one in
     * SubThreadLooper.
     */
    public void MainThreadLooper() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.obj != null) {
                    if (cardReader != null) {
                        controllerEvent = (ControllerEvent) msg.obj;
                        dispatchEvent();
                    }
                }
            }

        };
    }

    /**
     * Checks the headset about every 5 ms. If it is gone during an operation, the task mutes and
     * stops the operation as onReceive does. Once no operation is running, it unmutes and clears
     * muteFlag. The null check makes repeat calls do nothing.
     */
    public void startMuteTimer() {
        if (muteTimer == null) {
            muteTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (cardReader != null) {
                        if (cardReader.audioManager.isWiredHeadsetOn() == false) {
                            if ((infoFlag == true || swipeFlag == true) && muteFlag == false) {
                                muteFlag = true;
                                setPlugIn(false);
                                cardReader.audioManager.setStreamMute(streamType, true);
                                stopLormeZa();
                            }
                        }
                        if (muteFlag == true && infoFlag == false && swipeFlag == false) {
                            cardReader.audioManager.setStreamMute(streamType, false);
                            muteFlag = false;
                        }
                    }
                }
            };
            muteTimer = new Timer();
            // The first run comes after 1000 ms and then every 5 ms, giving the constructor's
            // caller a second before the first check.
            muteTimer.schedule(muteTimerTask, 1000, 5);
        }
    }

    /**
     * Finds the row whose first column equals the model exactly and splits its second column at
     * commas into up, down, volumeReduce, trackTime, startTime and the rest as speed. For example,
     * "44100,44100,2,200,250,x" gives up 44100, trackTime 200 and speedStr "x". A missing comma
     * makes substring throw, the exception is swallowed, and because setTrackAndRecord is called
     * last, nothing is applied.
     */
    public void SetParameterOfMobile(String model) {
        try {
            if (model.equals("")) {
                return;
            }
            int lenth = BrandString.MobileBrand.length;
            int index = 0;
            while (index < lenth) {
                if (BrandString.MobileBrand[index][0].equals(model)) {
                    break;
                }
                index++;
            }
            if (index >= lenth) {
                return;
            }
            String uptemp = BrandString.MobileBrand[index][1];
            int far = uptemp.indexOf(",");
            int uptempInt = Integer.parseInt(uptemp.substring(0, far));
            String downtemp = uptemp.substring(far + 1);
            int soc = downtemp.indexOf(",");
            int downtempInt = Integer.parseInt(downtemp.substring(0, soc));
            String voluemReducetemp = downtemp.substring(soc + 1);
            int tri = voluemReducetemp.indexOf(",");
            int voluemReducetempInt = Integer.parseInt(voluemReducetemp.substring(0, tri));
            String trackTimetemp = voluemReducetemp.substring(tri + 1);
            int qui = trackTimetemp.indexOf(",");
            int trackTimetempInt = Integer.parseInt(trackTimetemp.substring(0, qui));
            String startTimetemp = trackTimetemp.substring(qui + 1);
            int sep = startTimetemp.indexOf(",");
            int startTimetempInt = Integer.parseInt(startTimetemp.substring(0, sep));
            String speedTemp = startTimetemp.substring(sep + 1);
            // -1 fails the 0 to 99 check in setTrackAndRecord, so waveIndex keeps whatever
            // SetWaveIndex assigns.
            setTrackAndRecord(uptempInt, downtempInt, voluemReducetempInt, trackTimetempInt, startTimetempInt, -1, speedTemp);
        } catch (Exception e) {
        }
    }

    /**
     * Same exact-match lookup on BrandWave. A second column that is not a number throws inside the
     * try, and waveIndex keeps its value.
     */
    public void SetWaveIndex(String model) {
        try {
            if (model.equals("")) {
                return;
            }
            int lenth = BrandString.BrandWave.length;
            int index = 0;
            while (index < lenth) {
                if (BrandString.BrandWave[index][0].equals(model)) {
                    break;
                }
                index++;
            }
            if (index >= lenth) {
                return;
            }
            waveIndex = Integer.parseInt(BrandString.BrandWave[index][1]);
        } catch (Exception e) {
        }
    }

    /**
     * Each numeric value is applied only when in range, otherwise the previous one stays; speedStr
     * is replaced unconditionally.
     */
    public void setTrackAndRecord(int upTemp, int downTemp, int volumeReduceTemp, int trackTimeTemp, int startTimeTemp,
                                  int waveIndexTemp, String speedStrTemp) {
        if (upTemp >= 8000 && upTemp <= 48000) {// [8000hz-48000hz]
            up = upTemp;
        }
        if (downTemp >= 8000 && downTemp <= 48000) {
            down = downTemp;
        }
        if (volumeReduceTemp >= 0) {
            volumeReduce = volumeReduceTemp;
        }
        if (trackTimeTemp > 0 && trackTimeTemp < 1000) {
            trackTime = trackTimeTemp;
        }
        if (startTimeTemp > 0 && startTimeTemp < 1000) {
            startTime = startTimeTemp;
        }
        if (waveIndexTemp >= 0 && waveIndexTemp < 100) {
            waveIndex = waveIndexTemp;
        }
        speedStr = speedStrTemp;
    }

    /**
     * Stores the new state under the lock, then, only when detection is enabled, posts the
     * matching event; dispatchEvent re-checks Plugged after a delay.
     */
    public void setPlugEvent(boolean isPlug) {
        if (this.plugInLock == null) return;
        synchronized (this.plugInLock) {
            this.plugIn = isPlug;
        }
        if (this.detectDevice && cardReader != null) {
            if (plugIn) {
                setEvent(ControllerEvent.EVENT_Plugged);
            } else {
                setEvent(ControllerEvent.EVENT_Unplugged);
            }
        }
    }

    /**
     * For example, 2.5 gives 2500 ms, while 0 or a negative value falls back to 30000. second
     * keeps the value passed, so getSwipeTimeOut can differ from wait.
     */
    public void setSwipeTimeOut(Double second) {
        this.second = second;
        wait = Double.valueOf(second.doubleValue() * 1000.0).intValue();
        if (wait <= 0) {
            wait = 30 * 1000;
        }
    }

    public Double getSwipeTimeOut() {
        return second;
    }

    /**
     * The handler copies msg.obj into controllerEvent and calls dispatchEvent, so the listener
     * runs on the handler's thread, not on the worker that posts.
     */
    private void setEvent(ControllerEvent controllerE) {
        if (this.eventLock == null) return;
        synchronized (this.eventLock) {
            // each event travels in its own message, so events sent close together all reach the listener
            Message msg = Message.obtain();
            msg.obj = controllerE;
            handler.sendMessage(msg);
        }
    }


    /**
     * Takes the pending event and resets it under eventLock, so EVENT_NULL falls to default.
     * Unplugged clears ksn and, if an operation is running, posts Interrupted as a further event.
     * WaitingForCardSwipe is reported only while still plugged. DecodeError always reports
     * DECODE_SWIPE_FAIL.
     */
    protected void dispatchEvent() {
        if (this.eventLock == null) return;
        ControllerEvent event = null;
        synchronized (this.eventLock) {
            event = this.controllerEvent;
            this.controllerEvent = ControllerEvent.EVENT_NULL;
        }
        if (event == null) return;
        boolean isPlug = false;
        switch (event) {
            case EVENT_Plugged:
                try {
                    // Sleeps on the handler thread for 500 ms, so a plug quickly followed by an
                    // unplug suppresses onDevicePlugged when plugIn is read again.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                isPlug = getPlugIn();
                if (isPlug) {
                    stateChangedListener.onDevicePlugged();
                }
                break;
            case EVENT_Unplugged:
                ksn = "";
                stateChangedListener.onDeviceUnplugged();
                if (swipeFlag == true || infoFlag == true)// 如果正在刷卡，通知中断
                {
                    setEvent(ControllerEvent.EVENT_Interrupted);
                }
                break;
            case EVENT_WaitingForDevice:
                stateChangedListener.onWaitingForDevice();
                break;
            case EVENT_NoDeviceDetected:
                stateChangedListener.onNoDeviceDetected();
                break;
            case EVENT_WaitingForCardSwipe:
                isPlug = getPlugIn();
                if (isPlug) {
                    stateChangedListener.onWaitingForCardSwipe();
                }
                break;
            case EVENT_CardSwipeDetected:
                stateChangedListener.onCardSwipeDetected();
                break;
            case EVENT_Error:
                stateChangedListener.onError(errorCode, errorInfo);
                break;
            case EVENT_Timeout:
                stateChangedListener.onTimeout();
                break;
            case EVENT_Interrupted:
                stateChangedListener.onInterrupted();
                break;
            case EVENT_DecodingStart:
                stateChangedListener.onDecodingStart();
                break;
            case EVENT_DecodeCompleted:
                stateChangedListener.onDecodeCompleted(formatID, ksn, encTracks, track1Length, track2Length, track3Length,
                        randomNumber, maskedPAN, expiryDate, cardHolderName);
                break;
            case EVENT_DecodeError:
                stateChangedListener.onDecodeError(DecodeResult.DECODE_SWIPE_FAIL);
                break;
            default:
                break;
        }
    }

    /**
     * Stores a message in errorInfo and posts an event; dispatchEvent passes errorInfo with the
     * current errorCode to onError, so callers set errorCode first.
     */
    private void setErrorInfo(String error) {
        if (error.contains("")) {
            this.errorInfo = "";
            setEvent(ControllerEvent.EVENT_Error);
        } else if (error.contains("")) {
            this.errorInfo = "";
            setEvent(ControllerEvent.EVENT_DecodeError);
        } else if (error.contains("")) {
            this.errorInfo = "";
            setEvent(ControllerEvent.EVENT_Error);
        } else if (error.contains("")) {
            this.errorInfo = "";
            setEvent(ControllerEvent.EVENT_Error);
        } else if (error.contains("")) {
            this.errorInfo = "读第三磁道出错，请注意刷卡手势";
            setEvent(ControllerEvent.EVENT_Error);
        } else {
            this.errorInfo = error;
            setEvent(ControllerEvent.EVENT_Error);
        }
    }

    /**
     * Does not query the reader; plug state is tracked separately through getPlugIn.
     */
    public boolean isDevicePresent() {
        return true;
    }


    // * 设备状态机
    class CReadCard implements Runnable {

        /**
         * The volume captured at construction is what restorationMobileVolume puts back each time
         * the reader closes.
         */
        private int currentVolume = 0;
        private int maxVolume = 0;
        protected DeviceControl deviceControl = null;
        private AudioManager audioManager = null;

        /**
         * Reads the maximum and current volume of streamType once, and gets the reader driver from
         * the factory.
         */
        public CReadCard() {
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            this.maxVolume = audioManager.getStreamMaxVolume(streamType);
            currentVolume = audioManager.getStreamVolume(streamType);
            deviceControl = CubeDriverFactory.instance().getDeviceControl();
        }

        /**
         * Entry point for the worker thread started by startLormeZa; actionExecute does the same
         * work on the caller's thread.
         */
        @Override
        public void run() {
            if (actionType == GETKSN) {
                getKsn();
            }
            if (actionType == GETTRACKS) {
                getEncTracks();
            }
        }

        public void actionExecute() {
            if (actionType == GETKSN) {
                getKsn();
            }
            if (actionType == GETTRACKS) {
                getEncTracks();
            }
        }

        /**
         * Returns -1 without powering when there is no driver or the reader is already on. Volume
         * is raised before powerOn and set to the same level after it; powerFlag is set only when
         * the result is not negative.
         */
        private int powerDevice() throws FM_Exception {
            int ret = -1;
            if (deviceControl == null || powerFlag == true) {
                return ret;
            }
            setMobileVolumeMax();
            ret = deviceControl.powerOn(up, down, waveIndex, trackTime, streamType, context, startTime, speedStr);
            setMobileVolume();
            if (ret < 0) {
                return ret;
            }
            powerFlag = true;
            return ret;
        }

        /**
         * Does nothing unless powered; it restores the saved volume before power-off, and every
         * caller here passes false.
         */
        private void closeDevice(boolean sleep) throws FM_Exception {//当不需要自动休眠时，则需要调用此方法
            if (deviceControl == null || powerFlag == false) return;
            restorationMobileVolume();
            if (sleep) {
                deviceControl.powerOff(true);//True:自动休眠
            } else {
                deviceControl.powerOff(false);//False:不自动休眠
            }
            powerFlag = false;
        }

        /**
         * Sends the stop command only when the reader is plugged and powered, waiting up to 3000
         * ms for the exchange.
         */
        private void stopDevice() throws FM_Exception {//设备发送停止刷卡指令
            boolean isPlug = getPlugIn();
            if (deviceControl == null || isPlug == false || powerFlag == false) return;
            byte[] command = new byte[]{(byte) 0xE1, (byte) 0x03, (byte) 0x02, (byte) 0x00,};
            deviceControl.sendCommand(command, 3000);
        }

        /**
         * Calls giveUp while an operation flag is set, at most 5 times with 10 ms pauses, about 50
         * ms in all. An FM_Exception ends the loop quietly.
         */
        public void interrupt() {
            if (deviceControl != null) {
                try {
                    int sum = 0;
                    while (infoFlag == true || swipeFlag == true) {
                        deviceControl.giveUp();
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        sum++;
                        if (sum > 4)
                            break;
                    }

                } catch (FM_Exception e) {

                }

            }
        }

        /**
         * infoFlag makes startLormeZa and getLormeZaKsn refuse new work meanwhile. The finally
         * block runs even after the early return on power failure, so the reader is closed, the
         * flags cleared, and ksn emptied whenever ret is still false.
         */
        public void getKsn() {
            boolean ret = false;
            infoFlag = true;
            try {
                if (powerDevice() < 0) {

                    errorCode = ERROR_FAIL_TO_START;
                    setErrorInfo("ERROR_FAIL_TO_START");
                    return;
                }
                ret = getDeviceInfo();
                return;
            } catch (FM_Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    closeDevice(false);
                } catch (FM_Exception e1) {
                    e1.printStackTrace();
                }
                infoFlag = false;
                stopFlag = false;
                if (ret == false) {
                    ksn = "";
                }
                timeEnd = System.currentTimeMillis();
            }

        }

        // 获取底层密钥 KSN
        private boolean getDeviceInfo() throws FM_Exception {
            // 获取序列号
            byte[] command = new byte[]{};
            // A reply is rejected if it is null, only 2 bytes long, fails the isEnd9000 check, or
            // is shorter than 8 bytes. Otherwise, its first 8 bytes become the 16-character ksn,
            // accepted when it starts with "CBC3" in either case.
            boolean ret = false;
            byte[] data = deviceControl.sendCommand(command, 3000);
            if (data == null || data.length == 2)
                return false;
            if (!FM_Bytes.isEnd9000(data))
                return false;
            if (data.length < 8)
                return false;
            ksn = FM_Bytes.bytesToHexString(data).substring(0, 16);
            if (ksn.substring(0, 4).equals("CBC3") || ksn.substring(0, 4).equals("cbc3")) {
                ret = true;
            }
            if (ret == true) {
                return ret;
            }
            // When the first prefix check fails, two more commands are sent; the first reply is
            // overwritten, and only the second is validated the same way.
            command = new byte[]{};
            data = deviceControl.sendCommand(command, 3000);
            command = new byte[]{};
            data = deviceControl.sendCommand(command, 3000);
            if (data == null || data.length == 2)
                return false;
            if (!FM_Bytes.isEnd9000(data))
                return false;
            if (data.length < 8)
                return false;
            ksn = FM_Bytes.bytesToHexString(data).substring(0, 16);
            if (ksn.substring(0, 4).equals("CBC3") || ksn.substring(0, 4).equals("cbc3")) {
                ret = true;
            }
            return ret;
        }

        // 获取三磁道信息
        public void getEncTracks() {
            // WaitingForDevice is posted before the stop check, so a stopped request still
            // produces that event, followed by Interrupted.
            boolean ret = false;
            controllerState = LormeZaControllerState.STATE_WAITING_FOR_DEVICE;
            setEvent(ControllerEvent.EVENT_WaitingForDevice);
            if (stopFlag) {// 再次检测是否停止刷卡，防止在此函数运行之前调用stopLormeZa()函数
                stopFlag = false;
                swipeFlag = false;
                controllerState = LormeZaControllerState.STATE_IDLE;
                setEvent(ControllerEvent.EVENT_Interrupted);
                return;
            }
            try {
                // On power failure, setErrorInfo posts an error event, and the finally block,
                // finding neither timeout nor stop, then also posts DecodeError.
                if (powerDevice() < 0) {
                    errorCode = ERROR_FAIL_TO_START;
                    setErrorInfo("ERROR_FAIL_TO_START");
                    return;
                }
                if (stopFlag) {
                    return;
                }
                ret = readBankCard(encIndex, command, wait);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Sends the stop command only when the reader may still be waiting: after a
                    // timeout, or after a stop once the swipe request was accepted.
                    if (timeOutFlag || (stopFlag && waitingForCardSwipe )) {
                        stopDevice();
                    }
                    closeDevice(false);
                    swipeFlag = false;
                    controllerState = LormeZaControllerState.STATE_IDLE;
                    // Exactly one outcome is posted here: DecodeError or DecodeCompleted when
                    // neither a timeout nor a stop occurred, or Interrupted on a stop. A timeout
                    // adds nothing, since readBankCardHandle already posted Timeout.
                    if (timeOutFlag == false) {// 刷卡时未超时
                        if (stopFlag == false) {// 未停止刷卡时返回读卡结果
                            if (ret == false) {
                                setEvent(ControllerEvent.EVENT_DecodeError);
                            } else {
                                setEvent(ControllerEvent.EVENT_DecodeCompleted);
                            }
                        }
                    }
                    if (stopFlag) {
                        setEvent(ControllerEvent.EVENT_Interrupted);
                    }
                    // Cleared last so the next startLormeZa begins without a stale timeout, stop
                    // or waiting state.
                    timeOutFlag = false;
                    stopFlag = false;
                    waitingForCardSwipe =  false;
                } catch (FM_Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /*
         * 刷卡传输数据处理
         */
        private boolean readBankCard(byte currentEncIndex, byte currentCommand, int timeOut) throws Exception {
            // The reply is turned into hex text. Characters 0 to 5 and 6 to 9 form the masked PAN,
            // 10 to 13 the expiry, and 18 onward the encrypted tracks. For example, text starting
            // "1234567890" then "2512" gives "123456******7890" and "25/12". Text shorter than 18
            // characters counts as failure.
            boolean ret = true;
            randomNumber = getRandom();// 生成16位十六进制随机数
            // 传入密钥索引以及介质子密码
            byte[] data = readBankCardHandle(currentEncIndex, currentCommand, FM_Bytes.hexStringToBytes(randomNumber), timeOut);
            if (data != null) {
                String version = bcd2Str(data);
                setEvent(ControllerEvent.EVENT_DecodingStart);
                // 数据长度不足时视为失败
                if(version.length()<18){
                    ret=false;
                }else {
                    encTracks = version.substring(18);
                    track1Length = 0;
                    track2Length = data[7];
                    track3Length = data[8];
                    formatID = "99";
                    StringBuffer maskedPANbuffer = new StringBuffer("").append(version.substring(0, 6)).append("******").append(version.substring(6, 10));
                    maskedPAN = maskedPANbuffer.toString();
                    StringBuffer dateBuffer = new StringBuffer("").append(version.substring(10, 12) + "/").append(version.substring(12, 14));
                    expiryDate = dateBuffer.toString();
                    return ret;
                }

            } else {
                ret = false;
            }
            return ret;
        }

        /*
         * 读卡动作，这里是一个复杂的流程
         */
        private byte[] readBankCardHandle(byte currentEncIndex, byte currentCommand, byte[] randomNumber, int timeout)
                throws Exception {
            // The request is a 6-byte header followed by the 8 random bytes. A negative status
            // after sending sets stopFlag, so getEncTracks reports Interrupted. A zero status
            // starts the tick timer and blocks in sendThenRecv for up to timeout ms.
            byte[] command = null;
            byte[] data = null;
            // 申请刷卡
            command = new byte[]{(byte) 0xE1, (byte) 0x02, currentCommand, (byte) 0x03, (byte) 0x09, currentEncIndex};
            command = FM_Bytes.join(command, randomNumber);
            if (stopFlag) {
                return null;
            }
            deviceControl.sendThenRecv(command, 0, 0);
            int status = deviceControl.getLastError();
            if (status < 0) {
                stopFlag = true;
                return null;
            } else if (status == 0) {
                waitingForCardSwipe = true;
                timeEnd = System.currentTimeMillis();
                startSleepTimer();
                setEvent(ControllerEvent.EVENT_WaitingForCardSwipe);
                data = deviceControl.sendThenRecv(null, 1, timeout);
            }
            // The status is read again after the blocking receive. For example, with wait 10000
            // the limit is 18, and since the first tick fires at once, a wait of about 9 s or more
            // counts as a timeout.
            status = deviceControl.getLastError();
            if (status < 0) {
                cancelSleepTimer();
                return null;
            } else if (status == 0) {
                // the timer counts every 500 ms: 58 for the default 30 s
                if (sleepCounter > timeout / 500 - 2) {
                    setEvent(ControllerEvent.EVENT_Timeout);
                    timeOutFlag = true;
                    cancelSleepTimer();
                    return null;
                }
            }
            // Cancelling also resets sleepCounter, so the next swipe starts counting from zero.
            cancelSleepTimer();
            // 判断是否获得了卡号
            if (!FM_Bytes.isEnd9000(data))
                return null;
            // A reply made only of the 2-byte status holds no card data.
            if (data.length == 2)
                return null;
            setEvent(ControllerEvent.EVENT_CardSwipeDetected);
            // Removes the trailing 2 status bytes, so readBankCard sees only card data.
            return FM_Bytes.copyOf(data, data.length - 2);

        }

        /*
         * 从设备获取16位十六进制随机数
         */
        @SuppressWarnings("unused")
        private String getRandomFromDev() {
            // Asks the reader for 8 bytes and returns them as 16 hex characters. A bad status
            // reports an error and returns "", and an exchange exception returns "" without an
            // event.
            String str = "";
            byte[] command = new byte[5];
            command[1] = (byte) 0x84;
            command[4] = (byte) 0x08;
            byte[] data = null;
            try {
                data = deviceControl.sendCommand(command, 3000);
            } catch (FM_Exception e) {
                return str;
            }
            if (!FM_Bytes.isEnd9000(data)) {
                errorCode = ERROR;
                setErrorInfo("communication fail");
                return "";
            }
            str = FM_Bytes.bytesToHexString(data).substring(0, 16);
            return str;
        }

        /**
         * Each pass adds 48 plus a remainder mod 10, which is '0' to '9', or 65 plus a remainder
         * mod 6, which is 'A' to 'F'. The loop stops at 16 characters, which readBankCard turns
         * into 8 bytes.
         */
        private String getRandom() {
            SecureRandom rand = new SecureRandom();
            int num;
            String str = "";
            String temp;
            do {
                // 取是否为数字
                if (rand.nextInt() % 2 == 1) {
                    // 取数字
                    num = Math.abs(rand.nextInt()) % 10;
                    num += 48;
                } else {
                    // 取字符
                    num = Math.abs(rand.nextInt()) % 6;
                    num += 65;
                }
                temp = Character.toString((char) num);
                str += temp;
            } while (str.length() < 16);// 如果满足16位，则退出操作
            return str;
        }

        /**
         * Unmutes first, since the mute from headset removal would otherwise silence the reader.
         * The flag 0 asks for no volume UI.
         */
        protected void setMobileVolumeMax() {
            if (audioManager != null) {
                audioManager.setStreamMute(streamType, false);
                audioManager.setStreamVolume(streamType, this.maxVolume - volumeReduce, 0);
            }
        }

        protected void setMobileVolume(int soc) {
            if (audioManager != null) {
                audioManager.setStreamVolume(streamType, soc, 0);
            }
        }

        /**
         * Targets the same level as setMobileVolumeMax but leaves the mute state alone;
         * powerDevice calls it after powerOn.
         */
        protected void setMobileVolume() {
            if (audioManager != null) {
                audioManager.setStreamVolume(streamType, this.maxVolume - volumeReduce, 0);
            }
        }

        protected void restorationMobileVolume() {
            if (audioManager != null) {
                audioManager.setStreamVolume(streamType, this.currentVolume, 0);
            }
        }

    }

    /**
     * The first tick fires immediately and then one every 500 ms; the null check keeps a single
     * timer running.
     */
    private void startSleepTimer() {
        if (sleepTimer == null) {
            sleepTimerTask = new TimerTask() {
                @Override
                public void run() {
                    sleepCounter++;
                }
            };
            sleepTimer = new Timer();
            sleepTimer.schedule(sleepTimerTask, 0, 500);
        }
    }

    private void cancelSleepTimer() {
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
            sleepCounter = 0;
        }
    }


    // 刷卡状态回调接口
    public interface LormeZaStateChangedListener {
        /**
         * Every callback runs on the handler's thread, so on the main thread when the controller
         * was built there.
         */
        void onCardSwipeDetected();

        void onDecodeCompleted(String formatID, String ksn, String encTracks, int track1Length, int track2Length,
                               int track3Length, String randomNumber, String maskedPAN, String expiryDate,
                               String cardHolderName);

        void onDecodeError(DecodeResult decodeResult);

        void onDecodingStart();

        void onDevicePlugged();

        void onDeviceUnplugged();

        void onError(int errorCode, String errorInfo);

        void onInterrupted();

        void onNoDeviceDetected();

        void onTimeout();

        void onWaitingForCardSwipe();

        void onWaitingForDevice();
    }


    /*
     * 刷卡状态机事件
     */
    public enum ControllerEvent {
        // 提示消息
        EVENT_WaitingForDevice(0),
        EVENT_Plugged(1),//插入
        EVENT_Unplugged(2),//拔出
        EVENT_NoDeviceDetected(3),
        EVENT_WaitingForCardSwipe(4),//等待刷卡
        EVENT_CardSwipeDetected(5),//刷卡
        EVENT_Interrupted(6),//中断
        EVENT_Timeout(7),//超时
        EVENT_DecodeCompleted(8),//数据处理完成
        EVENT_DecodeError(9),
        EVENT_Error(10),
        EVENT_GetKsn(11),
        EVENT_GetCrc(12),
        EVENT_DecodingStart(13), // 开始读卡
        EVENT_NULL(14);
        private int event;

        private ControllerEvent(int event) {
            this.event = event;
        }
    }

    //控制器状态
    public enum LormeZaControllerState {
        /**
         * getSate returns these numbers, from 1 for idle to 4.
         */
        STATE_IDLE(1),
        STATE_WAITING_FOR_DEVICE(2),
        STATE_RECORDING(3),
        STATE_DECODING(4);

        private int state;

        private LormeZaControllerState(int state) {
            this.state = state;
        }

        public int getSate() {
            return state;
        }
    }

    // 描述读卡失败的原因
    public enum DecodeResult {
        /**
         * Only DECODE_SWIPE_FAIL is passed to onDecodeError in this class.
         */
        DECODE_SWIPE_FAIL(1),
        DECODE_CRC_ERROR(2),
        DECODE_COMM_ERROR(3),
        DECODE_UNKNOWN_ERROR(4);

        private int decode;

        private DecodeResult(int decode) {
            this.decode = decode;
        }
    }


    /*
     * 用分散后的密钥解密数据中第9字节之后的内容
     */
    private String Ddes3(byte[] data, byte[] buff) {
        // The key comes from Diversify.doubleLength applied to a fixed key constant and buff;
        // DES.Ddes3 then decrypts with it.
        byte[] keys = Diversify.doubleLength(FM_Bytes.hexStringToBytes("00000000000000000000000000000000"), buff,
                1);
        // Dropping 18 hex characters from the hex text skips the first 9 bytes, and the rest is
        // converted back to bytes.
        byte[] encWorkingKey = FM_Bytes.hexStringToBytes(FM_Bytes.bytesToHexString(data).substring(18));
        byte[] workingKey = DES.Ddes3(keys, encWorkingKey);
        return bcd2Str(workingKey);
    }

    /*
     * 字节 转 十六进制
     */
    private String bcd2Str(byte[] bytes) {
        // Writes two uppercase hex characters per byte, high nibble first. Masking with 240 and 15
        // keeps negative bytes in range, so (byte) 0xF0 gives "F0" and 0x3A gives "3A". Nibbles 0
        // to 9 are appended as numbers, which print as the digits '0' to '9'.
        StringBuffer temp = new StringBuffer(bytes.length * 2);
        char[] c = new char[]{'A', 'B', 'C', 'D', 'E', 'F'};

        for (int i = 0; i < bytes.length; i++) {
            if (((bytes[i] & 240) >> 4) <= 9) {
                temp.append((byte) ((bytes[i] & 240) >> 4));
            } else {
                temp.append(c[((bytes[i] & 240) >> 4) - 10]);
            }
            if ((bytes[i] & 15) <= 9) {
                temp.append((byte) (bytes[i] & 15));
            } else {
                temp.append(c[(bytes[i] & 15) - 10]);
            }
        }
        return temp.toString();
    }

}
