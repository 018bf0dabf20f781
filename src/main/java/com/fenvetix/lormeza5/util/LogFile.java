/*
 * Appends text lines and raw byte blocks to files in one folder on external storage, and reads a
 * whole file back as bytes. Every method builds its path as the external storage directory, then
 * logFolder, then the file name. The text overloads all end in the three-argument text writeLog,
 * and the byte overloads end in writeLog(tag, data, append). I/O exceptions are caught and
 * dropped, so a caller learns nothing of a failed write.
 */
package com.fenvetix.lormeza5.util;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class LogFile {

	private static String logFolder = new String("LogOfSwipJar");

	public static void writeLog(String content) {
		Date date = new Date();
		// The local date and time string becomes the tag, so a line looks like "[<date time>] :
		// content".
		writeLog(date.toLocaleString(), content);
	}

	public static void writeLog(String tag, String content) {
		writeLog("StringLog.txt", tag, content);
	}

    public static void writeLog(String fileName, String tag, String content)
    {
        File sdcard = Environment.getExternalStorageDirectory();
        File filePath = new File(sdcard.getPath() + File.separator + logFolder);
        File file = new File(sdcard.getPath() + File.separator + logFolder
                + File.separator + fileName); // 文件

        // The file is created here only when the folder is also missing; otherwise the append-mode
        // writer creates it on first write.
        if (!filePath.exists()) // 文件夹不存在则创建文件夹
        {
            filePath.mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }

        try {
            // 第二个参数意义是说是否以append方式添加内容
            FileWriter writer = new FileWriter(file, true);
            try {
                // Each entry is one CRLF-terminated line of the form "[tag] : content".
                writer.write("[" + tag + "] : " + content + "\r\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
        }
    }

	public static void writeLog(byte[] data) {
		Date date = new Date();
		// The name joins month (0-based), day of week (0 is Sunday) and hour with no separator,
		// e.g. March, a Wednesday, 14:00 gives "byteLog2314".
		writeLog("byteLog" + date.getMonth() + date.getDay() + date.getHours(), data, true);
	}

	public static void writeLog(String tag, byte[] data) {
		writeLog(tag, data, true);
	}

	/**
	 * With append false the FileOutputStream truncates the file, so data replaces what was there.
	 */
	public static void writeLog(String tag, byte[] data, boolean append) {

		File sdcard = Environment.getExternalStorageDirectory();
		File filePath = new File(sdcard.getPath() + File.separator
				+ logFolder);
		File file = new File(sdcard.getPath() + File.separator + logFolder
				+ File.separator + tag); // 文件

		if (!filePath.exists()) // 文件夹不存在则创建文件夹
		{
			filePath.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
		}

		try {
			DataOutputStream outputStream = new DataOutputStream(
					new BufferedOutputStream(new FileOutputStream(file, append)));
			try {
				outputStream.write(data);
			} finally {
				outputStream.close();
			}
		} catch (Exception e) {
		}
	}

	public static byte[] readLog(String tag) {

		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard.getPath() + File.separator + logFolder
				+ File.separator + tag); // 文件

		if (file.exists() == true) {
			try {
				FileInputStream istream = new FileInputStream(file);
				// The buffer is sized to the whole file through an int cast and filled by a single
				// read call.
				byte[] data = new byte[(int) file.length()];
				try {
					istream.read(data);
				} finally {
					istream.close();
				}

				return data;
			} catch (IOException e) {
				return null;
			}

		}

		// Null covers both a missing file and an I/O error while reading.
		return null;

	}

}
