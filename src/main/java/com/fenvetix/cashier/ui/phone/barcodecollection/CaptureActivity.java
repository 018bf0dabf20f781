package com.fenvetix.cashier.ui.phone.barcodecollection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenvetix.cashier.ui.BaseActivity;

/**
 * 扫码：读取付款码(没有相机扫描时手工输入)，带着"trans_info"和付款码(barcode)进入收款结果页
 */
public class CaptureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("fenvetix_activity_capture");
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle("扫码收款");
        final EditText code = (EditText) findViewById("barcode");
        findViewById("confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String barcode = code.getText().toString().trim();
                if (barcode.length() == 0) {
                    showToast("请扫描或输入付款码");
                    return;
                }
                Intent intent = getIntent();
                intent.putExtra("barcode", barcode);
                intent.setClass(CaptureActivity.this, BarcodeResultActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
