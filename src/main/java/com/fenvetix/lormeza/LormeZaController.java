package com.fenvetix.lormeza;

import android.content.Context;

/**
 * A controller in charge of everything regarding LormeZa.
 * LormeZa is a simple device for reading card data from magnetic strip,
 * like credit card, debit card, gift card.
 * <p/>
 * Case of using LormeZa :
 * <pre>
 * // Initialize LormeZaController
 * LormeZaController controller = new LormeZaController(context, listener);
 *
 * // Set working key to LormeZa device
 * controller.startLormeZa(numberOfKeys, encWorkingKeys, kcvOfKeys);
 *
 * // Swipe your card through LormeZa
 *
 * // After success decoding, you will get decoded data on
 * // listener.onDecodeCompleted(...)
 *
 * // Call this after finish using LormeZa
 * controller.stopLormeZa();
 * </pre>
 */
public class LormeZaController {
    /**
     * General error.
     */
    public static final int ERROR = -1;

    /**
     * Failed to connect to plugged LormeZa.
     */
    public static final int ERROR_FAIL_TO_START = -2;

    /**
     * Failed to get KSN from plugged LormeZa.
     */
    public static final int ERROR_FAIL_TO_GET_KSN = -3;

    /**
     * Failed to get firmware version from plugged LormeZa.
     */
    public static final int ERROR_FAIL_TO_GET_FIRMWARE_VERSION = -4;

    /**
     * 获取电池电压失败.
     */
    public static final int ERROR_FAIL_TO_GET_BATTERY_VOLTAGE = -5;

    /**
     * The length of the working keys is invalid.
     */
    public static final int ERROR_INVALID_WORKING_KEYS = -6;

    /**
     * Failed to receive the working keys in LormeZa.
     */
    public static final int ERROR_WORKING_KEYS_RECEIVE_FAILED = -7;

    /**
     * Decode result value.
     */
    public enum DecodeResult {
        /** Decode success.*/
        DECODE_SUCCESS,

        /**
         * 刷卡失败
         */
        DECODE_SWIPE_FAIL,

        /**
         * CRC Error.
         */
        DECODE_CRC_ERROR,

        /**
         * Decode communication failed.
         */
        DECODE_COMM_ERROR,

        /**
         * 解析磁道1数据错误
         */
        DECODE_TRACK1_ERROR,

        /**
         * 解析磁道2数据错误
         */
        DECODE_TRACK2_ERROR,

        /**
         * 解析磁道3数据错误
         */
        DECODE_TRACK3_ERROR,

        /**
         * Catch-all for failures that match none of the specific decode results above.
         */
        DECODE_UNKNOWN_ERROR
    }

    /**
     * The type of the key event.
     */
    public enum PINKey {
        /**
         * The ordinal of each KEY_n digit constant is n; inserting or reordering constants changes
         * every ordinal that follows.
         */
        KEY_0,
        KEY_1,
        KEY_2,
        KEY_3,
        KEY_4,
        KEY_5,
        KEY_6,
        KEY_7,
        KEY_8,
        KEY_9,
        KEY_PIN,
        KEY_BACK,
        KEY_CANCEL,
        KEY_ENTER,
        KEY_CLEAR,
        KEY_UNKNOWN /**< Unknown key event. */
    }

    /**
     * Swipe state value.
     */
    public enum LormeZaControllerState {
        /**
         * Idle state.
         */
        STATE_IDLE,

        /**
         * Waiting for device to ready.
         */
        STATE_WAITING_FOR_DEVICE,

        /**
         * Waiting for swipe.
         */
        STATE_RECORDING,

        /**
         * Decoding data.
         */
        STATE_DECODING,

    }

    /**
     * Listener of LormeZaController State Changed event.
     */
    public interface LormeZaStateChangedListener {

        /**
         * When waiting for the device.
         */
        void onWaitingForDevice();

        /**
         * When device unplugged.
         */
        void onDeviceUnplugged();

        /**
         * When start swipe card.
         */
        void onWaitingForCardSwipe();

        /**
         * When swipe card timeout.
         */
        void onTimeout();

        /**
         * When plugged device interrupted.
         */
        void onInterrupted();

        /**
         * Decoding start.
         */
        void onDecodingStart();

        /**
         * When decoding complete,get decoded result data.
         */
        void onDecodeCompleted(String formatID, String ksn, String encTracks,
                               int track1Length, int track2Length, int track3Length,
                               String randomNumber, String maskedPAN, String expiryDate,
                               String cardHolderName);

