package com.fenvetix.cashier.ui.phone;

import android.content.Intent;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.fenvetix.cashier.swiper.bean.BaseTransInfo;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.VerticalListView2;

/**
 * 电子签购单：显示交易信息，持卡人在签名区签名后确认，进入交易结果页
 */
public class BillSignatureActivity extends BaseActivity implements View.OnClickListener {

    private BaseTransInfo transInfo;
    private SignatureView signature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("fenvetix_activity_bill_signature");
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        hideNavigationBack();
        transInfo = (BaseTransInfo) getIntent().getSerializableExtra("trans_info");
        setTitle("签购单");
        ((VerticalListView2) findViewById("bill_info")).addList(this, transInfo.getBillInfo());
        signature = (SignatureView) findViewById("signature");
        findViewById("resign").setOnClickListener(this);
        findViewById("confirm_sign").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getId("resign")) {
            signature.clear();
        } else if (v.getId() == getId("confirm_sign")) {
            if (signature.isEmpty()) {
                Toast.makeText(this, "请持卡人签名", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = getIntent();
            intent.setClass(this, ConfirmResultActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 交易已完成，签名前不能返回
     */
    @Override
    protected void cancelClick() {
    }

    /**
     * 签名区：按手指轨迹画线
     */
    public static class SignatureView extends View {

        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean empty = true;

        public SignatureView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
        }

        public boolean isEmpty() {
            return empty;
        }

        public void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
                empty = false;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
