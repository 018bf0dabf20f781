/*
 * Captures a handwritten signature. initView copies the display size into the window attributes
 * and adds a PaintView to the content frame. Touches then draw strokes into an off-screen bitmap,
 * and the confirm button saves that bitmap and returns its uri to the caller with result code 100.
 * Reset clears the drawing, while return, cancel and the back key all go to the home activity.
 * PaintView's isboolean flag records whether a stroke has been finished since creation or the last
 * reset, and both confirm and reset check it.
 */
package com.selribex.app.ui.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.selribex.app.R;
import com.selribex.app.base.IPresenter;
import com.selribex.app.ui.BaseActivity;
import com.selribex.app.utils.AppManager;
import com.selribex.app.utils.phone.SaveBitmapUtil;

public class SignActivity extends BaseActivity {

    @InjectView(R.id.tv_amount)
    TextView tvAmount;
    @InjectView(R.id.fl_content)
    FrameLayout flContent;
    @InjectView(R.id.bt_ok)
    Button btOk;

    /**
     * Holds the window attributes whose width and height PaintView.init reads to size its bitmap,
     * so it must be filled before the PaintView is created.
     */
    private WindowManager.LayoutParams layoutParams;
    private PaintView signView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        layoutParams = getWindow().getAttributes();
        // The display size is copied first because the PaintView built below allocates its bitmap
        // from these values; reversing the steps would read sizes not yet set from the display.
        Display display = getWindowManager().getDefaultDisplay();
        layoutParams.height = display.getHeight();
        layoutParams.width = display.getWidth();

