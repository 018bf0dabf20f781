package com.fennovo.apngdrawable;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where an image comes from: "assets://name" (the app's assets) or "file://path".
 */
public class ApngImageUtils {
    public enum Scheme {
        ASSETS("assets://"), FILE("file://");

        private final String prefix;

        Scheme(String prefix) {
            this.prefix = prefix;
        }

        public String wrap(String path) {
            return prefix + path;
        }
    }

    static byte[] read(Context context, String uri) throws IOException {
        InputStream in;
        if (uri.startsWith(Scheme.ASSETS.prefix)) {
            in = context.getAssets().open(uri.substring(Scheme.ASSETS.prefix.length()));
        } else if (uri.startsWith(Scheme.FILE.prefix)) {
            in = new FileInputStream(uri.substring(Scheme.FILE.prefix.length()));
        } else {
            throw new IOException("unknown scheme: " + uri);
        }
        try (InputStream stream = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
