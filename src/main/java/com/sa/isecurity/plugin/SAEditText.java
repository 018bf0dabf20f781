/*
 * Password field that never takes input from the system keyboard: a tap starts SAKbdActivity, and
 * the entered characters live in a native SAKbdJniLib object while the field shows one mask
 * character per character. initialize creates that object and must run first; until then most
 * public methods do nothing or return null, false, 0 or -1. While the keyboard activity is open, a
 * receiver registered under an action named after the native handle handles update, close and open
 * messages. onDestroy unregisters the receiver and frees the native object.
 */
package com.sa.isecurity.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SAEditText extends EditText {

	private Context saETContext;

	/**
	 * Action prefix for broadcasts sent to the keyboard activity; the native handle is appended,
	 * as in closeSAKbd.
	 */
	private String SAKBD_RECEIVED = "SAKBD.ACTION_EDIT.HANDLE";

	/**
	 * Action prefix for broadcasts this field receives; with the handle appended it is the
	 * receiver's filter, so a handle of 5 gives SAET.ACTION_EDIT.HANDLE_5.
	 */
	private String SAET_RECEIVED = "SAET.ACTION_EDIT.HANDLE";

	/**
	 * Non-null only while a keyboard session is open; onStartActivity and onCloseActivity use it
	 * to keep at most one receiver registered.
	 */
	private SAEditTextReceiver infoReceiver = null;

	private SAKbdJniLib sakbd = null;

	private String saEditTextName = null;

	private String maskStr = "*";

	private int textColor = Color.BLACK;

	private boolean vibrator = false;

	private boolean initial = false;

	private short softkbdView = 0;

	private short softkbdType = 0;

	/**
	 * When true, each tap that opens the keyboard first wipes the stored plaintext.
	 */
	private boolean clearWhenOpenKbd = true;

	public SAEditText(Context context) {
		super(context);
		saETContext = context;
	}

	public SAEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		saETContext = context;
	}

	public SAEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		saETContext = context;
	}

	/**
	 * The listener consumes every touch after passing it to the overridden onTouchEvent, which is
	 * where a tap opens the custom keyboard.
	 */
	private void hideSystemInput() {

		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				// Temporarily drop the input type so the touch does not bring up the system keyboard
				int inType = SAEditText.this.getInputType();
				SAEditText.this.setInputType(InputType.TYPE_NULL);
				SAEditText.this.onTouchEvent(motionEvent);
				SAEditText.this.setInputType(inType);

				return true;
			}
		});
	}

	/**
	 * A null attribute set returns false, and a second call returns true without applying the new
	 * attributes. The native object is created before any setter and before onSetContentWithMask,
	 * which reads its length. initial is set last, so the guarded methods stay inert until setup
	 * is done.
	 */
	public boolean initialize(SAEditTextAttrSet attrs) {
		if (attrs == null) {
			return false;
		}
		if (initial) {
			return true;
		}
		sakbd = new SAKbdJniLib(attrs.name);
		this.setSingleLine();
		this.setTextColor(attrs.textColor);
		sakbd.setKbdType(attrs.softkbdType);
		sakbd.setKbdStyle(attrs.softkbdStype);
		sakbd.setAccepts(attrs.accepts);
		sakbd.setMaxLength(attrs.maxLength);
		sakbd.setMinLength(attrs.minLength);
		sakbd.setKbdRandom(attrs.kbdRandom);
		sakbd.setContentType(attrs.contentType);
		sakbd.setKbdMode(attrs.softkbdMode);
		this.saEditTextName = attrs.name;
		this.textColor = attrs.textColor;
		this.vibrator = attrs.kbdVibrator;
		this.softkbdView = attrs.softkbdView;
		this.softkbdType = attrs.softkbdType;
		this.clearWhenOpenKbd = attrs.clearWhenOpenKbd;
		// %c turns maskChar into a one-character string, so '*' gives "*".
		this.maskStr = String.format("%c", attrs.maskChar);
		this.onSetContentWithMask();
		hideSystemInput();
		this.initial = true;
		return true;
	}

	/**
	 * Relies on sakbd from initialize; clearing initial afterwards makes the guarded methods inert
	 * again.
	 */
	public void onDestroy() {
		if (infoReceiver != null) {
			saETContext.unregisterReceiver(infoReceiver);
		}
		infoReceiver = null;
		sakbd.destroy();
		initial = false;
	}

	/**
	 * Its action string is fixed at construction from the current native handle. Each message is
	 * ignored unless its SAKbdHandle extra matches the native handle; a missing extra reads as -1.
	 */
	private class SAEditTextReceiver extends BroadcastReceiver {

		int kbdHandle;

		String saKbdInfo;

		String receiverHandle = SAEditText.this.SAET_RECEIVED + "_" + SAEditText.this.sakbd.kbd_handle;

		String updateInfo = "UpdateInfo";

		String closeInfo = "CloseInfo";

		String openInfo = "OpenInfo";

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(receiverHandle)) {
				kbdHandle = intent.getIntExtra("SAKbdHandle", -1);
				if (kbdHandle != SAEditText.this.sakbd.getNativeHandle()) {
					return;
				}
				saKbdInfo = intent.getStringExtra("SAKbdInfo");
				if (saKbdInfo == null)
					return;
				if (saKbdInfo.toLowerCase().compareTo(updateInfo.toLowerCase()) == 0) {
					SAEditText.this.onSetContentWithMask();
				}

				if (saKbdInfo.toLowerCase().compareTo(closeInfo.toLowerCase()) == 0) {
					// Unregisters before refreshing, so no later messages from this keyboard
					// session reach the field.
					SAEditText.this.onCloseActivity();
					SAEditText.this.onSetContentWithMask();
				}

				if (saKbdInfo.toLowerCase().compareTo(openInfo.toLowerCase()) == 0) {
					SAEditText.this.openSystemSoftKeyboard();
				}
			}
		}

	}

	/**
	 * Returns early if a receiver is already registered, so repeated taps do not stack receivers.
	 */
	private void onStartActivity() {
		if (infoReceiver != null)
			return;

		String receiverHandle = SAET_RECEIVED + "_" + sakbd.kbd_handle;
		infoReceiver = new SAEditTextReceiver();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(receiverHandle);
		saETContext.registerReceiver(infoReceiver, iFilter);
	}

	private void onCloseActivity() {
		if (infoReceiver != null) {
			saETContext.unregisterReceiver(infoReceiver);
			infoReceiver = null;
		} else {
			return;
		}
	}

	public void setHighlightColor(int color) {
		super.setHighlightColor(color);
	}

	protected void onCreateContextMenu(ContextMenu menu) {
	}

	/**
	 * The system keyboard is hidden both on gaining and on losing focus; only the cursor
	 * visibility differs.
	 */
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			InputMethodManager imm = (InputMethodManager) saETContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
			setCursorVisible(true);
		} else {
			InputMethodManager imm = (InputMethodManager) saETContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			setCursorVisible(false);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		// These navigation keys return false so they go to other handlers; every other key is
		// consumed without reaching EditText, so hardware keys cannot type into the field.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			return false;
		}

		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {

		// Before initialize there is no native object, so touches are swallowed.
		if (false == initial) {
			return true;
		}

		// On finger lift: start the keyboard activity, optionally wipe the plaintext, redraw the
		// mask (empty after a wipe) and start listening for the activity's messages.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent(saETContext, SAKbdActivity.class);
			intent.putExtras(createKbdAttrSet());
			saETContext.startActivity(intent);
			if (clearWhenOpenKbd) {
				sakbd.clearPlaintext();
			}
			this.onSetContentWithMask();
			onStartActivity();
		}

		// Default handling still runs for focus and cursor; then the cursor is pinned to the end
		// and any system keyboard that appeared is hidden.
		super.onTouchEvent(event);
		this.setSelection(this.length());
		InputMethodManager inputMgr = (InputMethodManager) saETContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		return true;
	}

	private Bundle createKbdAttrSet() {
		Bundle keyboardAttrSet = new Bundle();
		keyboardAttrSet.putString("saEditTextName", this.saEditTextName);
		keyboardAttrSet.putBoolean("kbdVibrator", this.vibrator);
		keyboardAttrSet.putString("maskStr", this.maskStr);
		keyboardAttrSet.putInt("textColor", this.textColor);
		keyboardAttrSet.putShort("softkbdView", this.softkbdView);
		keyboardAttrSet.putShort("softkbdType", this.softkbdType);

		return keyboardAttrSet;
	}

	private void onSetContentWithMask() {

		// Show one mask character per entered plaintext character
		String etContent = "";
		// getPlaitextLen is read on every pass; with length 3 and mask "*" the text becomes "***"
		// and the cursor goes to position 3.
		for (int i = 0; i < sakbd.getPlaitextLen(); i++) {
			etContent += maskStr;
		}

		this.setText(etContent);
		this.setSelection(length());
	}

	/**
	 * Handles an OpenInfo message by focusing the field and forcing the system keyboard up.
	 */
	private void openSystemSoftKeyboard() {
		InputMethodManager inputMgr = (InputMethodManager) saETContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.requestFocus();
		inputMgr.showSoftInput(this, InputMethodManager.SHOW_FORCED);
	}

	public String getValue(String savedkey) {
		if (this.initial == false) {
			return null;
		}
		return sakbd.getCiphertext(savedkey);
	}

	public String getPinValue(String savedkey) {
		if (this.initial == false) {
			return null;
		}
		return sakbd.getPinCiphertext(savedkey);
	}

	/**
	 * Public key setters share one pattern: false before initialize, otherwise the native result.
	 */
	public boolean publicKeyModulus(String publicKey) {
		if (this.initial == false) {
			return false;
		}
		return sakbd.publicKeyModulus(publicKey);
	}

	public boolean publicKeyDER(String publicKey) {
		if (this.initial == false) {
			return false;
		}
		return sakbd.publicKeyDER(publicKey);
	}

	public boolean publicKeyBlob(String publicKey) {
		if (this.initial == false) {
			return false;
		}
		return sakbd.publicKeyBlob(publicKey);
	}

	public boolean publicKeyAppModulus(String publicKey) {
		if (this.initial == false) {
			return false;
		}
		return sakbd.publicKeyAppModulus(publicKey);
	}

	public boolean publicKeyAppDER(String publicKey) {
		if (this.initial == false) {
			return false;
		}
		return sakbd.publicKeyAppDER(publicKey);
	}

	public boolean publicKeyAppBlob(String publicKey) {
		if (this.initial == false) {
			return false;
		}
		return sakbd.publicKeyAppBlob(publicKey);
	}

	public short verify() {
		if (this.initial == false) {
			return -1;
		}
		return sakbd.verify();
	}

	public void clear() {
		if (this.initial == false) {
			return;
		}
		sakbd.clearPlaintext();
		this.setText("");
	}

	public short getLength() {
		if (this.initial == false) {
			return 0;
		}
		return sakbd.getPlaitextLen();
	}

	public long getVersion() {
		if (this.initial == false) {
			return 0;
		}
		return sakbd.getVersion();
	}

	public char getComplexDegree() {
		if (this.initial == false) {
			return 0;
		}
		return sakbd.getComplexDegree();
	}

	public String lastError() {
		if (this.initial == false) {
			return null;
		}
		return sakbd.lastError();
	}

	/**
	 * Same path as a tap, except the stored plaintext is never wiped here.
	 */
	public void openSAKbd() {
		if (this.initial == false) {
			return;
		}
		Intent intent = new Intent(saETContext, SAKbdActivity.class);
		intent.putExtras(createKbdAttrSet());
		saETContext.startActivity(intent);
		this.onSetContentWithMask();
		onStartActivity();
	}

	/**
	 * Sends a close command addressed by the native handle to the keyboard activity, then
	 * unregisters this field's receiver, so a CloseInfo reply is not handled here.
	 */
	public void closeSAKbd() {
		if (this.initial == false) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(SAKBD_RECEIVED + "_" + sakbd.kbd_handle);
		intent.putExtra("SAKbdHandle", sakbd.kbd_handle);
		intent.putExtra("SAKbdCommand", "close");
		saETContext.sendBroadcast(intent);
		onCloseActivity();
	}

	public void setChallengeCode(byte[] challengecode) {
		if (this.initial == false) {
			return;
		}
		sakbd.setChallengeCode(challengecode);
	}

	public byte[] getEncryptedPinCode() {
		if (this.initial == false) {
			return null;
		}
		return sakbd.getEncryptedPinCode();

	}

	public void setCalcFactor(String calcfactor) {
		if (this.initial == false) {
			return;
		}
		sakbd.setCalcFactor(calcfactor);
	}

	public void setContentType(int contentType) {
		if (this.initial == false) {
			return;
		}
		sakbd.setContentType(contentType);
	}

	public void setSoftkbdType(short softkbdType) {
		if (this.initial == false) {
			return;
		}
		sakbd.setKbdType(softkbdType);
	}

	public void setSoftkbdStype(short softkbdStyle) {
		if (this.initial == false) {
			return;
		}
		sakbd.setKbdStyle(softkbdStyle);
	}

	public void setSoftkbdMode(short softkbdMode) {
		if (this.initial == false) {
			return;
		}
		sakbd.setKbdMode(softkbdMode);
	}

	public void setAccepts(String accepts) {
		if (this.initial == false) {
			return;
		}
		sakbd.setAccepts(accepts);
	}

	public void setMaxLength(short maxLength) {
		if (this.initial == false) {
			return;
		}
		sakbd.setMaxLength(maxLength);
	}

	public void setMinLength(short minLength) {
		if (this.initial == false) {
			return;
		}
		sakbd.setMinLength(minLength);
	}

	public void setMode(short mode) {
		if (this.initial == false) {
			return;
		}
		sakbd.setMode(mode);
	}

	/**
	 * This method and the ones after it skip the initialize guard and need sakbd to exist.
	 */
	public void setAlgorithmCode(String alg) {
		sakbd.setAlgorithmCode(alg);
	}

	public void setHashRandom(String hashrandom) {
		sakbd.setHashRandom(hashrandom);
	}

	public void setDictionaryFilter(String dwrfile) {
		sakbd.setDictionaryFilter(dwrfile);
	}

	/**
	 * Same action string the receiver filters on.
	 */
	public String getReceiverAction() {
		return SAET_RECEIVED + "_" + sakbd.kbd_handle;
	}

	public String getMeasureVaue() {
		return sakbd.getMeasureValue();
	}
}
