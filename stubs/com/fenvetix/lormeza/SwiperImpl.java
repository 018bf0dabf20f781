// Stand-in for the Q201 reader driver library (SwiperImpl): a device, not rebuilt.
package com.fenvetix.lormeza;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

import standin.StandInCard;

import static com.fenvetix.lormeza.LormeZaController.LormeZaControllerState.*;

/**
 * Stand-in for the Q201 audio-jack reader behind LormeZaController (its driver library is not
 * available): the reader counts as present while a wired headset is plugged in, takes the card
 * that StandInCard.swipe() presents and answers with the KSN (serial plus swipe counter) and track
 * 2 encrypted under the working key that startWithKeys loaded, checked against its KCV. Callbacks
 * arrive on the main thread.
 */
class SwiperImpl {

    /**
     * The reader's terminal master key: working keys arrive encrypted under it.
     */
    static final String MASTER_KEY = "0123456789ABCDEFFEDCBA9876543210";
    private static final String SERIAL = "Q20100000001";

    private final Context context;
    private final LormeZaController.LormeZaStateChangedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile LormeZaController.LormeZaControllerState state = STATE_IDLE;
    private byte[] trackKey = StandInCard.bytes(MASTER_KEY);
    private int counter;
    private Thread session;
    private boolean plugged;
    private int maxVolume = 100;

    SwiperImpl(Context context, LormeZaController.LormeZaStateChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    LormeZaController.LormeZaControllerState getState() {
        return state;
    }

    String getKsn() {
        if (!isDevicePresent()) {
            handler.post(() -> listener.onError(LormeZaController.ERROR_FAIL_TO_GET_KSN, "No device"));
            return "";
        }
        return StandInCard.ksn(SERIAL, counter);
    }

    void start() {
        startWithKeys(0, null, null);
    }

    /**
     * The stand-in has no keypad: the session reads the card as start() does.
     */
    void startWithPinEntry() {
        start();
    }

    void startWithKeys(final int numOfKeys, final String[] encWorkingKeys, final String[] kcvOfWorkingKeys) {
        state = STATE_WAITING_FOR_DEVICE;
        session = new Thread(() -> read(numOfKeys, encWorkingKeys, kcvOfWorkingKeys));
        session.start();
    }

    private void read(int numOfKeys, String[] encWorkingKeys, String[] kcvOfWorkingKeys) {
        handler.post(listener::onWaitingForDevice);
        if (!isDevicePresent()) {
            end(listener::onNoDeviceDetected);
            return;
        }
        for (int i = 0; i < numOfKeys; i++) {
            if (encWorkingKeys[i] == null || !encWorkingKeys[i].matches("[0-9A-Fa-f]{32}")) {
                end(() -> listener.onError(LormeZaController.ERROR_INVALID_WORKING_KEYS, "Invalid working key"));
                return;
            }
            byte[] key = StandInCard.decrypt(StandInCard.bytes(MASTER_KEY), StandInCard.bytes(encWorkingKeys[i]));
            String kcv = StandInCard.hex(StandInCard.encrypt(key, new byte[8]));
            if (kcvOfWorkingKeys[i] == null || kcvOfWorkingKeys[i].isEmpty()
                    || !kcv.startsWith(kcvOfWorkingKeys[i].toUpperCase())) {
                end(() -> listener.onError(LormeZaController.ERROR_WORKING_KEYS_RECEIVE_FAILED, "KCV mismatch"));
                return;
            }
            if (i == 0) {
                trackKey = key;
            }
        }
        state = STATE_RECORDING;
        handler.post(listener::onWaitingForCardSwipe);
        final String[] card;
        try {
            card = StandInCard.take(30000);
        } catch (InterruptedException e) {
            end(listener::onInterrupted);
            return;
        }
        if (card == null) {
            end(listener::onTimeout);
            return;
        }
        handler.post(listener::onCardSwipeDetected);
        state = STATE_DECODING;
        handler.post(listener::onDecodingStart);
        counter++;
        final String ksn = StandInCard.ksn(SERIAL, counter);
        final String track2 = StandInCard.track2(card);
        final String encTracks = StandInCard.hex(StandInCard.encrypt(trackKey, StandInCard.bytes(track2)));
        byte[] random = new byte[8];
        new SecureRandom().nextBytes(random);
        final String randomNumber = StandInCard.hex(random);
        end(() -> listener.onDecodeCompleted("0", ksn, encTracks, 0, track2.length(), 0, randomNumber,
                StandInCard.masked(card[0]), card[1], card[2]));
    }

    private void end(Runnable callback) {
        state = STATE_IDLE;
        handler.post(callback);
    }

    void stop() {
        if (session != null) {
            session.interrupt();
        }
    }

    void delete() {
        stop();
    }

    boolean isDevicePresent() {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
    }

    /**
     * Reports a plug change since the last call to the listener.
     */
    boolean detectDeviceChange() {
        boolean now = isDevicePresent();
        if (now == plugged) {
            return false;
        }
        plugged = now;
        handler.post(now ? listener::onDevicePlugged : listener::onDeviceUnplugged);
        return true;
    }

    /**
     * The stand-in is looked at on each call, by polling and by plug broadcast alike.
     */
    void setDetectDeviceChange(boolean isPollThread) {
    }

    String getFirmwareVersion() {
        return "1.0.0";
    }

    String getBatteryVoltage() {
        return "3.7";
    }

    void setMaxVolume(int maxVolume) {
        this.maxVolume = Math.max(0, Math.min(100, maxVolume));
    }

    int getAdjustedMaxVolume() {
        return maxVolume;
    }

    /**
     * The stand-in plays no sound, so there is no volume to lower.
     */
    void setNeedLowVolumeForKsn(boolean need) {
    }

    void setNeedLowVolumeForCardSwipe(boolean need) {
    }
}