        /**
         * When decoding fail.
         */
        void onDecodeError(DecodeResult decodeResult);

        /**
         * When error occurred.
         */
        void onError(int errorState, String errorMessage);

        /**
         * When don't detect LormeZa.
         */
        void onNoDeviceDetected();

        /**
         * Device plugged successful.
         */
        void onDevicePlugged();

        /**
         * When swipe card success.
         */
        void onCardSwipeDetected();
    }

    /**
     * Protected and nested, so only this package and subclasses of LormeZaController can name it;
     * it receives the KSN once reading completes.
     */
    protected interface GetKsnStateChangedListener {

        void onGetKsnCompleted(String ksn);
    }

    // actual implementation of SwiperController
    private SwiperImpl swiperImpl;

    /**
     * Instantiate a new LormeZaController.
     *
     * @param context The context.
     * @param stateChangedListener The state change listener.
     */
    public LormeZaController(Context context, LormeZaStateChangedListener stateChangedListener) {
        // All behaviour lives in this single SwiperImpl; the controller only adds state and
        // argument checks before delegating.
        swiperImpl = new SwiperImpl(context, stateChangedListener);
    }

    /**
     * Get KSN from LormeZa.
     *
     * @return The KSN of current LormeZa.
     *
     * @throws IllegalStateException
     *         When the controller is not in idle state.
     */
    public String getLormeZaKsn() {
        // Reading the KSN is allowed only while idle; any running session makes this throw.
        if (swiperImpl.getState() != LormeZaControllerState.STATE_IDLE) {
            throw new IllegalStateException("LormeZaController is not in IDLE state");
        }

        return swiperImpl.getKsn();
    }

    /**
     * Start LormeZa controller.
     *
     * @throws IllegalStateException
     *         When the controller is already started earlier.
     */
    public void startLormeZa() {
        // Starts without working keys; refused unless idle, so a second start needs stopLormeZa
        // first.
        if (swiperImpl.getState() != LormeZaControllerState.STATE_IDLE) {
            throw new IllegalStateException("LormeZaController is not in IDLE state");
        }

        swiperImpl.start();
    }

    /**
     * Start LormeZa controller with given working keys.
     *
     * @param numOfKeys            Number of working keys.
     * @param encWorkingKeys       A list of encrypted working keys.
     * @param kcvOfWorkingKeys     A list of KCV for the encrypted working keys.
     *
     * @throws IllegalArgumentException
     *         When the length of working keys don't match.
     * @throws IllegalStateException
     *         When the controller is already started earlier.
     */
    public void startLormeZa(int numOfKeys, final String[] encWorkingKeys,
                             final String[] kcvOfWorkingKeys) {
        if (swiperImpl.getState() != LormeZaControllerState.STATE_IDLE) {
            throw new IllegalStateException("LormeZaController is not in IDLE state");
        }

        // verify parameters
        if (numOfKeys < 0) {
            // Only negative counts are rejected here; zero is accepted.
            throw new IllegalArgumentException("Number of working keys must be large then zero");
        }

        // With zero keys the arrays are not inspected and may be null; they are passed on exactly
        // as given.
        if (numOfKeys > 0) {
            if (encWorkingKeys == null || kcvOfWorkingKeys == null) {
                throw new IllegalArgumentException("Missing working keys");
            }

            // Each array must hold exactly numOfKeys entries. For example, numOfKeys 2 with
            // lengths 2 and 2 passes, but lengths 2 and 3 throws.
            if (encWorkingKeys.length != numOfKeys
                    || kcvOfWorkingKeys.length != numOfKeys
                    || encWorkingKeys.length != kcvOfWorkingKeys.length) {
                throw new IllegalArgumentException(
                        "The length of working keys not match (numOfKeys=" + numOfKeys +
                                ", encWorkingKeys.length=" + encWorkingKeys.length +
                                ", kcvOfWorkingKeys.length=" + kcvOfWorkingKeys.length + ")");
            }
        }

        // Reached only when idle and either the lengths agree or numOfKeys is zero.
        swiperImpl.startWithKeys(numOfKeys, encWorkingKeys, kcvOfWorkingKeys);
    }

    /**
     * Start LormeZa controller to handle pin entry.
     *
     * @throws IllegalStateException
     *         When the controller is not in idle state.
     */
    public void startLormeZaWithPinEntry() {
        // PIN entry also starts only from idle.
        if (swiperImpl.getState() != LormeZaControllerState.STATE_IDLE) {
            throw new IllegalStateException("LormeZaController is not in IDLE state");
        }

        swiperImpl.startWithPinEntry();
    }

