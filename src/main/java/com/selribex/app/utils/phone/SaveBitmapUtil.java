/*
 * Static helpers for image files. They write a Bitmap as JPEG to a timestamped path, read a file
 * back into a Bitmap, and render a ScrollView's whole content into one Bitmap. They also save a
 * Bitmap or Base64-encoded image into a "klcf" folder on external storage and ask the media
 * scanner to index it. No state is shared between calls.
 */
package com.selribex.app.utils.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.widget.ScrollView;

import com.selribex.app.utils.common.ShowTipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveBitmapUtil {

	/**
	 * Writes at JPEG quality 100 to the path from getFileName. The path is returned even if the
	 * stream could not be opened, so a non-null result does not prove the file exists.
	 */
	public static String saveBimap(Context context, Bitmap bm) {
		String path = null;
		FileOutputStream fos = null;
		try {

			path = getFileName(context);
			fos = new FileOutputStream(path);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		return path;
	}

	@SuppressLint({ "SimpleDateFormat", "SdCardPath" })
	public static String getFileName(Context context) {
		String path = "";
		// 先判断手机SD卡是否可用
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

		// When external storage is mounted, a fixed folder is used; otherwise the app's internal
		// files directory. mkdir creates only the last directory level.
		if (sdCardExist) {
			// 获取跟目录
			path = "/mnt/sdcard/klcf";

		} else {
			// 若SD卡不可用获取手机内部存储根目录
			path = context.getFilesDir().getAbsolutePath();
		}
		// 创建二级目录
		File jfDir = new File(path);
		// 判断文件夹是否存在,如果不存在就创建，否则不创建
		if (!jfDir.exists()) {
			// 通过file的mkdir()方法创建目录
			jfDir.mkdir();
		}
		// 创建当前二级目录存放图片路径，和文件
		Date date = new Date();
		// Names have one-second resolution, so two saves within the same second get the same path
		// and the second overwrites the first.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		String bDir = path
				+ "/" + sdf.format(date)
				+ ".jpg";
		return bDir;
	}

	/**
	 * Decodes through the file descriptor with the ALPHA_8 config requested. Returns null when the
	 * file cannot be opened or decoding fails.
	 */
	public static Bitmap setBitmap(String data) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ALPHA_8;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(new File(data));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Bitmap display = null;
		if (null != fs) {

			try {
				display = BitmapFactory.decodeFileDescriptor(fs.getFD(), null,
						opt);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != fs) {
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return display;
	}
	/**
	 * Description:获取ScrollView控件全部截图
	 */
	public static Bitmap getBitmapByView(ScrollView scrollView) {
		int h = 0;
		Bitmap bitmap = null;
		// Heights of all children are summed to get the full scrolled content height, not just the
		// visible part. Each child is repainted white, so transparent areas come out white in the
		// alpha-less RGB_565 bitmap; that background change stays on the live views.
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
			scrollView.getChildAt(i).setBackgroundColor(
					Color.parseColor("#ffffff"));
		}
		bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
				Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		return bitmap;
	}
	/**
	 * Decodes the Base64 data and stores it at JPEG quality 60 under an epoch-millisecond name,
	 * then broadcasts a media-scan request and shows a tip. Returns what compress reported, or
	 * false on an IOException.
	 */
	public static boolean saveImageToGallery(Context context,String base64){
		//解码base64
		byte[] decode = Base64.decode(base64,Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
		String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"klcf";
		File savedir = new File(SDPATH);
		if (!savedir.exists()) {
			savedir.mkdir();
		}
		String fileName=System.currentTimeMillis()+".jpg";
		File file = new File(savedir, fileName);
		boolean value;
		try{
			FileOutputStream fos = new FileOutputStream(file);
			value = bitmap.compress(Bitmap.CompressFormat.JPEG,60,fos);
			fos.flush();
			fos.close();
			Uri fromFile = Uri.fromFile(file);
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,fromFile));
			ShowTipUtil.showTip("保存成功");
		}catch (IOException e){
			e.printStackTrace();
			return false;
		}
		if (value){
			return true;
		}else{
			return false;
		}

	}

	/**
	 * Same save path as the Base64 overload, starting from an existing Bitmap.
	 */
	public static boolean saveImageToGallery(Context context,Bitmap bitmap){
		String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"klcf";
		File savedir = new File(SDPATH);
		if (!savedir.exists()) {
			savedir.mkdir();
		}
		String fileName=System.currentTimeMillis()+".jpg";
		File file = new File(savedir, fileName);
		boolean value;
		try{
			FileOutputStream fos = new FileOutputStream(file);
			value = bitmap.compress(Bitmap.CompressFormat.JPEG,60,fos);
			fos.flush();
			fos.close();
			Uri fromFile = Uri.fromFile(file);
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,fromFile));
			ShowTipUtil.showTip("保存成功");
		}catch (IOException e){
			e.printStackTrace();
			return false;
		}
		if (value){
			return true;
		}else{
			return false;
		}

	}

}