        //装载画布
        signView = new PaintView(this);
        // After the view is added and laid out, onSizeChanged grows its bitmap if the view is
        // larger than the buffer.
        flContent.addView(signView);
        flContent.requestFocus();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The amount is shown exactly as passed, without rounding.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("trade_amount")) {
            tvAmount.setText("您本次消费：" + getIntent().getExtras().getString("trade_amount") + "元");
        }
    }

    @Override
    protected void reloadData() {

    }


    /**
     * An inner, non-static class, so init can read the enclosing activity's layoutParams.
     */
    public class PaintView extends View {

        private Paint paint;
        private Path path;
        /**
         * The last touch point, used as the control point of the next quadratic segment.
         */
        private float cur_x, cur_y;
        private Bitmap cachebBitmap;// 定义一个内存中的图片，该图片将作为缓冲区
        private Canvas cacheCanvas;// 定义cacheBitmap上的Canvas对象
        /**
         * Becomes true when a stroke is committed on ACTION_UP, and setFalse clears it. While it
         * is false, getCachebBitmap returns null, which the confirm and reset handlers treat as
         * nothing signed.
         */
        private boolean isboolean = false;


        public Bitmap getCachebBitmap() {
            if (!isboolean) {
                return null;
            }
            return cachebBitmap;
        }

        public Canvas getCanvas() {
            return cacheCanvas;
        }

        public void setFalse() {
            isboolean = false;
        }

        public PaintView(Context context) {
            super(context);
            init();
        }

        private void init() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setFakeBoldText(true);
            path = new Path();
            // The buffer is the display width by 80% of the display height, cast to int; a
            // 1080×1920 display gives 1080×1536. It is then filled white, so saved signatures have
            // a white background.
            cachebBitmap = Bitmap.createBitmap(layoutParams.width, (int) (layoutParams.height * 0.8), Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cachebBitmap);
            cacheCanvas.drawColor(Color.parseColor("#FFFFFF"));
        }

        /**
         * Paints the whole buffer white with the stroke paint, switches the paint back to black
         * for later strokes, fills white again and redraws. The path itself is left as is.
         */
        public void clear() {
            if (cacheCanvas != null) {
                paint.setColor(Color.parseColor("#FFFFFF"));
                cacheCanvas.drawPaint(paint);
                paint.setColor(Color.BLACK);
                cacheCanvas.drawColor(Color.parseColor("#FFFFFF"));
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Committed strokes come from the buffer, and the stroke in progress is drawn live
            // from path on top of them.
            canvas.drawBitmap(cachebBitmap, 0, 0, null);
            canvas.drawPath(path, paint);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // The buffer only ever grows. If the new size fits, nothing changes; otherwise each
            // side becomes the larger of old and new, so a 1080×1536 buffer and a 1080×1700 view
            // give 1080×1700. The old contents are copied to the top-left of the new bitmap.
            int curw = cachebBitmap == null ? 0 : cachebBitmap.getWidth();
            int curh = cachebBitmap == null ? 0 : cachebBitmap.getHeight();
            if (curw >= w && curh >= h) {
                return;
            }

            if (curw < w)
                curw = w;
            if (curh < h)
                curh = h;

            Bitmap newBitmap = Bitmap.createBitmap(curw, curh, Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas();
            newCanvas.setBitmap(newBitmap);
            if (cachebBitmap != null) {
                newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
            }
            cachebBitmap = newBitmap;
            cacheCanvas = newCanvas;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cur_x = x;
                    cur_y = y;
                    // ACTION_DOWN starts a new subpath at the touch point without drawing.
                    path.moveTo(cur_x, cur_y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 贝塞尔曲线绘制
                    path.quadTo(cur_x, cur_y, x, y);
                    // Moving the stored point forward after quadTo makes this touch position the
                    // control point of the next segment.
                    cur_x = x;
                    cur_y = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // On lift, the stroke is stamped into the buffer and the path emptied, so
                    // onDraw does not draw it twice; the flag then marks the signature as present.
                    cacheCanvas.drawPath(path, paint);
                    path.reset();
                    isboolean = true;
                    break;
            }
            invalidate();// 让该view重新绘制，这样才会执行onDraw回调方法，将画布内的内容画在该view上。
            // Returning true consumes every event, so the view keeps receiving the MOVE and UP
            // events that follow a DOWN.
            return true;
        }
    }


    @OnClick({R.id.bt_ok, R.id.ib_return, R.id.bt_cancle, R.id.bt_reset})
    public void onViewClicked(View view) {
        // Returns without acting when antiShake.check() reports true.
        if (antiShake.check()) {
            return;
        }
        switch (view.getId()) {
            case R.id.bt_ok:
                // getCachebBitmap stays null until a stroke has ended, so an untouched pad shows
                // the sign prompt instead of saving.
                if (signView.getCachebBitmap() == null) {
                    showTip("请签名");
                    return;
                }
                Bitmap bitmap = signView.getCachebBitmap();
                if (bitmap == null) {
                    showTip("生成签名文件失败");
                    return;
                }
                // The button is disabled before saving, so a second tap during the save cannot
                // start another one.
                btOk.setClickable(false);
                // The string returned by SaveBitmapUtil.saveBimap is what goes back to the caller
                // as "bitmap_uri".
                String uri = SaveBitmapUtil.saveBimap(this, bitmap);
                Intent intent = new Intent();
                intent.setClass(this, SwipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bitmap_uri", uri);
                intent.putExtras(bundle);
                // setResult only reaches an activity that started this one for a result. It
                // receives code 100 and the bundle when AppManager finishes this screen.
                setResult(100, intent);
                AppManager.getInstance().finishActivity();
                break;
            case R.id.ib_return:
                AppManager.getInstance().backToHomeActivity();
                break;
            case R.id.bt_cancle:
                AppManager.getInstance().backToHomeActivity();
                break;
            case R.id.bt_reset:
                // Reset with nothing signed shows the prompt instead. Otherwise the buffer is
                // wiped and the flag dropped, so confirm needs a new stroke.
                if (signView.getCachebBitmap() == null) {
                    showTip("请签名");
                    return;
                }
                signView.clear();
                signView.setFalse();
                break;
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes home, like return and cancel. Returning false reports the key event as
        // not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().backToHomeActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
