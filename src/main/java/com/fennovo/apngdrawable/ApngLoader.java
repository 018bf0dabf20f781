package com.fennovo.apngdrawable;

import android.content.Context;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Loads an APNG (or a plain PNG) into an ImageView and plays it. init(context) must come first.
 */
public class ApngLoader {
    public interface ApngListener {
        void onLoadFailed(String uri, IOException e);
    }

    private static ApngLoader instance;
    private final Context context;

    private ApngLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ApngLoader init(Context context) {
        if (instance == null) {
            instance = new ApngLoader(context);
        }
        return instance;
    }

    public static void loadImage(String uri, ImageView imageView, ApngListener listener) {
        try {
            ApngDrawable drawable = new ApngDrawable(ApngImageUtils.read(instance.context, uri));
            imageView.setImageDrawable(drawable);
            drawable.start();
        } catch (IOException e) {
            if (listener != null) {
                listener.onLoadFailed(uri, e);
            }
        }
    }
}
