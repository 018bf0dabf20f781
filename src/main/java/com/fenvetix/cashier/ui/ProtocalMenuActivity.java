package com.fenvetix.cashier.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvetix.cashier.ui.phone.common.ProtocalActivity;

/**
 * 帮助菜单：每项打开对应的帮助页(ProtocalActivity)
 */
public class ProtocalMenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("fenvetix_activity_protocal_menu");
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle("帮助");
        bind("help_collection", ProtocalActivity.EProtocalType.HELP_MERCHANT_COLLECTION);
        bind("help_cancel", ProtocalActivity.EProtocalType.HELP_CANCEL_TRANS);
        bind("help_night", ProtocalActivity.EProtocalType.NIGHT_HELP);
    }

    private void bind(String id, final ProtocalActivity.EProtocalType type) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProtocalMenuActivity.this, ProtocalActivity.class);
                intent.putExtra("protocalKey", type);
                startActivity(intent);
            }
        });
    }
}
