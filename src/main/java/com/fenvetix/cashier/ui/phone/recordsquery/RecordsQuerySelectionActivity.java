package com.fenvetix.cashier.ui.phone.recordsquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenvetix.cashier.data.QueryRecordsResponse;
import com.fenvetix.cashier.data.RspDealType;
import com.fenvetix.cashier.net.service.ShoudanService;
import com.fenvetix.cashier.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 交易查询条件：起止日期(yyyy-MM-dd，默认当天)，查询全部类型的第一页后进入查询结果页
 */
public class RecordsQuerySelectionActivity extends BaseActivity implements View.OnClickListener {

    private EditText startDate;
    private EditText endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("fenvetix_activity_records_query_selection");
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle("交易查询");
        startDate = (EditText) findViewById("start_date");
        endDate = (EditText) findViewById("end_date");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        startDate.setText(today);
        endDate.setText(today);
        findViewById("query").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String start = startDate.getText().toString().trim() + " 00:00:00";
        final String end = endDate.getText().toString().trim() + " 23:59:59";
        showProgressBar();
        runOnBackThread("records query", new Runnable() {
            @Override
            public void run() {
                try {
                    RspDealType all = new RspDealType();
                    all.setName("全部");
                    all.setCode("");
                    QueryRecordsResponse response = ShoudanService.getInstance().queryFullRecords(all.getName(),
                            all.getCode(), "", "1", start, end, "");
                    hideProgressBar();
                    if (!response.isPass()) {
                        showMessage(response.getErrMsg());
                        return;
                    }
                    Intent intent = new Intent(RecordsQuerySelectionActivity.this, TradeRecordQueryResultActivity.class);
                    intent.putExtra("RECORDS_LIST", response.getCancelableRecords());
                    intent.putExtra("DEAL_TYPE", all);
                    intent.putExtra("DEAL_TYPES", new ArrayList<RspDealType>());
                    intent.putExtra("QUERY_DATE", start + "," + end);
                    intent.putExtra("RECORDS_AMOUNT_SIZE", response.getSuccessAmount() + "," + response.getSuccessCount()
                            + "," + response.getCancelAmount() + "," + response.getCancelCount() + ","
                            + response.getCancelableRecords().getTotalPage());
                    startActivity(intent);
                } catch (Exception e) {
                    hideProgressBar();
                    exceptionFilter(e);
                }
            }
        });
    }

    @Override
    protected void cancelClick() {
        usrCancel();
    }
}
