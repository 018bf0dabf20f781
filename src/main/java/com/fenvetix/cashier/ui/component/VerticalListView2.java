/*
 * Builds a vertical table of label/value rows from a list of TransferInfoEntity2 items. Each item
 * inflates one row layout, gets a payment icon chosen from its IconType, and has its value text
 * styled. The two addList overloads use different row layouts and styling: the first can follow a
 * row with a spacer-line-spacer block, while the second tints each row and attaches a
 * FitTextWatcher. Both keep the list in a field, and updateList later edits that list in place and
 * redraws it, so it needs an earlier non-empty addList call with at least two items. Every row's
 * sign link reports to the one SignListener, which is read only at click time, so it may be set
 * before or after the rows are built.
 */
package com.fenvetix.cashier.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenvetix.cashier.bean.TransferInfoEntity;
import com.fenvetix.cashier.swiper.bean.TransferInfoEntity2;
import com.fenvetix.shoukuanhy.R;

import java.util.List;

public class VerticalListView2 extends TableLayout {
	private List<TransferInfoEntity2> transferInfoEntities;
	private Context context;
	private LinearLayout lookSignOrder;
	/**
	 * Stays null until setSignListener is called; until then, clicks on a sign link do nothing.
	 */
	private SignListener signListener = null;
	
	public void setSignListener(SignListener signListener) {
		this.signListener = signListener;
	}

	public interface SignListener{
		public void onLookSignClick();
	}

	/**
	 * Each constant carries a display label, and setType changes the label on the shared enum
	 * constant itself, so every user of that constant sees the new label.
	 */
	public enum IconType{
		UNKNOWN("未知"),
		WECHAT("微信"),
		ALIPAY("支付宝"),
		BAIDUPAY("百度钱包"),
		UNIONPAY("银联");

		String type;
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		IconType(String type) {
			this.type = type;
		}
	}

	public VerticalListView2(Context context) {
		super(context);
		this.context = context;
	}

