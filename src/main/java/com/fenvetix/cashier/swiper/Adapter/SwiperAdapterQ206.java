/*
 * Exposes a LormeZaController through the SwiperAdapter commands and passes each of its events on
 * to one SwiperAdapterListener. The constructor creates the controller and hands it this adapter
 * as listener, which closes the loop from controller events to the relay methods. The listener
 * starts as null and is replaced by setListener, so events raised before that call are dropped.
 * Controller state and decode-error values are translated into the SwiperDefine types by name.
 */
package com.fenvetix.cashier.swiper.Adapter;

import android.content.Context;

import com.fenvetix.cashier.swiper.ESwiperType;
import com.fenvetix.cashier.swiper.SwiperDefine;
import com.fenvetix.lormeza5.LormeZaController;

/**
 * Bridges the LormeZaController from com.fenvetix.lormeza5 to the common SwiperAdapter interface. It
 * relays each controller state callback to a single SwiperAdapterListener.
 */
public class SwiperAdapterQ206 extends SwiperAdapter implements LormeZaController.LormeZaStateChangedListener {
    /**
     * Created in the constructor and not reassigned here; when it is null, each command either
     * returns early or returns false, null or an empty string.
     */
    private LormeZaController controller;
    /**
     * Held as a single reference, so only the listener last set receives events.
     */
    private SwiperAdapterListener listener;

    public SwiperAdapterQ206(Context context) {
        // This adapter becomes the controller's listener at construction, before a
        // SwiperAdapterListener can be attached.
        controller = new LormeZaController(context, this);
    }

    @Override
    public boolean isDevicePresent() {
        if (controller == null) {
            return false;
        } else {
            return controller.isDevicePresent();
        }
    }

    @Override
    public void startSwiper() {

        if (controller == null) {
           return;
        }

        // Start is issued only from STATE_IDLE; in any other state the call is silently ignored,
        // and no event is raised for it.
        if (controller.getLormeZaState() == LormeZaController.LormeZaControllerState.STATE_IDLE) {
            controller.startLormeZa();
        }
    }

    @Override
    public void stopSwiper() {
        if (controller == null) {
            return;
        }
        controller.stopLormeZa();
    }

    @Override
    public void deleteSwiper() {
        if (controller == null) {
            return;
        }
        controller.deleteLormeZa();
    }

    @Override
    public SwiperDefine.SwiperControllerState getLormeZaState() {
        if (controller == null) {
            return null;
        }
        // Mapping goes through the string form of the controller state, so an unmatched name
        // cannot be translated into SwiperControllerState.
        return SwiperDefine.SwiperControllerState.valueOf(controller.getLormeZaState().toString());
    }

    @Override
    public String getKSN() {
        if (controller == null) {
            return "";
        }
        // With a controller the KSN is returned as the controller gives it; without one, the
        // caller gets an empty string rather than null.
        return controller.getLormeZaKsn();
    }

    @Override
    public ESwiperType getSwiperType() {
        return ESwiperType.Q206;
    }

    @Override
    public void setListener(SwiperAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDevicePlugged() {
        // Every callback below drops the event when the listener is null and otherwise forwards it
        // as is.
        if (this.listener == null) {
            return;
        }
        this.listener.onDevicePlugged();
    }

    @Override
    public void onDeviceUnplugged() {
        if (this.listener == null) {
            return;
        }
        this.listener.onDeviceUnplugged();
    }

    @Override
    public void onWaitingForDevice() {
        if (this.listener == null) {
            return;
        }
        this.listener.onWaitingForDevice();
    }

    @Override
    public void onNoDeviceDetected() {
        if (this.listener == null) {
            return;
        }
        this.listener.onNoDeviceDetected();
    }

    @Override
    public void onWaitingForCardSwipe() {
        if (this.listener == null) {
            return;
        }
        this.listener.onWaitingForCardSwipe();
    }

    @Override
    public void onCardSwipeDetected() {
        if (this.listener == null) {
            return;
        }
        this.listener.onCardSwipeDetected();
    }

    @Override
    public void onDecodingStart() {
        if (this.listener == null) {
            return;
        }
        this.listener.onDecodingStart();
    }

    @Override
    public void onError(int i, String message) {
        if (this.listener == null) {
            return;
        }
        this.listener.onError(i, message);
    }

    @Override
    public void onInterrupted() {
        if (this.listener == null) {
            return;
        }
        this.listener.onInterrupted();
    }

    @Override
    public void onTimeout() {
        if (this.listener == null) {
            return;
        }
        this.listener.onTimeout();
    }

    @Override
    public void onDecodeCompleted(String formatID, String orderCT, String oderEC, int oderMask, int orderEF, int orderCount, String maskedPAN, String expiryDate, String cardHolderName, String ksn) {
        if (this.listener == null) {
            return;
        }
        this.listener.onDecodeCompleted(formatID, orderCT, oderEC, oderMask, orderEF, orderCount, maskedPAN, expiryDate, cardHolderName, ksn);
    }

    @Override
    public void onDecodeError(LormeZaController.DecodeResult decodeResult) {
        if (this.listener == null) {
            return;
        }
        // DecodeResult is converted by its name into SwiperControllerDecodeResult, which must
        // contain a constant with that name.
        this.listener.onDecodeError(SwiperDefine.SwiperControllerDecodeResult.valueOf(decodeResult.toString()));
    }
}
