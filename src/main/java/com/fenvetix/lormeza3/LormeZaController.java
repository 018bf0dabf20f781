package com.fenvetix.lormeza3;

import android.content.Context;

import com.newland.mobjack.inner.SwiperCore;

/**
 * Controller of the audio-jack reader behind SwiperAdapterQ203. The work is done by
 * com.newland.mobjack.inner (SwiperCore with its SwipeSession, capture and wave decoder); this
 * class is its public face, with the same listener shape as the other LormeZaControllers.
 */
public class LormeZaController {

    public enum DecodeResult {
        DECODE_SWIPE_FAIL,
        DECODE_CRC_ERROR,
        DECODE_COMM_ERROR,
        DECODE_UNKNOWN_ERROR
    }

    public enum LormeZaControllerState {
        STATE_IDLE,
        STATE_WAITING_FOR_DEVICE,
        STATE_RECORDING,
        STATE_DECODING
    }

    public interface LormeZaStateChangedListener {
        void onWaitingForDevice();

        void onDeviceUnplugged();

        void onWaitingForCardSwipe();

        void onTimeout();

        void onInterrupted();

        void onDecodingStart();

        void onDecodeCompleted(String formatID, String ksn, String encTracks,
                               int track1Length, int track2Length, int track3Length,
                               String randomNumber, String maskedPAN, String expiryDate,
                               String cardHolderName);

        void onDecodeError(DecodeResult decodeResult);

        void onError(int errorState, String errorMessage);

        void onNoDeviceDetected();

        void onDevicePlugged();

        void onCardSwipeDetected();
    }

    private final SwiperCore core;

    public LormeZaController(Context context, LormeZaStateChangedListener listener) {
        core = new SwiperCore(context, listener);
    }

    public void startLormeZa() {
        core.startLormeZa();
    }

    public void stopLormeZa() {
        core.stopLormeZa();
    }

    public void deleteLormeZa() {
        core.deleteLormeZa();
    }

    public String getLormeZaKsn() {
        return core.getLormeZaKsn();
    }

    public LormeZaControllerState getLormeZaState() {
        return core.getLormeZaState();
    }

    public boolean isDevicePresent() {
        return core.isDevicePresent();
    }
}
