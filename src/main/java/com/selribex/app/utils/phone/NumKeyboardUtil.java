/*
 * Drives a custom numeric keypad held in a ViewGroup. It sizes the keypad to the screen width and
 * turns taps on its keys into appends and deletions on one target TextView. It also stops the
 * system soft keyboard from appearing for that field. openKeyBoard must set the target before any
 * key is tapped, because writeNum and deleteNum use it directly. The close key casts the Activity
 * to HomeActivity, so that is the Activity this helper expects.
 */
package com.selribex.app.utils.phone;

import android.app.Activity;
import android.os.Build;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selribex.app.R;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.view.CustomEditText;

import java.lang.reflect.Method;

/**
 * 数字键盘
 * */
public class NumKeyboardUtil implements View.OnClickListener{

    private ViewGroup llKeyBoard ;
    private Activity mContext;
    //    根据布局把输入内容显示到textview;
    private TextView et;

    public NumKeyboardUtil(Activity mActivity,ViewGroup ll_keyBord ){
        this.llKeyBoard = ll_keyBord;
        this.mContext=mActivity;
        initView();
        // No code path sets et before this point, so the constructor never takes this branch;
        // focus handling happens in openKeyBoard.
        if(et != null){
            dealWithFoucs();
        }
    }

    private void initView() {
        //根据屏幕宽度适配键盘高度
        double density = ScreenConfig.screenWidth/720d;
        // Height is scaled from a 720-pixel-wide design. For example, a 1080-wide screen gives
        // density 1.5, and 435 × 1.5 + 0.5 = 653 pixels.
        int h = (int)(435*density+0.5);
        llKeyBoard.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h));
        llKeyBoard.findViewById(R.id.iv_num0).setOnClickListener(this);
        llKeyBoard.findViewById(R.id.iv_num1).setOnClickListener(this);
        llKeyBoard.findViewById(R.id.iv_num2).setOnClickListener(this);
        llKeyBoard.findViewById(R.id.iv_num3).setOnClickListener(this);
        llKeyBoard.findViewById(R.id.iv_num4).setOnClickListener(this);
        llKeyBoard.findViewById(R.id.iv_num5).setOnClickListener(this);
        llKeyBoard.findViewById(R.id.iv_num6).setOnClickListener(this);
        llKeyBoard.findViewById(R.id.iv_num7).setOnClickListener(this);
        llKeyBoard.findViewById(R.id.iv_num8).setOnClickListener(this);
        llKeyBoard.findViewById(R.id.iv_num9).setOnClickListener(this);
        llKeyBoard.findViewById(R.id.iv_point).setOnClickListener(this);
        llKeyBoard.findViewById(R.id.iv_delete).setOnClickListener(this);
        llKeyBoard.findViewById(R.id.tv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each key view carries its meaning in its tag: a digit string, "10" for the point, "11"
        // for delete, or "close". Views without a tag are ignored.
        String value = (String) v.getTag();
        if (value != null) {
            if ("close".equalsIgnoreCase(value+"")) {
                ((HomeActivity) mContext).closeKeyBoard();
            } else if(value.equals("10")){
                writeNum(".");
            }else if(value.equals("11")){
                deleteNum();
            }else{
                writeNum(value);
            }
        }
    }

    public void closeKeyBoard() {
        llKeyBoard.setVisibility(View.GONE);
        // Returning false lets touches on the hidden panel pass on. openKeyBoard swaps in a
        // listener returning true, so taps on gaps between visible keys do not fall through to the
        // views behind.
        llKeyBoard.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }
    public void openKeyBoard(TextView mEditText) {
        this.et = mEditText;
        dealWithFoucs();
        llKeyBoard.setVisibility(View.VISIBLE);
        llKeyBoard.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }
    /**
     * 输入内容编辑+显示样式
     * @param str 标签点击的数字
     * */
    private void writeNum(String str){
        //获取输入框当前值
        String value = et.getText().toString().trim();
        value = ""+value;
        if (value.length() >0){
            String num = value;
            num = ""+num;
            num +=str ;
            et.setText(num);
        } else {
            et.setText(str);
        }

    }
    private void deleteNum(){
        String value = "" + et.getText().toString().trim();
        // On empty text nothing happens; otherwise the last character is removed.
        if (value.length() > 0) {
            value = value.substring(0, value.length() - 1);
            et.setText(value);
        }
    }
    /**
     * Picks the hidden focus method by API level and calls it with false through reflection, so
     * focusing the field does not open the system keyboard. Below API 14, or if the call fails
     * (including when et is not a CustomEditText), the input type is set to TYPE_NULL instead. Any
     * keyboard already open is then hidden.
     */
    private  void dealWithFoucs() {
        String method =null;
        if (Build.VERSION.SDK_INT >= 16){
            method = "setShowSoftInputOnFocus";
        } else if(Build.VERSION.SDK_INT >= 14){
            method = "setSoftInputShownOnFocus";
        }


        if (method == null){
            et.setInputType(InputType.TYPE_NULL);
        } else{
            try
            {
                Method setShowSoftInputOnFocus =
                        CustomEditText.class.getMethod(method, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(et, false);
            }
            catch (Exception e)
            {
                et.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            }
        }
        InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(mContext.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
}