	public VerticalListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Appends rows without clearing existing children, so calling this twice shows the rows twice.
	 * A null or empty list returns before the stored list is replaced.
	 */
	public void addList(Context context,
                        List<TransferInfoEntity2> transferInfoEntities) {
        this.context = context;
		if (transferInfoEntities == null || transferInfoEntities.size() == 0) {
			return;
		}
		this.transferInfoEntities = transferInfoEntities;
		setOrientation(VERTICAL);
		// Column 1 may shrink, so a long value wraps instead of widening the row past the table.
		setColumnShrinkable(1, true);

		for (int i = 0; i < transferInfoEntities.size(); i++) {
			TransferInfoEntity2 transferInfoEntity = transferInfoEntities.get(i);
			View tableRow = LayoutInflater
					.from(context).inflate(
							R.layout.fenvetix_transfer_info_list_item3, null);
			TextView key = (TextView) tableRow.findViewById(R.id.name);
			ImageView image = (ImageView) tableRow.findViewById(R.id.image);
			// The icon starts hidden; only a non-null type of WECHAT, ALIPAY, BAIDUPAY or UNIONPAY
			// shows it, and UNKNOWN falls through to the else branch that hides it again.
			image.setVisibility(View.GONE);
			final TextView value = (TextView) tableRow.findViewById(R.id.value);
			// Overwritten on every pass, so after the loop the field points at the last row's link
			// only.
			lookSignOrder = (LinearLayout) tableRow.findViewById(R.id.look_sign_order);
			lookSignOrder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (signListener!=null){
						signListener.onLookSignClick();
					}
				}
			});
			
			IconType iconType = transferInfoEntity.getType();
			if (iconType != null){
				image.setVisibility(View.VISIBLE);
				if (iconType == IconType.WECHAT){
					image.setBackgroundResource(R.drawable.fenvetix_pic_weixin2);
				}else if(iconType == IconType.ALIPAY){
					image.setBackgroundResource(R.drawable.fenvetix_pic_zhifubao2);
				}else if(iconType == IconType.BAIDUPAY){
					image.setBackgroundResource(R.drawable.fenvetix_pic_baidu2);
				}else if(iconType == IconType.UNIONPAY){
					image.setBackgroundResource(R.drawable.fenvetix_pic_yinlian2);
				}else {
					image.setVisibility(View.GONE);
				}
			}
			
			// The tag flips to false on the first pre-draw; this listener is never removed, so it
			// runs on each later pre-draw but changes nothing more.
			value.setTag(true);
			value.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if ((Boolean) value.getTag()) {
						value.setTag(false);
					}
					return true;
				}
			});

			String name = transferInfoEntity.getName();
			// Colons are stripped, so "Name:" shows as "Name"; a null name becomes empty text, and
			// an empty name is kept as is.
			if (name!=null&&!name.equals("")&&name.contains(":")){
				name = name.replaceAll(":","");
			}else if(name==null){
				name = "";
			}
			key.setText(name);
			key.setTextColor(Color.BLACK);
			if (transferInfoEntity.getValueHint()!=null){
				value.setHint(transferInfoEntity.getValueHint());
			}
			// Colour precedence: first the amount colour or black, then getValueColor() overrides
			// it unless it is -1, and finally the two status names force gray bold text over both.
			if (transferInfoEntity.isDiffColor()) {
				value.setTextColor(context.getResources().getColor(R.color.fenvetix_amount_color));
			} else {
				value.setTextColor(Color.BLACK);
			}
			if (transferInfoEntity.getValueColor()!=-1){
				value.setTextColor(transferInfoEntity.getValueColor());
			}
			// An empty value leaves the text unset, so the hint set above stays visible.
			if (!"".equals(transferInfoEntity.getValue())){
				value.setText(transferInfoEntity.getValue());
			}
			if ("交易状态".equals(transferInfoEntity.getName())
                    || "划款状态".equals(transferInfoEntity.getName())) {
				value.setTextColor(getResources().getColor(R.color.fenvetix_gray_333333));
				TextPaint paint = value.getPaint();
				paint.setFakeBoldText(true);
			}

			// The view-signature link is shown only when the value is exactly "已签名"; it is hidden
			// for every other value, including null.
			if ("已签名".equals(transferInfoEntity.getValue())){
				lookSignOrder.setVisibility(View.VISIBLE);
			}else {
				lookSignOrder.setVisibility(View.GONE);
			}
			addView(tableRow, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// The invisible 9sp text views act as spacers above and below the 1dp line, so the gap
			// follows the text size rather than a fixed margin.
			if (transferInfoEntity.isNeedDevider()){
				TextView textView = new TextView(context);
				textView.setText("invisible");
				textView.setTextSize(9);
				textView.setVisibility(View.INVISIBLE);
				addView(textView);

				View line1 = new View(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						dip2px(1, context));
				line1.setBackgroundResource(R.drawable.fenvetix_divide_line);
				line1.setLayoutParams(params);
				addView(line1);

				TextView textView2 = new TextView(context);
				textView2.setText("invisible");
				textView2.setTextSize(9);
				textView2.setVisibility(View.INVISIBLE);
				addView(textView2);
			}
		}
	}

	/**
	 * Same flow as the first overload, but it uses a TableRow layout, keeps names unchanged, and
	 * applies the textColor argument as each row's background colour.
	 */
	public void addList(Context context,
                        List<TransferInfoEntity2> transferInfoEntities,
                        boolean isModify, int textColor) {
		this.context = context;
		if (transferInfoEntities == null || transferInfoEntities.size() == 0) {
			return;
		}
		this.transferInfoEntities = transferInfoEntities;
		setOrientation(VERTICAL);
		setColumnShrinkable(1, true);

		for (int i = 0; i < transferInfoEntities.size(); i++) {
			TransferInfoEntity2 transferInfoEntity = transferInfoEntities.get(i);
			TableRow tableRow = (TableRow) LayoutInflater
					.from(context).inflate(
							R.layout.fenvetix_transfer_info_list_item2, null);
			tableRow.setBackgroundColor(textColor);
			TextView key = (TextView) tableRow.findViewById(R.id.name);
			ImageView image = (ImageView) tableRow.findViewById(R.id.image);
			image.setVisibility(View.GONE);
			final TextView value = (TextView) tableRow.findViewById(R.id.value);
			lookSignOrder = (LinearLayout) tableRow.findViewById(R.id.look_sign_order);
			lookSignOrder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (signListener!=null){
						signListener.onLookSignClick();
					}
				}
			});
			
			IconType iconType = transferInfoEntity.getType();
			if (iconType != null){
				image.setVisibility(View.VISIBLE);
				if (iconType == IconType.WECHAT){
					image.setBackgroundResource(R.drawable.fenvetix_pic_weixin2);
				}else if(iconType == IconType.ALIPAY){
					image.setBackgroundResource(R.drawable.fenvetix_pic_zhifubao2);
				}else if(iconType == IconType.BAIDUPAY){
					image.setBackgroundResource(R.drawable.fenvetix_pic_baidu2);
				}else if(iconType == IconType.UNIONPAY){
					image.setBackgroundResource(R.drawable.fenvetix_pic_yinlian2);
				}else {
					image.setVisibility(View.GONE);
				}
			}

			value.setTag(true);
			// Added before the value text is set, so the watcher also receives the initial
			// setText.
			value.addTextChangedListener(new FitTextWatcher(context, value));
			value.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					if ((Boolean) value.getTag()) {
						value.setTag(false);
					}
					// Unlike the first overload, this listener removes itself after its first
					// pre-draw.
					value.getViewTreeObserver().removeOnPreDrawListener(this);
					return true;
				}
			});
			
			key.setText(transferInfoEntity.getName());
			if (transferInfoEntity.getValueHint()!=null){
				value.setHint(transferInfoEntity.getValueHint());
			}
			if (transferInfoEntity.isDiffColor()) {
				value.setTextColor(context.getResources().getColor(R.color.fenvetix_amount_color));
			} else {
				// Values that are not amounts use the 666666 gray here instead of black.
				value.setTextColor(context.getResources().getColor(R.color.fenvetix_gray_666666));
			}
			if (!"".equals(transferInfoEntity.getValue())){
				value.setText(transferInfoEntity.getValue());
			}

			if ("已签名".equals(transferInfoEntity.getValue())){
				lookSignOrder.setVisibility(View.VISIBLE);
			}else {
				lookSignOrder.setVisibility(View.GONE);
			}
			addView(tableRow, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 添加分隔线
	 */
	public void addSeparator() {

		// Uses the context field, which is set by the constructors and replaced by each addList
		// call.
		View line1 = new View(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				dip2px(1, context));
		line1.setBackgroundResource(R.drawable.fenvetix_divide_line);
		line1.setLayoutParams(params);
		addView(line1);
	}

	/**
	 * 添加分隔线
	 */
	public void addSeparatorLeft16() {

		View line1 = new View(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				dip2px(1, context));
		// Identical to addSeparator except for the line drawable.
		line1.setBackgroundResource(R.drawable.fenvetix_line_left_16);
		line1.setLayoutParams(params);
		addView(line1);
	}

	/**
	 * 默认包含两条 修改 应收款 和 交易时间
	 */
	public void updateList(Context context, String amount, String dateTime, boolean isModify, int textColor) {

		// Assumes the stored list holds at least two items: index 0 becomes the receivable amount
		// row in the amount colour, and index 1 becomes the transaction time row.
		transferInfoEntities.get(0).setValue(amount);
		transferInfoEntities.get(0).setName(getResources().getString(R.string.fenvetix_receivable_amount));
		transferInfoEntities.get(0).setDiffColor(true);
		transferInfoEntities.get(1).setValue(dateTime);
		transferInfoEntities.get(1).setName(getResources().getString(R.string.fenvetix_transaction_time));
		// Removes every child, including separators added separately. The rows are then rebuilt
		// with the second overload, whichever overload built them first.
		removeAllViews();
		addList(context, transferInfoEntities, isModify, textColor);
	}

	public void addListWithDivide(Context context,
                                  List<TransferInfoEntity> transferInfoEntities) {
	}

	public float getDensity(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		float density = dm.density;
		return density;
	}

	/**
	 * 密度单位转换px
	 */
	public int dip2px(float dp, Context ctx) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 1dp at density 1.5 gives 2.0,
		// so 2px; at density 2.75 it gives 3.25, so 3px.
		return (int) (dp * getDensity(ctx) + 0.5f);
	}
}
