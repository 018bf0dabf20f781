/*
 * A vertical LinearLayout with a 1-pixel colored line on top and a Button filling the rest. The
 * container, not the button, takes touches and recolors itself: on press it shows white text on
 * blue, and on release or cancel it goes back to blue text on gray. Colors and the text size are
 * looked up by resource name through ResourceUtil each time they are applied. The setters expose
 * the inner button and line so callers can change their text, colors and background.
 */
package com.fenvetix.cashier.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvetix.cashier.util.ResourceUtil;

@SuppressLint("ResourceAsColor")
public class BtnWithTopLine extends LinearLayout {

	private View line;
	private Button btn;

	public BtnWithTopLine(Context context) {
		super(context);
		init(context, null);
	}

	public BtnWithTopLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		line = new View(context);
		btn = new Button(context);
		// The line uses the same color as the button text.
		line.setBackgroundColor(context.getResources().getColor(ResourceUtil.getColorIdentifier(context, "fenvetix_blue_btn")));
		// Unit 0 is raw pixels, which matches getDimension, since that returns a pixel value.
		btn.setTextSize(0, context.getResources().getDimension(ResourceUtil.getDimenIndentifier(context, "fenvetix_medium_text_size")));
		btn.setTextColor(context.getResources().getColor(ResourceUtil.getColorIdentifier(context, "fenvetix_blue_btn")));
		btn.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		setBackgroundColor(getContext().getResources().getColor(ResourceUtil.getColorIdentifier(getContext(), "fenvetix_gray")));
		this.setOrientation(LinearLayout.VERTICAL);
		// Height is exactly 1 pixel, which makes the top line.
		LayoutParams lineParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 1);
		this.addView(line,lineParams);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		
		// A non-clickable button does not consume touches, so they reach this container's
		// onTouchEvent, which does the press coloring.
		btn.setClickable(false);
		this.addView(btn, params);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		this.setLayoutParams(layoutParams);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// These are the pressed colors; the UP/CANCEL branch restores the same colors that init
		// sets.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			btn.setTextColor(getContext().getResources().getColor(ResourceUtil.getColorIdentifier(getContext(), "fenvetix_white")));
			this.setBackgroundColor(getContext().getResources().getColor(ResourceUtil.getColorIdentifier(getContext(), "fenvetix_blue_btn")));
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(getContext().getResources().getColor(ResourceUtil.getColorIdentifier(getContext(), "fenvetix_gray")));
			btn.setTextColor(getContext().getResources().getColor(ResourceUtil.getColorIdentifier(getContext(), "fenvetix_blue_btn")));
		}
		return super.onTouchEvent(event);
	}

	public Button getBtn() {
		return btn;
	}
	
	public View getLine(){
		return line;
	}
	
	public void setBtnText(CharSequence text) {
		btn.setText(text);
	}

	public void setText(int resid){
		btn.setText(resid);
	}
	
	public void setBtnColor(int color) {
		btn.setTextColor(color);
	}

	public void setBtnTextSize(int size){
		// The one-argument setTextSize uses scaled sp units, unlike the pixel size set in init.
		btn.setTextSize(size);
	}
	
	public void setLineColor(int color){
		line.setBackgroundColor(color);
	}
    
	/**
	 * Sets the color on both the button and the container; a later touch release resets the
	 * container to gray, though the button keeps this color.
	 */
	public void setBackground(int color){
		btn.setBackgroundColor(color);
		this.setBackgroundColor(color);
	}
	
	public void setBtnBackgroundDrawable(Drawable drawable) {
		btn.setBackgroundDrawable(drawable);
	}
}
