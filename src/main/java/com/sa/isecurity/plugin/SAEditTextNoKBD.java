/*
 * EditText that keeps the system keyboard away: gaining focus hides it, and every touch is
 * consumed without reaching EditText, so taps neither move the cursor nor open an input method.
 */
package com.sa.isecurity.plugin;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SAEditTextNoKBD extends EditText {

	private Context saContext;

	public SAEditTextNoKBD(Context context) {
		super(context);
		saContext = context;
	}

	public void setHighlightColor(int color) {
		super.setHighlightColor(color);
	}

	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			InputMethodManager imm = (InputMethodManager)saContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
		}
	}

	/**
	 * Returning false marks the text as not editable by default.
	 */
	public boolean getDefaultEditable() {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
