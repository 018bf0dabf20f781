package com.newland.mobjack_me30e.inner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenvetix.lormeza6.LormeZaController.LormeZaControllerState;
import com.fenvetix.lormeza6.LormeZaController.LormeZaStateChangedListener;
import com.newland.mobjack.inner.CaptureTask;
import com.newland.mobjack.inner.CommandSender;
import com.newland.mobjack.inner.DecodeResult;
import com.newland.mobjack_me30e.MobileMSR;
import com.newland.mtype.util.ISOUtils;

/**
 * The session behind com.fenvetix.lormeza6: it wakes the reader (SwiperEventHandler retries the
 * wake-up), listens through the shared capture loop, holds the state its SwiperEventHandler reads
 * and writes, sends the work command the mode asks for once the reader's header came (swipe 0x8B,
 * swipe with amount 0x8C, PIN entry 0x8B 02, screen reset 0x8D), and turns the tasks the handler
 * posts into listener calls.
 */
public final class SwiperSession extends MobileMSR {
    private static final IntentFilter HEADSET_FILTER = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

    private final Context context;
    private final LormeZaStateChangedListener listener;
    private final SwiperEventHandler handler;
    final CommandSender transport = new CommandSender();
    final HeadsetMonitor timeoutMonitor;
    final HeadsetMonitor retryMonitor;

    volatile LormeZaControllerState state = LormeZaControllerState.STATE_IDLE;
    volatile String deviceSerial = "";
    volatile int recordingState;
    volatile int retryCounter;
    volatile int workMode;
    volatile boolean cancelled;
    volatile boolean listening;
    volatile int session;
    boolean passiveMode;
    boolean notifyEnabled = true;
    String modeParameter = "";
    byte[] lastCommand = new byte[] {0};
    private boolean detecting;

