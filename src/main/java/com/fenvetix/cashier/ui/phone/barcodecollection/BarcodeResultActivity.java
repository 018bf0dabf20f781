/*
 * Shows the final receipt for a scan-code payment. It reads the "trans_info" extra and lists its
 * bill entries. After the first layout pass, it sizes tiled side strips to the content's height.
 * The "complete" button reports the outcome to fenvetixPayment and exits the SDK. The back button
 * and the navigation back arrow are both disabled, so "complete" is the only way out.
 */
package com.fenvetix.cashier.ui.phone.barcodecollection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvetix.cashier.bean.PaymentForCallTransInfo;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.BtnWithTopLine;
import com.fenvetix.cashier.ui.component.VerticalListView;

public class BarcodeResultActivity extends BaseActivity {

	/**
	 * Makes initBackground run on the first pre-draw pass only; the listener stays registered and
	 * later passes skip it.
	 */
	private boolean hasMeature = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("fenvetix_activity_barcode_receipt");
		initUI();
	}

	protected void initUI() {
		super.initUI();
		// The extra must be present and be a PaymentForCallTransInfo; a missing extra makes the
		// next line throw.
		final PaymentForCallTransInfo transInfo = (PaymentForCallTransInfo) getIntent().getSerializableExtra("trans_info");
		navigationBar.setTitle(transInfo.getTransTypeName());
		navigationBar.setBackVisibility(View.GONE);
		VerticalListView resultList = (VerticalListView) findViewById("result_list");
		resultList.addList(this, transInfo.getBillInfo(), false, this.getResources().getColor(getColor("fenvetix_gray")));

		View context = findViewById("context");
		// Lay out the tiled side backgrounds once the content height is known
		context.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				if (!hasMeature) {
					initBackground();
					hasMeature = true;
				}
				// Returning true lets the current frame draw normally.
				return true;
			}
		});
		BtnWithTopLine mDoneBtn = (BtnWithTopLine) findViewById("complete");
		mDoneBtn.setBtnText("完成");
		findViewById("complete").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the receipt's status to the caller (success with the callback parameters,
				// failure or timeout), then leaves the SDK.
				if (transInfo.getResultCode() == 1) {
					fenvetixPayment.onPaymentSuccess(transInfo.getCallBackParam());
				} else if (transInfo.getResultCode() == -1) {
					// The failure code is sent as the string form of resultCode, which here is
					// always "-1".
					fenvetixPayment.onPaymentFailed(String.valueOf(transInfo.getResultCode()), "收款失败");
				} else {
					fenvetixPayment.onPaymentTimeout();
				}
				fenvetixPayment.exitSDK();
			}
		});
	}

	private void initBackground() {
		View context = findViewById("context");
		RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) context.getLayoutParams();
		LinearLayout bgLeftLayout = (LinearLayout) findViewById("bg_left");
		LinearLayout bgRightLayout = (LinearLayout) findViewById("bg_right");

		rParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

		// Both strips take the content's measured height, so they run the full length of the
		// receipt.
		RelativeLayout.LayoutParams bgLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			context.getHeight());
		bgLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		RelativeLayout.LayoutParams bgRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			context.getHeight());
		bgRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		bgLeftLayout.setLayoutParams(bgLeft);
		bgRightLayout.setLayoutParams(bgRight);

		// Each side decodes its own copy of the same bitmap and repeats it only vertically; each
		// strip's width is set to the bitmap width, so exactly one tile fits across.
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), getDrawable("fenvetix_bg_qgd"));
		BitmapDrawable drawableLeft = new BitmapDrawable(bitmap);
		drawableLeft.setTileModeY(Shader.TileMode.REPEAT);
		bgLeftLayout.getLayoutParams().width = drawableLeft.getBitmap().getWidth();
		bgLeftLayout.setBackgroundDrawable(drawableLeft);

		Bitmap bitmapRight = BitmapFactory.decodeResource(this.getResources(), getDrawable("fenvetix_bg_qgd"));
		BitmapDrawable drawableRight = new BitmapDrawable(bitmapRight);
		drawableRight.setTileModeY(Shader.TileMode.REPEAT);
		// With no horizontal tiling, right gravity pins the image to the strip's right edge.
		drawableRight.setGravity(Gravity.RIGHT);
		bgRightLayout.setBackgroundDrawable(drawableRight);

		bgRightLayout.getLayoutParams().width = drawableRight.getBitmap().getWidth();
	}

	/**
	 * An empty override swallows the back key, so the screen can't be left without reporting a
	 * result.
	 */
	@Override
	public void onBackPressed() {
	}

}
