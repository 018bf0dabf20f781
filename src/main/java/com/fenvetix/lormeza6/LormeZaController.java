/*
 * Forwards every call to a MobileMSR delegate obtained from MobileMSR.newInstance with the
 * caller's context and listener. The delegate sits in a static field, so all LormeZaController
 * objects share it and the most recent constructor call decides which one they use. deleteLormeZa
 * nulls that field, so the other forwarding methods must be called only after construction and
 * before deletion.
 */
package com.fenvetix.lormeza6;

import android.content.Context;

import com.newland.mobjack_me30e.MobileMSR;

public final class LormeZaController extends MobileMSR
{
    public static enum LormeZaControllerState
    {
        /**
         * Each state carries a fixed code from 1 to 4 in declaration order.
         */
        STATE_IDLE(1), STATE_WAITING_FOR_DEVICE(2), STATE_RECORDING(3), STATE_DECODING(4);

        /**
         * The initial 1 is always overwritten by the constructor argument.
         */
        private int state = 1;
        private LormeZaControllerState(int state)
        {
            this.state = state;
        }
        public int getState()
        {
            return this.state;
        }
    };
    public static enum DecodeResult
    {
        /**
         * Decode failures carry codes 1 to 4, exposed through getDecode.
         */
        DECODE_SWIPE_FAIL(1), DECODE_CRC_ERROR(2), DECODE_COMM_ERROR(3), DECODE_UNKNOWN_ERROR(4);

        private int decode;

        private DecodeResult(int decodeResult)
        {
            decode = decodeResult;
        }

        public int getDecode()
        {
            return decode;
        }
    };
    /**
     * Callback set handed to MobileMSR.newInstance together with the context.
     */
    public interface LormeZaStateChangedListener
    {
        public void onDevicePlugged();
        public void onDeviceUnplugged();
        public void onNoDeviceDetected();
        public void onWaitingForDevice();
        public void onWaitingForCardSwipe();
        public void onDecodingStart();
        /**
         * Card data arrives as separate strings, with only the lengths of the encrypted tracks
         * given as ints.
         */
        public void onDecodeCompleted(String formatID, String maskedPAN,
                String expiryDate, int encTrack1Len,
                int encTrack2Len, int encTrack3Len, String KSN,
                String encWorkKey, String randomNum, String serialNumber);
        public void onDecodeError(DecodeResult decodeResult);
        public void onInterrupted();
        public void onTimeout();
        public void onWaitingForPinEnter();
        public void onPinInputCompleted(String pinBlock, String KSN, int pinLen);
        public void onResetScreenCompleted();
        public void onCardSwipeDetected();
        public void onError(int errno, String message);
    };
    public LormeZaController(Context context,
            LormeZaStateChangedListener listener) 
    {
        // Assigning the static field here replaces the delegate for every existing controller too.
        sharedInstance = MobileMSR.newInstance(context, listener);
    }
    
    private static MobileMSR sharedInstance = null;

    @Override
    public void deleteLormeZa()
    {
        // The null check makes a repeated delete a harmless no-op.
        if(sharedInstance != null) 
        {
            sharedInstance.deleteLormeZa();
        }
        sharedInstance = null;
    }

    @Override
    public void setDetectDeviceChange(boolean bDetect)
    {
        // No null check here or in later forwards, so calls after deleteLormeZa reach a null
        // delegate.
        sharedInstance.setDetectDeviceChange(bDetect);
    }

    @Override
    public boolean detectDeviceChange() 
    {
        return sharedInstance.detectDeviceChange();
    }

    @Override
    public LormeZaControllerState getLormeZaState()
    {
        return sharedInstance.getLormeZaState();
    }

    @Override
    public boolean setStartParameter(int key, Object value)
    {
        return sharedInstance.setStartParameter(key, value);
    }

    @Override
    public void startLormeZa()
    {
        sharedInstance.startLormeZa();
    }

    @Override
    public void startLormeZa(String amount)
    {
        // The amount is passed through unchanged as a string; no parsing or validation happens
        // here.
        sharedInstance.startLormeZa(amount);
    }

    @Override
    public void startInputPIN()
    {
        sharedInstance.startInputPIN();
    }

    @Override
    public void stopLormeZa()
    {
        sharedInstance.stopLormeZa();
    }

    @Override
    public boolean isDevicePresent()
    {
        return sharedInstance.isDevicePresent(); 
    }

    @Override
    public String getLormeZaKsn()
    {
        return sharedInstance.getLormeZaKsn();
    }

    @Override
    public void resetScreen()
    {
        sharedInstance.resetScreen();
    }
}
