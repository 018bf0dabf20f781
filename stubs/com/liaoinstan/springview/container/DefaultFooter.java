// Stand-in for the SpringView library's plain footer (com.liaoinstan.springview.container), which no
// registry serves: a line of text shown while more is loading.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DefaultFooter extends BaseHeader {
    private final Context context;

    public DefaultFooter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 24, 0, 24);
        text.setText("正在加载...");
        return text;
    }
}
