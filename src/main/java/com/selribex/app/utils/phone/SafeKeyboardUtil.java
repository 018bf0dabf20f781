/*
 * Runs an in-app KeyboardView, built from R.xml.safe_keyboard, in place of the system input method
 * for one CustomEditText at a time. Key events edit the field's text at the cursor. The shift key
 * flips letter keys between cases by rewriting their labels and codes. Each time the hidden panel
 * is shown, the digit keys are reshuffled with SecureRandom. A TextWatcher moves the cursor to the
 * end after every change, and changeTextView moves that watcher to a new field. The Activity
 * layout must contain keyboard_view, ll_keyboard and tv_close.
 */
package com.selribex.app.utils.phone;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selribex.app.R;
import com.selribex.app.api.model.device.KeyModel;
import com.selribex.app.view.CustomEditText;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class SafeKeyboardUtil {
    private Keyboard keyboard;                    //系统自带的键盘对象
    private LinearLayout llKeyBoard ;                   //加载键盘的内部的视图
    private KeyboardView keyboardView;                      //键盘的控件
    private CustomEditText ed;                          //输入控件
    private Activity act;                               //Activity 用于加载
    public boolean isupper = false;	                    //大小写转换
    private TextView tvCloseInput ;
    /**
     * The listener and watcher field initialisers run before this body, so the watcher already
     * exists when initKeyboard registers it.
     */
    public SafeKeyboardUtil(Activity activity, CustomEditText ed) {
        act = activity;
        initKeyboard(ed);									//初始化键盘
        keyboard = new Keyboard(activity, R.xml.safe_keyboard);	//构造键盘
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);	//获取键盘
        llKeyBoard = (LinearLayout)activity.findViewById(R.id.ll_keyboard);
        tvCloseInput = (TextView)activity.findViewById(R.id.tv_close);
        keyboardView.setKeyboard(keyboard);                 //设置键盘
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);              //设置不显示气泡按键
        keyboardView.setOnKeyboardActionListener(listener);	//设置键盘监听事件
        tvCloseInput.setOnClickListener((v)->{
            hideKeyboard();                                 //收起键盘
        });
    }

    //初始化键盘
    private void initKeyboard(CustomEditText ed) {
        // The watcher always moves the cursor of the current ed, so it is taken off the previous
        // field before switching; otherwise edits there would move the new field's cursor.
        if (this.ed != null) {
            this.ed.removeTextChangedListener(watcher);
        }
        this.ed = ed;
        disableShowSoftInput();                                                 //禁用系统自带输入软键盘
        dealWithFoucs();
        ed.addTextChangedListener(watcher);
    }


    //隐藏系统键盘
    public void disableShowSoftInput() {
        Class<CustomEditText> cls = CustomEditText.class;
        Method setShowSoftInputOnFocus;
        Method setSoftInputShownOnFocus;

        // At API 10 and below the field gets TYPE_NULL. Above that, both method names are tried,
        // and each failure is silently ignored.
        if (Build.VERSION.SDK_INT <= 10) {
            ed.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(ed, false);
            } catch (Exception e) {
            }

            try {
                setSoftInputShownOnFocus = cls.getMethod("setSoftInputShownOnFocus",
                        boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(ed, false);
            } catch (Exception e) {
            }
        }
    }

    //监听键盘上的事件
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {

        }

        /**
         * 按键点击事件
         */
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = ed.getText();			        //获取编辑框
            // All edits and cursor moves are relative to the selection start.
            int start = ed.getSelectionStart();                 //获取当前所在索引
            if (primaryCode == -3) {                            //返回键，收起键盘
                hideKeyboard();

            } else if (primaryCode == -5) {		                //删除键
                if (editable != null && editable.length() > 0 ) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }

            } else if (primaryCode == -1) {     //大小写键
                changeKey();                               //大小写转换
                // The view is given the keyboard again so it redraws with the rewritten labels.
                keyboardView.setKeyboard(keyboard);         //生效

            } else if (primaryCode == 57419) { 	//go left
                // Cursor moves are clamped to the range 0 through the text length.
                if (start > 0) {
                    ed.setSelection(start - 1);
                }

            } else if (primaryCode == 57421) { 	//go right
                if (start < ed.length()) {
                    ed.setSelection(start + 1);
                }
            } else {
                // Any other code is inserted as its character; for example, code 97 inserts "a".
                editable.insert(start,Character.toString((char) primaryCode));
            }
        }
    };

    //随机打乱数字键的位置
    private void changeNumPosition(){
        // A key counts as a digit when its label occurs in "0123456789".
        List<Keyboard.Key> keyList = keyboard.getKeys();
        ArrayList<Keyboard.Key> numKeys = new ArrayList<Keyboard.Key>();
        for (int i = 0; i < keyList.size(); i++) {
            if (keyList.get(i).label != null && isNumber(keyList.get(i).label.toString())) {
                numKeys.add(keyList.get(i));
            }
        }
        int count = numKeys.size();
        //生成键位开始
        List<KeyModel> arrays = new ArrayList<>();
        LinkedList<KeyModel> keyNumber = new LinkedList<>();
        for (int i = 0; i < count; i++) {
            // Builds a pool of codes starting at 48, the character code of '0'. With ten digit
            // keys this gives codes 48 to 57, labelled "0" to "9".
            keyNumber.add(new KeyModel(48 + i, "" + i));
        }
        Random ran = new SecureRandom();
        // Each step draws from the count − i entries still left and removes the one drawn, so
        // every label is used once and the order is a uniform random permutation.
        for (int i = 0; i < count; i++) {
            int ranInt = 0;
            ranInt = ran.nextInt(count - i);
            arrays.add(new KeyModel(keyNumber.get(ranInt).getCode(), keyNumber.get(ranInt).getLable()));
            keyNumber.remove(ranInt);
        }
        for (int i = 0; i < numKeys.size(); i++) {
            numKeys.get(i).label = arrays.get(i).getLable();
            // Only the first code of each key is replaced, and keys are reassigned in their
            // keyboard order.
            numKeys.get(i).codes[0] = arrays.get(i).getCode();
        }
        keyboardView.setKeyboard(keyboard);
        //生成键位结束
    }

    //大小写转换
    private void changeKey() {
        // Letter keys are detected with isword and shifted by 32, the gap between lower and upper
        // case letter codes; for example, 'a' (97) becomes 'A' (65). isupper must match the
        // current key codes, so this is the only place that changes either. Digit shuffling does
        // not touch letter keys.
        List<Keyboard.Key> keyList = keyboard.getKeys();
        if (isupper ) {
            isupper = false;
            for (Keyboard.Key key : keyList) {
                if (key.label != null && isword(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    key.codes[0] = key.codes[0] + 32;
                }
            }
        } else {
            isupper = true;
            for (Keyboard.Key key : keyList) {
                if (key.label != null && isword(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] = key.codes[0] - 32;
                }
            }

        }
    }
    // 显示自定义键盘
    public void showKeyboard() {
        dealWithFoucs();
        int visibility = llKeyBoard.getVisibility();
        // Shuffling happens only when the panel goes from hidden to visible, so repeated calls
        // while it is shown keep the layout.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            llKeyBoard.setVisibility(View.VISIBLE);     //设置键盘可见
            changeNumPosition();//数字键盘随机

        }
    }

    /**
     * 隐藏自定义键盘
     */
    public void hideKeyboard() {
        int visibility = llKeyBoard.getVisibility();
        if (visibility == View.VISIBLE) {
            // INVISIBLE keeps the panel's space in the layout, and showKeyboard accepts both
            // INVISIBLE and GONE as hidden.
            llKeyBoard.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 切换 textview
     */
    public void changeTextView(CustomEditText editText){
        initKeyboard(editText);

    }
    /**
     * 文本框监听事件
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs after every change, including inserts made after moving the cursor left, so the
            // cursor jumps back to the end.
            ed.setSelection(ed.length());
        }
    };

    /**
     * 判断是否为数字
     */
    private boolean isNumber(String str) {
        String wordStr = "0123456789";
        return wordStr.indexOf(str) > -1 ? true : false;
    }
    /**
     * 判断是否为字符
     */
    private boolean isword(String str) {
        // Lower-cases the label first, so a single letter in either case counts as a letter.
        String wordStr = "abcdefghijklmnopqrstuvwxyz";
        return wordStr.indexOf(str.toLowerCase()) > -1 ? true : false;
    }
    private  void dealWithFoucs() {
        String method =null;
        if (Build.VERSION.SDK_INT >= 16){
            method = "setShowSoftInputOnFocus";
        } else if(Build.VERSION.SDK_INT >= 14){
            method = "setSoftInputShownOnFocus";
        }


        if (method == null){
            ed.setInputType(InputType.TYPE_NULL);
        } else{
            try
            {
                Method setShowSoftInputOnFocus =
                        CustomEditText.class.getMethod(method, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(ed, false);
            }
            catch (Exception e)
            {
                ed.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            }
        }
        InputMethodManager imm = (InputMethodManager) act.getApplicationContext().getSystemService(act.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
    }
}
