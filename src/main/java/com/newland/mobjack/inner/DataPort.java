package com.newland.mobjack.inner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lormeza.driver.LormeZaController.LormeZaControllerState;
import com.lormeza.driver.LormeZaController.LormeZaStateChangedListener;
import com.newland.mobjack_me11.MobileMSR;

import java.util.Arrays;

/**
 * The audio-jack data link behind com.lormeza.driver: sendCommand plays the bytes as frames of at
 * most the package length (CommandSender), and each frame the reader answers with (WaveDecoder)
 * goes to the listener as received data, on the capture thread. The reader is there once it
 * answers the wake-up (0x3D).
 */
public final class DataPort extends MobileMSR {
    private static final IntentFilter HEADSET_FILTER = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

    private final Context context;
    private final LormeZaStateChangedListener listener;
    private final CommandSender sender = new CommandSender();
    private volatile LormeZaControllerState state = LormeZaControllerState.STATE_IDLE;
    private volatile boolean running;
    private volatile int session;
    private boolean detecting;
    private int packageLength = 255;

    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (HeadsetMonitor.isHeadsetPlugged(intent)) {
                listener.onDevicePlugged();
            } else {
                stopLormeZa();
                listener.onDeviceUnplugged();
            }
        }
    };

    public DataPort(Context context, LormeZaStateChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean isDevicePresent() {
        return HeadsetMonitor.isHeadsetPlugged(context.registerReceiver(null, HEADSET_FILTER));
    }

    @Override
    public void startLormeZa() {
        if (!isDevicePresent()) {
            listener.onNoDeviceDetected();
            return;
        }
        if (running) {
            return;
        }
        running = true;
        final int current = ++session;
        state = LormeZaControllerState.STATE_WAITING_FOR_DEVICE;
        listener.onWaitingForDevice();
        new Thread(new Runnable() {
            public void run() {
                capture(current);
            }
        }).start();
        sender.send(new byte[] {0x3D, 0});
    }

    @Override
    public void stopLormeZa() {
        running = false;
        state = LormeZaControllerState.STATE_IDLE;
    }

    @Override
    public void deleteLormeZa() {
        stopLormeZa();
        setDetectDeviceChange(false);
        sender.release();
    }

    @Override
    public boolean sendCommand(byte[] datas) {
        if (state != LormeZaControllerState.STATE_RECORDING) {
            return false;
        }
        for (int i = 0; i < datas.length; i += packageLength) {
            sender.send(Arrays.copyOfRange(datas, i, Math.min(datas.length, i + packageLength)));
        }
        return true;
    }

    @Override
    public void setPackageLenth(int len) {
        packageLength = len;
    }

    @Override
    public boolean detectDeviceChange() {
        return detecting;
    }

    @Override
    public void setDetectDeviceChange(boolean detectDeviceChange) {
        if (detectDeviceChange && !detecting) {
            context.registerReceiver(headsetReceiver, HEADSET_FILTER);
        } else if (!detectDeviceChange && detecting) {
            context.unregisterReceiver(headsetReceiver);
        }
        detecting = detectDeviceChange;
    }

    @Override
    public LormeZaControllerState getLormeZaState() {
        return state;
    }

    // hands on the frames of each burst the reader sends
    private void capture(final int current) {
        CaptureTask.listen(new CaptureTask.Sink() {
            public boolean listening() {
                return running && session == current;
            }

            public void onBurst(DecodeResult result) {
                if (session != current) {
                    return;
                }
                for (int i = 0; i < result.getFrameCount(); i++) {
                    received(result.getFrame(i));
                }
            }
        });
    }

    // the payload of a frame: a header answers the wake-up, anything else is data
    private void received(byte[] frame) {
        int len = (frame[1] & 0xFF) << 8 | frame[2] & 0xFF;
        final byte[] payload = Arrays.copyOfRange(frame, 3, 3 + len);
        if (state == LormeZaControllerState.STATE_WAITING_FOR_DEVICE && len > 0 && payload[0] == ':') {
            state = LormeZaControllerState.STATE_RECORDING;
            listener.onDeviceReady();
        } else if (state == LormeZaControllerState.STATE_RECORDING) {
            listener.onReceivedData(payload, payload.length);
        }
    }
}
