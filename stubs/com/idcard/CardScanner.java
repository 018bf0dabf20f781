// Stand-in for the recognition engine of the bank-card OCR SDK (com.idcard), a vendor library that no
// registry serves: it reads the card shown in the camera frame and hands back its fields as a CardInfo.
// With no camera or engine here, the frame is a view and the card held up to it is the text it shows (a
// number typed into the frame); the engine reads the card number off it: 12 to 19 digits, spaces allowed.
package com.idcard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CardScanner {

    /** The card read off the frame, or null when no card number shows in it. */
    public static CardInfo scan(View frame) {
        if (frame instanceof TextView) {
            String text = ((TextView) frame).getText().toString().trim();
            return text.replace(" ", "").matches("\\d{12,19}") ? new CardInfo().put(TFieldID.TBANK_NUM, text) : null;
        }
        for (int i = 0; frame instanceof ViewGroup && i < ((ViewGroup) frame).getChildCount(); i++) {
            CardInfo card = scan(((ViewGroup) frame).getChildAt(i));
            if (card != null) {
                return card;
            }
        }
        return null;
    }
}
