package com.fenvetix.cashier.ui.phone.barcodecollection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.http.HttpConnectEvent;
import com.fenvetix.cashier.http.HttpRequest;
import com.fenvetix.cashier.http.NewToBusinessRequest;
import com.fenvetix.cashier.http.ResultServices;
import com.fenvetix.cashier.http.ServiceResultCallback;
import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.component.VerticalListView;

import org.json.JSONObject;

/**
 * 扫码：读取付款码(没有相机扫描时手工输入)，用付款码支付订单，带着结果("trans_info")进入收款结果页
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
                pay(barcode);
            }
        });
    }

    /**
     * 付款码支付：成功为1，失败为-1，无应答为0(超时)，结果页按此显示
     */
    private void pay(String barcode) {
        final BarCodeCollectionTransInfo transInfo = (BarCodeCollectionTransInfo) getIntent().getSerializableExtra("trans_info");
        NewToBusinessRequest request = NewToBusinessRequest.obtainRequest("transaction/barcodePay", HttpRequest.RequestMethod.POST);
        request.getRequestParams().put("lklOrderId", Parameters.user.fenvetixOrderId);
        request.getRequestParams().put("channelNo", Parameters.user.channelCode);
        request.getRequestParams().put("barcode", barcode);
        request.setResponseHandler(new ServiceResultCallback() {
            @Override
            public void onSuccess(ResultServices services) {
                JSONObject data = new JSONObject();
                try {
                    data = new JSONObject(services.retData);
                } catch (Exception e) {
                    // 没有交易应答，按失败显示
                }
                boolean paid = services.isRetCodeSuccess() && "00".equals(data.optString("retcode"));
                transInfo.resultCode = paid ? 1 : -1;
                if (paid) {
                    try {
                        transInfo.setType(VerticalListView.IconType.valueOf(data.optString("payType")));
                    } catch (IllegalArgumentException e) {
                        // 支付方式缺失或未知，不设置图标
                    }
                    transInfo.setCallBackParam(data.optString("param"));
                }
                showResult(transInfo);
            }

            @Override
            public void onEvent(HttpConnectEvent event) {
                transInfo.resultCode = 0;
                showResult(transInfo);
            }
        });
        request.execute();
    }

    private void showResult(BarCodeCollectionTransInfo transInfo) {
        Intent intent = getIntent();
        intent.putExtra("trans_info", transInfo);
        intent.setClass(this, BarcodeResultActivity.class);
        startActivity(intent);
        finish();
    }
}
