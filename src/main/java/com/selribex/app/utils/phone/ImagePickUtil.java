/*
 * Lets the user supply an image either by taking a photo or by picking one from the gallery, and
 * can also launch a crop activity. The chooser dialog, or the direct calls, start an activity for
 * result through the host Activity. The host must forward its own onActivityResult to this object,
 * which turns the result into a Uri and hands it to a MyUri callback. The camera path saves its
 * target file path in imgFile, and the fallback in getUri reads it back, so the same instance must
 * receive the result.
 */
package com.selribex.app.utils.phone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.selribex.app.listener.OnPermissionListener;
import com.selribex.app.ui.dialog.system.ImagePickDialog;
import com.selribex.app.utils.common.PermissionUtil;
import com.selribex.app.utils.common.ShowTipUtil;

import java.io.File;

/**
 * Description 选择图片的工具类
 */
public class ImagePickUtil {
    /**
     * onActivityResult matches only on these codes, so the host must not use them for its other
     * requests, or those results would be handled here.
     */
    private final int PICK_REQUEST=0x1001;
    private final int TAKE_REQUEST=0x1002;
    private static final String imgDir = Environment.getExternalStorageDirectory() + File.separator + "cloud";
    /**
     * Path of the file the camera was last asked to write into. It stays empty until takePhoto
     * reaches the file-creation step.
     */
    public String imgFile = "";
    private Activity mContext;
    private ImagePickDialog imagePickDialog;

    /**
     * Camera taps first ask for the camera permission and take the photo only once it is granted;
     * album taps start the gallery directly. Cancel is forwarded only when a listener was given.
     */
    public ImagePickUtil(Activity context, final CancelListener listener) {
        mContext = context;
        imagePickDialog = new ImagePickDialog(context, new ImagePickDialog.OnBtnClick() {
            @Override
            public void onCameraClick() {
                PermissionUtil.getInstance().requestCameraPermission(new OnPermissionListener() {
                    @Override
                    public void onGetPermission() {
                        takePhoto();
                    }
                });
            }

            @Override
            public void onAlbumClick() {
                getAlbum();
            }

            @Override
            public void onCancel() {
                if (listener != null)
                    listener.onCancel();
            }
        });
    }

    public void show() {
        imagePickDialog.showDialog();
    }
    /**
     * Skips the chooser dialog and goes straight to the camera, with the same permission check as
     * the dialog's camera button.
     */
    public void showCamera(){
        PermissionUtil.getInstance().requestCameraPermission(new OnPermissionListener() {
            @Override
            public void onGetPermission() {
                takePhoto();
            }
        });
    }

    public void showGallery() {
        getAlbum();
    }


    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断SDCard状态
                File myFileDir = new File(imgDir);
                myFileDir.mkdirs();// 创建照片的存储目录
                // The name is the current epoch milliseconds, so each capture gets a fresh file
                // such as cloud/<millis>.jpg.
                imgFile = imgDir + File.separator + System.currentTimeMillis() + ".jpg";
                File mCurrentPhotoFile = new File(imgFile);
                // 兼容android7.0 使用共享文件的形式
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri uriForFile = FileProvider.getUriForFile(mContext,
                            mContext.getPackageName() + ".fileprovider", mCurrentPhotoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mCurrentPhotoFile));
                }
                // 照相
                mContext.startActivityForResult(intent, TAKE_REQUEST);
            } else {
                ShowTipUtil.showTip("请确认已经插入SD卡");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从相册中取图片
     */
    private void getAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        mContext.startActivityForResult(intent, PICK_REQUEST);
    }

    /**
     * A result other than RESULT_OK returns at once, so the callback is never invoked on cancel.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, MyUri myUri) {
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == PICK_REQUEST) {
            if (data.getData() != null) {
                myUri.getUri(data.getData());
            }
        } else if (requestCode == TAKE_REQUEST) {
            // Camera apps differ in what they return: a Uri, a thumbnail Bitmap under "data", or
            // nothing, in which case the photo is in the EXTRA_OUTPUT file.
            if (data != null) {
                if (data.getData() != null) {
                    myUri.getUri(data.getData());
                } else if (data.hasExtra("data")) {//有些拍照返回的是缩略图data
                    Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                    try {
                        // insertImage stores the thumbnail in MediaStore and returns the content
                        // Uri string of the new row.
                        myUri.getUri(Uri.parse(MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, null, null)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        getUri(myUri);
                    }

                } else {
                    getUri(myUri);
                }

            } else {
                getUri(myUri);
            }
        }
    }

    /**
     * Delivers the EXTRA_OUTPUT file only if the camera actually wrote it; otherwise the callback
     * is not called.
     */
    private void getUri(MyUri myUri) {
        File f = new File(imgFile);
        if (f.exists()) {
            myUri.getUri(Uri.fromFile(f));
        }
    }

    /**
     * Aspect ratio and output size both use w and h; for example, 300 and 300 ask for a square
     * 300×300 crop. With return-data set, the cropped Bitmap comes back in the result extras. The
     * caller's requestCode is used, so the caller handles that result.
     */
    public void cropImg(Activity activity, Uri filePath, int w, int h
            , int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(filePath, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", w);
        intent.putExtra("aspectY", h);
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", h);
        intent.putExtra("outputFormat", "JPEG");//指定格式
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public interface MyUri {
        void getUri(Uri uri);
    }

    public interface CancelListener {
        void onCancel();
    }
}
