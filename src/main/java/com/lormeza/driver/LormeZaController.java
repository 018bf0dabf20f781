/*
 * Wraps a MobileMSR delegate from the library's newInstance factory, which the constructor stores
 * in a static field shared by every controller. Each overridden method forwards to that delegate
 * when one exists and otherwise falls back to false, null or doing nothing. deleteLormeZa releases
 * the delegate and clears the field, so later calls take those fallbacks until a new controller is
 * built. The nested enums tie each constant to a fixed int code.
 */
package com.lormeza.driver;

import android.content.Context;

import com.newland.mobjack_me11.MobileMSR;

public final class LormeZaController extends MobileMSR {

    /**
     * Static, so every controller shares one delegate: building another controller replaces it for
     * all of them, and deleteLormeZa on any one clears it for all.
     */
    private static MobileMSR sharedInstance;

    /**
     * Codes run 1 to 4 in declaration order, so STATE_DECODING.getState() returns 4.
     */
    public enum LormeZaControllerState {

        STATE_IDLE(1),
        STATE_WAITING_FOR_DEVICE(2),
        STATE_RECORDING(3),
        STATE_DECODING(4);

        private int state;

        LormeZaControllerState(int state){
            this.state = state;
        }

        public int getState(){
            return this.state;
        }

    }

    /**
     * Codes likewise run 1 to 4 in declaration order, read back through getDecode.
     */
    public enum DecodeResult {

        DECODE_SWIPE_FAIL(1),
        DECODE_CRC_ERROR(2),
        DECODE_COMM_ERROR(3),
        DECODE_UNKNOWN_ERROR(4);

        private int decode;

        DecodeResult(int decode){
            this.decode = decode;
        }

        public int getDecode(){
            return this.decode;
        }

    }

    /**
     * The constructor passes this listener only to MobileMSR.newInstance; this class never calls
     * these methods itself and keeps no reference to the listener.
     */
    public interface LormeZaStateChangedListener {

        public void onDeviceReady();
        public void onWaitingForDevice();
        public void onDevicePlugged();
        public void onDeviceUnplugged();
        public void onNoDeviceDetected();
        public void onReceivedData(byte[] data, int length);
        public void onInterrupted();
        public void onTimeout(int timeout);
        public void onError(int errorState, String errorMessage);
        public void onDecodeError(DecodeResult error);

    }

    public LormeZaController(Context context, LormeZaStateChangedListener listener) {
        sharedInstance = MobileMSR.newInstance(context, listener);
    }

    @Override
    public void deleteLormeZa() {
        // Nulling the field after deletion makes a second deleteLormeZa call a no-op.
        if(sharedInstance!=null) {
          sharedInstance.deleteLormeZa();
        }
        
        sharedInstance = null;
    }

    @Override
    public boolean detectDeviceChange() {
        if(sharedInstance!=null) {
          return sharedInstance.detectDeviceChange();
        }
        
        // Without a delegate this returns false, the same as a delegate that reports false, so
        // callers cannot tell the two cases apart.
        return false;
    }

    @Override
    public LormeZaControllerState getLormeZaState() {
        if(sharedInstance!=null) {
          return sharedInstance.getLormeZaState();
        }
        
        // Callers must null-check, because there is no delegate state to report once deleteLormeZa
        // has run.
        return null;
    }

    @Override
    public boolean isDevicePresent() {
        if(sharedInstance!=null) {
          return sharedInstance.isDevicePresent();
        }
        
        return false;
    }

    @Override
    public boolean sendCommand(byte[] datas) {
        // The command is dropped and false returned when no delegate exists.
        if(sharedInstance!=null) {
          return sharedInstance.sendCommand(datas);
        }
        
        return false;
    }

    @Override
    public void setDetectDeviceChange(boolean detectDeviceChange) {
        // With no delegate the value is discarded, not stored, so a delegate built later does not
        // receive it.
        if(sharedInstance!=null) {
          sharedInstance.setDetectDeviceChange(detectDeviceChange);
        }
    }

    @Override
    public void setPackageLenth(int len) {
        if(sharedInstance!=null) {
          sharedInstance.setPackageLenth(len);
        }
    }

    @Override
    public void startLormeZa() {
        if(sharedInstance!=null) {
          sharedInstance.startLormeZa();
        }
    }

    @Override
    public void stopLormeZa() {
        if(sharedInstance!=null) {
          sharedInstance.stopLormeZa();
        }
    }
}