    final Runnable waitingForDeviceTask = new Runnable() {
        public void run() {
            listener.onWaitingForDevice();
        }
    };
    final Runnable readyTask = new Runnable() {
        public void run() {
            listener.onDevicePlugged();
        }
    };
    final Runnable swipeWaitTask = new Runnable() {
        public void run() {
            listener.onWaitingForCardSwipe();
        }
    };
    final Runnable swipeDetectedTask = new Runnable() {
        public void run() {
            listener.onCardSwipeDetected();
        }
    };
    final Runnable decodingTask = new Runnable() {
        public void run() {
            listener.onDecodingStart();
        }
    };
    final Runnable decodeResultTask = new Runnable() {
        public void run() {
            listener.onDecodeError(handler.decodeResult);
        }
    };
    final Runnable swipeDataTask = new Runnable() {
        public void run() {
            SwipeData data = handler.swipeData;
            listener.onDecodeCompleted("", data.getMaskedNumber(), data.getExpiryDate(), data.getTrack1Length(),
                    data.getTrack2Length(), data.getTrack3Length(), deviceSerial, data.getRawDataHex(),
                    data.getRandomNumber(), data.getSerialNumber());
        }
    };
    final Runnable responseWaitTask = new Runnable() {
        public void run() {
            listener.onWaitingForPinEnter();
        }
    };
    final Runnable responseTask = new Runnable() {
        public void run() {
            CommandResponse response = handler.response;
            listener.onPinInputCompleted(ISOUtils.hexString(response.getData()), deviceSerial, response.getStatus());
        }
    };
    final Runnable statusTask = new Runnable() {
        public void run() {
            listener.onError(handler.lastStatus.code, handler.lastStatus.message);
        }
    };
    final Runnable failureTask = new Runnable() {
        public void run() {
            listener.onNoDeviceDetected();
        }
    };
    final Runnable cancelTask = new Runnable() {
        public void run() {
            listener.onTimeout();
        }
    };
    final Runnable restartTask = new Runnable() {
        public void run() {
            listener.onResetScreenCompleted();
        }
    };
    final Runnable resetTask = new Runnable() {
        public void run() {
            listener.onDeviceUnplugged();
        }
    };
    final Runnable stopTask = new Runnable() {
        public void run() {
            listener.onInterrupted();
        }
    };

    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (HeadsetMonitor.isHeadsetConnected(intent)) {
                handler.onReady();
            } else {
                handler.onStop();
            }
        }
    };

    public SwiperSession(Context context, LormeZaStateChangedListener listener) {
        this.context = context;
        this.listener = listener;
        this.handler = new SwiperEventHandler(this, context);
        this.timeoutMonitor = new HeadsetMonitor(handler);
        this.retryMonitor = new HeadsetMonitor(handler);
        timeoutMonitor.start();
        retryMonitor.start();
    }

    @Override
    public boolean isDevicePresent() {
        return HeadsetMonitor.isHeadsetConnected(context.registerReceiver(null, HEADSET_FILTER));
    }

    @Override
    public void startLormeZa() {
        start(0, "");
    }

    @Override
    public void startLormeZa(String amount) {
        start(1, amount);
    }

    @Override
    public void startInputPIN() {
        start(2, "");
    }

    // listens, then wakes the reader; the work command follows its header
    private void start(int mode, String parameter) {
        if (!isDevicePresent()) {
            listener.onNoDeviceDetected();
            return;
        }
        workMode = mode;
        modeParameter = parameter;
        cancelled = false;
        recordingState = 2;
        retryCounter = 0;
        handler.dataReceived = false;
        handler.onWaitingForDevice();
        listen();
        handler.onRetryTick();
    }

    private void listen() {
        if (listening) {
            return;
        }
        listening = true;
        final int current = ++session;
        new Thread(new Runnable() {
            public void run() {
                CaptureTask.listen(new CaptureTask.Sink() {
                    public boolean listening() {
                        return listening && session == current;
                    }

                    public void onBurst(DecodeResult result) {
                        if (session != current) {
                            return;
                        }
                        handler.onPacketBatch(new PacketBatch(result));
                    }
                });
            }
        }).start();
    }

    // the reader answered: no more wake-ups
    void onDeviceDetected() {
        retryMonitor.scheduleAction(1, -1L);
    }

    // the capture loop starts afresh after every burst, so there is nothing to reset here
    void restartDecoding() {
    }

    void startSwipe(String amount) {
        if (amount.isEmpty()) {
            sendCommand(new byte[] {(byte) 0x8B, 0x01});
        } else {
            byte[] digits = amount.getBytes();
            byte[] command = new byte[digits.length + 1];
            command[0] = (byte) 0x8C;
            System.arraycopy(digits, 0, command, 1, digits.length);
            sendCommand(command);
        }
    }

    void startCommandMode() {
        sendCommand(new byte[] {(byte) 0x8B, 0x02});
    }

    // sends a command the reader acknowledges; SwiperEventHandler.retryWrite repeats it until then
    private void sendCommand(byte[] command) {
        lastCommand = command;
        handler.retryPending = true;
        handler.retryCount = 0;
        transport.send(command);
        retryMonitor.scheduleAction(5, 1500L);
    }

    @Override
    public void resetScreen() {
        listen();
        sendCommand(new byte[] {(byte) 0x8D, 0});
    }

    @Override
    public void stopLormeZa() {
        cancelled = true;
        recordingState = 0;
        listening = false;
        timeoutMonitor.scheduleAction(2, -1L);
        retryMonitor.scheduleAction(1, -1L);
        state = LormeZaControllerState.STATE_IDLE;
    }

    @Override
    public void deleteLormeZa() {
        stopLormeZa();
        setDetectDeviceChange(false);
        timeoutMonitor.stop();
        retryMonitor.stop();
        transport.release();
    }

    @Override
    public boolean setStartParameter(int key, Object value) {
        return false;
    }

    @Override
    public String getLormeZaKsn() {
        return deviceSerial;
    }

    @Override
    public LormeZaControllerState getLormeZaState() {
        return state;
    }

    @Override
    public boolean detectDeviceChange() {
        return detecting;
    }

    @Override
    public void setDetectDeviceChange(boolean bDetect) {
        if (bDetect && !detecting) {
            context.registerReceiver(headsetReceiver, HEADSET_FILTER);
        } else if (!bDetect && detecting) {
            context.unregisterReceiver(headsetReceiver);
        }
        detecting = bDetect;
    }
}
