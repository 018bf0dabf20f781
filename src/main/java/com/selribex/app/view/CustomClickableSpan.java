package com.selribex.app.view;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selribex.app.R;
import com.selribex.app.utils.AppManager;

/**
 * 协议链接: link text in the app's colour, without underline, that opens the page.
 */
public class CustomClickableSpan extends ClickableSpan {
    private final String url;

    public CustomClickableSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        AppManager.getInstance().showWebActivity(url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(AppManager.getCurrent().getResources().getColor(R.color.app_color));
        ds.setUnderlineText(false);
    }
}
