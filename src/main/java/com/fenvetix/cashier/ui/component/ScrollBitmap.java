package com.fenvetix.cashier.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表中的网络图片(如银行图标)：后台下载，可缓存
 */
public class ScrollBitmap {

    private final ExecutorService executor;
    private final Bitmap defaultBitmap;
    private final boolean scaleToView;
    private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

    /**
     * @param minThreads 保留参数
     * @param maxThreads 下载线程数
     * @param defaultBitmap 下载前和失败时显示，可为null
     */
    public ScrollBitmap(int minThreads, int maxThreads, Bitmap defaultBitmap, Context context, boolean scaleToView) {
        this.executor = Executors.newFixedThreadPool(Math.max(1, maxThreads));
        this.defaultBitmap = defaultBitmap;
        this.scaleToView = scaleToView;
    }

    public void loadImage(final ImageView imageView, final String url, final boolean useCache) {
        imageView.setTag(url);
        Bitmap cached;
        synchronized (cache) {
            cached = cache.get(url);
        }
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (defaultBitmap != null) {
            imageView.setImageBitmap(defaultBitmap);
        }
        if (url == null || url.length() == 0) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap == null) {
                        return;
                    }
                    if (useCache) {
                        synchronized (cache) {
                            cache.put(url, bitmap);
                        }
                    }
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(imageView.getTag())) {
                                if (scaleToView) {
                                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // 图片下载失败时保留默认图
                }
            }
        });
    }

    public void recycle() {
        synchronized (cache) {
            cache.clear();
        }
        executor.shutdownNow();
    }
}
