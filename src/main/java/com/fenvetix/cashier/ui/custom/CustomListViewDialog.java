package com.fenvetix.cashier.ui.custom;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 列表选择框
 */
public class CustomListViewDialog extends CustomDialog {

    private final ListView listView;

    public CustomListViewDialog(Context context) {
        super(context);
        listView = new ListView(context);
        setView(listView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener, String[] items) {
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
    }
}
