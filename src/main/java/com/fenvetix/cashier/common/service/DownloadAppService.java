package com.fenvetix.cashier.common.service;

import android.app.IntentService;
import android.content.Intent;

import com.fenvetix.cashier.common.Parameters;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，开始、进度(download_precent)、完成(filepath)和网络断开以广播通知
 */
public class DownloadAppService extends IntentService {

    public DownloadAppService() {
        super("DownloadAppService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("downloadUrl");
        sendBroadcast(new Intent(Parameters.DOWNLOAD_SERVICE_DOWNLOAD_START_ACTION));
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            int total = conn.getContentLength();
            File file = new File(getExternalFilesDir(null), "update.apk");
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            long done = 0;
            int lastPercent = -1;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    sendBroadcast(new Intent(Parameters.DOWNLOAD_SERVICE_DOWNLOAD_PROGRESS_ACTION)
                            .putExtra("download_precent", String.valueOf(percent)));
                }
            }
            out.close();
            in.close();
            sendBroadcast(new Intent(Parameters.DOWNLOAD_SERVICE_DOWNLOAD_COMPLETE_ACTION)
                    .putExtra("filepath", file.getAbsolutePath()));
        } catch (Exception e) {
            sendBroadcast(new Intent(Parameters.DOWNLOAD_SERVICE_DISCONNECT_NETWORK_ACTION));
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