    /**
     * Stop LormeZa controller.
     *
     * @throws IllegalStateException
     *         When the controller is not started yet.
     */
    public void stopLormeZa() {
        // The reverse of the start check: stopping while already idle throws, so a second stop
        // without a start in between fails.
        if (swiperImpl.getState() == LormeZaControllerState.STATE_IDLE) {
            throw new IllegalStateException("LormeZaController is not running, still in IDLE state");
        }

        swiperImpl.stop();
    }

    /**
     * delete Current LormeZa device.
     */
    public void deleteLormeZa() {
        // No state check: this may be called in any state, unlike start and stop.
        swiperImpl.delete();
    }

    /**
     * Get the current controller state.
     *
     * @return {@link com.fenvetix.lormeza.LormeZaController.LormeZaControllerState} The current SwiperState.
     */
    public LormeZaControllerState getLormeZaState() {
        // The state held by the implementation; use it to decide which start or stop call is
        // currently allowed.
        return swiperImpl.getState();
    }

    /**
     * Check whether is LormeZa plugged.
     *
     * @return <code>true</code> if LormeZa is plugged.
     *         <code>false</code> if LormeZa is absent.
     */
    public boolean isDevicePresent() {
        return swiperImpl.isDevicePresent();
    }

    /**
     * Check whether is LormeZa plugged state changed.
     *
     * @return <code>true</code> if LormeZa plugged state has been changed.
     *         <code>false</code> if LormeZa plugged state has not changed.
     */
    public boolean detectDeviceChange() {
        // Whether changes are noticed by polling or by plug broadcasts depends on
        // setDetectDeviceChange.
        return swiperImpl.detectDeviceChange();
    }

    /**
     * Set detect LormeZa method.
     *
     * @param isPollThread <code>true</code> if check the state of LormeZa by polling method.
     *        <code>false</code> if check the state of LormeZa by listening plugged broadcast.
     */
    public void setDetectDeviceChange(boolean isPollThread) {
        swiperImpl.setDetectDeviceChange(isPollThread);
    }

    /**
     * Get firmware version of LormeZa.
     *
     * @return The firmware version of LormeZa.
     *
     * @throws IllegalStateException
     *         When the controller is not in idle state.
     */
    public String getFirmwareVersion() {
        // The firmware version, like the KSN and the battery voltage, can be read only while idle.
        if (swiperImpl.getState() != LormeZaControllerState.STATE_IDLE) {
            throw new IllegalStateException("LormeZaController is not in IDLE state");
        }

        return swiperImpl.getFirmwareVersion();
    }

    /**
     * get battery voltage of LormeZa.
     *
     * @return The battery amount of LormeZa.
     *
     * @throws IllegalStateException
     *         When the controller is not in idle state.
     */
    public String getBatteryVoltage() {
        // Throws outside idle; the voltage comes back as a String, not a number.
        if (swiperImpl.getState() != LormeZaControllerState.STATE_IDLE) {
            throw new IllegalStateException("LormeZaController is not in IDLE state");
        }
        return swiperImpl.getBatteryVoltage();
    }

    /**
     * Force to adjust the maximum volume level of the audio jack.
     *
     * @param maxVolume The maximum volume in % of the audio jack.
     */
    public void setMaxVolume(int maxVolume) {
        // No range or state check here; the value goes straight to the implementation, which may
        // adjust it, so read getAdjustedMaxVolume afterwards.
        swiperImpl.setMaxVolume(maxVolume);
    }

    /**
     * Retrieve the maximum volume level after adjustment.
     * <p>
     * It may differ from what has been set using {@link #setMaxVolume(int)}.
     *
     * @return The maximum volume level after adjustment.
     */
    public int getAdjustedMaxVolume() {
        return swiperImpl.getAdjustedMaxVolume();
    }

    /**
     * Set if temporary volume downgrade is needed for KSN reading.
     */
    public void setNeedLowVolumeForKsn(boolean need) {
        // Applies to KSN reading only; card-swipe volume is set separately by
        // setNeedLowVolumeForCardSwipe.
        swiperImpl.setNeedLowVolumeForKsn(need);
    }

    /**
     * Set if temporary volume downgrade is needed for card swipe.
     */
    public void setNeedLowVolumeForCardSwipe(boolean need) {
        swiperImpl.setNeedLowVolumeForCardSwipe(need);
    }
}
