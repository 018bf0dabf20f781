package com.fenvetix.cashier.ui.phone.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvetix.cashier.ui.BaseActivity;
import com.fenvetix.cashier.ui.phone.common.ProtocalActivity;

/**
 * 关注我们：微信公众平台的关注说明
 */
public class FollowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("fenvetix_activity_follow");
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle("关注我们");
        findViewById("follow_weixin").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FollowActivity.this, ProtocalActivity.class);
                intent.putExtra("protocalKey", ProtocalActivity.EProtocalType.FOLLOW_FENVETIX_HELP);
                startActivity(intent);
            }
        });
    }
}
