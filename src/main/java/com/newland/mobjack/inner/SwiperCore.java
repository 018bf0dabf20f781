package com.newland.mobjack.inner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenvetix.lormeza3.LormeZaController;
import com.fenvetix.lormeza3.LormeZaController.LormeZaControllerState;
import com.fenvetix.lormeza3.LormeZaController.LormeZaStateChangedListener;

/**
 * The engine behind com.fenvetix.lormeza3.LormeZaController: it holds the state its SwipeSession
 * reads and writes, wakes the reader through the CommandSender, listens through a Recorder, keeps
 * a timeout and a retry HeadsetMonitor, follows the headset plug, and turns the tasks the session
 * posts into listener calls.
 */
public final class SwiperCore {
    private static final IntentFilter HEADSET_FILTER = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

    private final Context context;
    private final LormeZaStateChangedListener listener;
    private final SwipeSession session;
    private final Recorder recorder;
    final CommandSender commandSender = new CommandSender();
    final HeadsetMonitor timeoutMonitor;
    final HeadsetMonitor retryMonitor;

    volatile LormeZaControllerState state = LormeZaControllerState.STATE_IDLE;
    volatile String ksn = "";
    volatile int recordState;
    volatile int retryCount;
    volatile boolean deviceActive;
    boolean detectOnly;
    boolean callbacksEnabled = true;

    final Runnable waitingForDeviceTask = new Runnable() {
        public void run() {
            listener.onWaitingForDevice();
        }
    };
    final Runnable swipeStartedTask = new Runnable() {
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
            listener.onDecodeError(session.decodeResult);
        }
    };
    final Runnable cardDataTask = new Runnable() {
        public void run() {
            CardData card = session.cardData;
            listener.onDecodeCompleted(card.getTrack1(), ksn, card.getRawHex(),
                    card.getSequence(), card.getStatusCode(), card.getChecksum(),
                    card.getCardNumber(), card.getMaskedNumber(), card.getExpiry(), "");
        }
    };
    final Runnable errorTask = new Runnable() {
        public void run() {
            listener.onError(session.lastError.code, session.lastError.message);
        }
    };
    final Runnable timeoutTask = new Runnable() {
        public void run() {
            listener.onTimeout();
        }
    };
    final Runnable cancelTask = new Runnable() {
        public void run() {
            listener.onInterrupted();
        }
    };
    final Runnable deviceReadyTask = new Runnable() {
        public void run() {
            listener.onDevicePlugged();
        }
    };
    final Runnable resetTask = new Runnable() {
        public void run() {
            listener.onDeviceUnplugged();
        }
    };
    final Runnable resetNotifyTask = new Runnable() {
        public void run() {
            listener.onInterrupted();
        }
    };

    // a plug hands the session a ready device, an unplug of a device in use resets it
    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (HeadsetMonitor.isHeadsetPlugged(intent)) {
                if (!deviceActive) {
                    deviceActive = true;
                    session.notifyReady();
                }
            } else if (deviceActive) {
                session.reset();
            }
        }
    };

    public SwiperCore(Context context, LormeZaStateChangedListener listener) {
        this.context = context;
        this.listener = listener;
        this.session = new SwipeSession(this, context);
        this.recorder = new Recorder(session, new SampleBuffer());
        this.timeoutMonitor = new HeadsetMonitor(session);
        this.retryMonitor = new HeadsetMonitor(session);
        timeoutMonitor.start();
        retryMonitor.start();
        context.registerReceiver(headsetReceiver, HEADSET_FILTER);
    }

    public boolean isDevicePresent() {
        return HeadsetMonitor.isHeadsetPlugged(context.registerReceiver(null, HEADSET_FILTER));
    }

    // listens, then wakes the reader; SwipeSession.retryConnect repeats the wake-up until a header comes
    public void startLormeZa() {
        if (!isDevicePresent()) {
            listener.onNoDeviceDetected();
            return;
        }
        session.started = false;
        retryCount = 0;
        recordState = 2;
        session.waitForDevice();
        recorder.start();
        session.retryConnect();
    }

    public void stopLormeZa() {
        recordState = 0;
        session.started = false;
        timeoutMonitor.scheduleAction(1, -1L);
        retryMonitor.scheduleAction(3, -1L);
        recorder.stop();
        state = LormeZaControllerState.STATE_IDLE;
    }

    public void deleteLormeZa() {
        stopLormeZa();
        try {
            context.unregisterReceiver(headsetReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        timeoutMonitor.stop();
        retryMonitor.stop();
        commandSender.release();
    }

    public String getLormeZaKsn() {
        return ksn;
    }

    public LormeZaControllerState getLormeZaState() {
        return state;
    }

    // a header came: the reader is there, so no more wake-ups
    void onHeaderPacket() {
        retryMonitor.scheduleAction(3, -1L);
        deviceActive = true;
    }
}
