// Stand-in for the secure keyboard screen of the SA iSecurity plug-in, which cannot be had. It is
// opened by SAEditText for one field (extra "saEditTextName"), puts each key into that field's
// SAKbdJniLib and tells the field to redraw its mask ("UpdateInfo") or that the keyboard closed
// ("CloseInfo") by the broadcast the field listens to. Layout: res/layout/sakbd_keyboard.xml.
package com.sa.isecurity.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SAKbdActivity extends Activity implements View.OnClickListener {

    private SAKbdJniLib kbd;
    private String maskStr;
    private TextView mask;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("close".equals(intent.getStringExtra("SAKbdCommand"))) {
                finish();
            }
        }
    };

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kbd = SAKbdJniLib.byName(getIntent().getStringExtra("saEditTextName"));
        if (kbd == null) {
            finish();
            return;
        }
        maskStr = getIntent().getStringExtra("maskStr");
        setContentView(getResources().getIdentifier("sakbd_keyboard", "layout", getPackageName()));
        mask = (TextView) findViewById(id("sakbd_mask"));
        List<String> digits = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            digits.add(String.valueOf(i));
        }
        if (kbd.kbdRandom()) {
            Collections.shuffle(digits);
        }
        for (int i = 0; i < 10; i++) {
            Button key = (Button) findViewById(id("sakbd_key_" + i));
            key.setText(digits.get(i));
            key.setOnClickListener(this);
        }
        findViewById(id("sakbd_key_del")).setOnClickListener(this);
        findViewById(id("sakbd_key_done")).setOnClickListener(this);
        registerReceiver(closeReceiver, new IntentFilter("SAKBD.ACTION_EDIT.HANDLE_" + kbd.kbd_handle));
        showMask();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == id("sakbd_key_done")) {
            send("CloseInfo");
            finish();
            return;
        }
        if (v.getId() == id("sakbd_key_del")) {
            kbd.deleteLast();
        } else {
            kbd.append(((Button) v).getText().charAt(0));
        }
        showMask();
        send("UpdateInfo");
    }

    private void showMask() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kbd.getPlaitextLen(); i++) {
            sb.append(maskStr);
        }
        mask.setText(sb);
    }

    private void send(String info) {
        sendBroadcast(new Intent("SAET.ACTION_EDIT.HANDLE_" + kbd.kbd_handle)
                .putExtra("SAKbdHandle", kbd.getNativeHandle()).putExtra("SAKbdInfo", info));
    }

    @Override
    protected void onDestroy() {
        if (kbd != null) {
            unregisterReceiver(closeReceiver);
        }
        super.onDestroy();
    }
}
