/*
 * Replaces the system soft keyboard with an in-layout numeric keypad for an EditText, and resizes
 * a ScrollView so the content stays above the keypad. A touch on the field hides the system
 * keyboard on press. On release it shows the custom keypad, focuses the field and places the
 * cursor at the touched character. showKeyBoard and hideKeyBoard share the isFirst flag and the
 * editTexts list to decide when the ScrollView height must be recomputed. The host Activity must
 * contain the keypad hide Button and root LinearLayout looked up by id, and should forward
 * back-key presses to onKeyDown.
 */
package com.fenvetix.cashier.ui.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fenvetix.cashier.util.ResourceUtil;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CommonNumberInputHandler implements View.OnTouchListener {
    public EditText editText;// 输入框控件

    private Context context;// 上下文
    private int scrollViewId;// 滚动区域ID
    /**
     * Stays true until the keypad is shown after construction or after a hide, and forces the next
     * show to resize the ScrollView.
     */
    private boolean isFirst = true;
    private CustomNumberKeyboard customNumberKeyboard;
    /**
     * Holds at most one field, the one the keypad was last opened for; showKeyBoard compares its
     * id with the current field to detect a focus change.
     */
    private List<EditText> editTexts = new ArrayList<EditText>();
    private boolean isUsedForCard;//是否用于银行卡相关输入
    private boolean isHangyeka=false;//是否为行业卡交易

    /**
     * The context must be an Activity, since every lookup casts it; resources is the id of the
     * ScrollView that resetScrollViewHeight resizes.
     */
    public CommonNumberInputHandler(final Context context, int resources, View number, boolean isUsedForCard) {
        this.editText = (EditText) number;
        this.context = context;
        scrollViewId = resources;
        this.isUsedForCard = isUsedForCard;
        ((Button) ((Activity) context).findViewById(ResourceUtil.getIdIdentifier(context, "id_keypad_hide"))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyBoard();
            }
        });
        editText.setOnTouchListener(this);
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The handler always works on the view that fired the event, not only the one passed to
        // the constructor.
        this.editText = (EditText) v;
        if (!isUsedForCard) {//如果不用于卡相关信息输入，则格式化金额字符串
            // Amount fields are reformatted on every touch event, press, move and release alike,
            // before the text layout is read below.
            editText.setText(Util.formatString(Util.formatAmount(editText
                    .getText().toString().trim(), true)));
        }
        Layout layout = editText.getLayout();
        boolean visible = this.isHangyeka;

        int action = event.getAction();
        if (v.getId() == editText.getId()) {
            if (action == MotionEvent.ACTION_DOWN) {
                // 强制关闭系统软键盘
                Util.hideKeyboard(editText, context);
                // Seeds the list on the first press.
                if (this.editTexts.size() == 0)
                    this.editTexts.add(editText);
                editText.setCursorVisible(true);// 保证光标显示并且可以操作光标
            }
            if (action == MotionEvent.ACTION_UP) {
                showKeyBoard();
                editText.setFocusable(true);// 保证自定义键盘弹出时，输入框处于选中状态
                editText.requestFocus();
                int cursorOffset;
                int line;
                // Adding the vertical scroll less the top padding to the touch y gives the text line
                // under the finger, and x with the horizontal scroll less the left padding gives the
                // character offset within that line.
                int scrollX = editText.getScrollX() - editText.getTotalPaddingLeft();
                int scrollY = editText.getScrollY() - editText.getTotalPaddingTop();
                // Example: scrollY 0 and top padding 10 give -10; a touch at y 40 then maps to
                // vertical position 30 in the layout.
                line = layout.getLineForVertical(scrollY + (int) event.getY());
                cursorOffset = layout.getOffsetForHorizontal(line, scrollX + (int) event.getX());
                Selection.setSelection(editText.getEditableText(), cursorOffset);
            }
            // Consuming the event keeps the EditText's default touch handling from running, which
            // is why focus and cursor placement are done by hand above.
            return true;
        }
        return false;
    }

    /**
     * 显示下面的数字键盘，并进行其他数字键盘的初始化
     */
    private void showKeyBoard() {
        boolean isShowKeyword = getKeyboardVisibility();// 判断当前键盘是否展开
        // A fresh CustomNumberKeyboard bound to the current field is built on every show.
        customNumberKeyboard = new CustomNumberKeyboard((Activity) context, editText,this.isUsedForCard);
        // The ScrollView is resized on the first show, when the keypad is hidden, or when it is
        // open but another field was touched. Touching the same field with the keypad open skips
        // the resize.
        if (isFirst) {
            resetScrollViewHeight(true);
            isFirst = false;
        } else {
            if (!isShowKeyword)// 如果键盘没有展开
                resetScrollViewHeight(true);
            else {
                if (editTexts.get(0).getId() != editText.getId()) {// 如果展开了且焦点发生了变化
                    resetScrollViewHeight(true);
                }
            }
        }
        editTexts.clear();
        editTexts.add(editText);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyBoard() {
        // A hide can come before any show, for example from the hide button, so a keyboard object
        // is created on demand.
        if (this.customNumberKeyboard == null)
            this.customNumberKeyboard = new CustomNumberKeyboard((Activity) context, editText,this.isUsedForCard);
        customNumberKeyboard.hideKeyboardView();
        resetScrollViewHeight(false);
        // Makes the next show always resize the ScrollView.
        isFirst = true;
    }

    /**
     * 重新设置ScrollView高度
     *
     * @param visible 键盘展开(true)或键盘收起(false)
     */
    public void resetScrollViewHeight(boolean visible) {
        Activity activity = ((Activity) context);
        final ScrollView localScrollView = (ScrollView) activity
                .findViewById(this.scrollViewId);
        ViewGroup.LayoutParams slvLp = localScrollView.getLayoutParams();
        Rect statusBarRect = new Rect();
        // 测得状态栏的高度
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(statusBarRect);
        // The top of the visible display frame is the status bar height.
        int effectiveHeight = statusBarRect.top;
        int scrollViewy = localScrollView.getTop();
        Log.d("scrollView top", " " + scrollViewy);
        int screenHeight = getScreenHeight(context);
        if (visible) {
            // Example: screen 1920, keypad 600, status bar 60 and ScrollView top 200 give a height
            // of 1060.
            slvLp.height = screenHeight
                    - ((LinearLayout) activity
                    .findViewById(ResourceUtil.getIdIdentifier(context,
                            "id_keypad_root_layout"))).getHeight()
                    - effectiveHeight - scrollViewy;
            localScrollView.setLayoutParams(slvLp);
            // Scrolls back to the top after shrinking.
            localScrollView.fullScroll(ScrollView.FOCUS_UP);
        } else {
            // With the same numbers and no keypad, the height becomes 1920 - 200 - 60 = 1660.
            slvLp.height = screenHeight - scrollViewy - effectiveHeight;
            localScrollView.setLayoutParams(slvLp);
        }
    }

    /**
     * 获取屏幕高度
     */
    private int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the keypad is shown. Otherwise false lets the Activity
        // handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getKeyboardVisibility()) {
                hideKeyBoard();
                return true;
            }
        }
        return false;
    }

    /**
     * 键盘是否可见
     */
    public boolean getKeyboardVisibility() {
        Activity activity = ((Activity) context);
        LinearLayout localLinearLayout = (LinearLayout) activity.findViewById(ResourceUtil.getIdIdentifier(context,
                "id_keypad_root_layout"));
        // INVISIBLE and GONE both count as hidden.
        return (localLinearLayout.getVisibility() == View.VISIBLE);
    }


    public void setHangyeka(boolean visible) {
        this.isHangyeka = visible;
    }
}
