/*
 * Edit field on the secure keyboard plugin that behaves like a plain clearable input and can hand
 * back an encrypted password. A right-hand clear icon appears only while the field has focus and
 * holds text, and a tap on it empties the field. getText(inputId) asks the SecurityKeyboardManager
 * for the raw value and runs it through RSAEncrypt.decrypt with a private key from FenvetixNative.
 * It then re-encrypts the result with the terminal's master and work keys. setSecurityManager must
 * be called first.
 */
package com.fenvetix.cashier.ui.component.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.swiper.TerminalKey;
import com.fenvetix.cashier.util.ResourceUtil;
import com.fenvetix.library.jni.FenvetixNative;
import com.sa.isecurity.plugin.SAEditText;

/**
 * 对SAEditText加工，
 * 实现SAEditText跟普通EditText功能一样。如：带删除图标，点击图标清空内容。
 *
 */
public class SecurityEditText extends SAEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    private boolean hasFocus;
    private SecurityKeyboardManager manager;

    public SecurityEditText(Context context) {
        this(context, null);
    }

    public SecurityEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SecurityEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        // Index 2 is the right-hand compound drawable; an icon set in XML is kept, otherwise the
        // named drawable resource is loaded.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(ResourceUtil.getDrawableIdentifier(getContext(),"fenvetix_edit_delete_selector"));
        }
        // setCompoundDrawables uses the drawable's own bounds, so they are fixed here to its
        // intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {

                // The hit zone runs from 10 px left of the icon area to 10 px past the inner right
                // padding; e.g. width 500, right padding 20 and a 40 px icon with no drawable
                // padding give 430 < x < 490. The event still goes on to the superclass.
                boolean touchable = event.getX() > getWidth()
                        - getTotalPaddingRight() - 10 && (event.getX() < ((getWidth() - getPaddingRight()) + 10));

                if (touchable) {
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }


    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check runs only while focused, so text set from code on an unfocused field leaves
        // the icon hidden.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setSecurityManager(SecurityKeyboardManager manager){
        this.manager = manager;
    }

    public String encryptPayPassword(final String dataPass) {
        // Null or empty input is returned unchanged, without reading any keys.
        if(TextUtils.isEmpty(dataPass)) return dataPass;
        String swiperNo = Parameters.swiperNo;
        String masterKey = TerminalKey.getMasterKey(swiperNo);
        String workKey = TerminalKey.getWorkKey(swiperNo);
        String result = FenvetixNative.encryptPwd(masterKey,workKey, dataPass,Parameters.isUseDeveloperURL());
        return result;
    }

    private String crypt(String input) {
        // Returns an empty string when no manager is set or the manager yields no text.
        if (manager == null) return "";

        String text = manager.getText(input);
        if (TextUtils.isEmpty(text)) return "";

        RSAEncrypt encrypt = new RSAEncrypt();
        try {
            encrypt.loadPrivateKey( FenvetixNative.getKeyBoardPrivateKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptPayPassword( encrypt.decrypt(text.getBytes()));

    }

    public String getText(String inputId){
        return crypt(inputId);
    }

}
