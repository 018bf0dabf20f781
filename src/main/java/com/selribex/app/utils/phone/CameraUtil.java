package com.selribex.app.utils.phone;

import android.graphics.Bitmap;

import com.selribex.app.ui.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class CameraUtil {

    /**
     * Saves the bitmap as a JPEG under the app's cache folder with that file name, for upload.
     */
    public static File saveFile(Bitmap bitmap, String fileName) throws IOException {
        File file = new File(BaseApplication.getINSTANCE().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }
}
