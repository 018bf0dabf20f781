/*
 * Runs one device command on a worker thread and reports the outcome to a Handler. Each task waits
 * until the shared static isOpened flag is true, advances the shared CorresponseUtil.packageId
 * counter, then calls the CorresponseUtil routine chosen by cmd. It posts a Message whose what
 * matches the command, usually with a Bundle holding the returned value and
 * CorresponseUtil.cBuffer. The two result-reading commands first post a 0x000a message carrying
 * the running thread.
 */
package com.fenvetix.lphone.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenvetix.lphone.LormeZaController;
import com.fenvetix.lphone.util.CorresponseUtil;

public class ITask implements Runnable {
	private Handler handler;
	private int cmd;
	private byte[] param;

	/**
	 * Static, so one flag gates every task; run() does not proceed until something sets it true.
	 */
	public static boolean isOpened = false;

	public ITask(int cmd, byte[] param, Handler handler) {
		this.cmd = cmd;
		this.param = param;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Block until the device has been opened
		synchronized (this) {
			// Polls every 20 ms; an interrupt is only printed and the loop continues waiting.
			while (!isOpened) {
				try {
					wait(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// The counter wraps from 255 back to 1, for example 255 becomes 256 and then 1, so this
		// path never yields 0.
		CorresponseUtil.packageId++;
		if(CorresponseUtil.packageId>255){
			CorresponseUtil.packageId=1;
		}
		Message message = new Message();
		Bundle bundle;
		switch (cmd) {
		case 0x0002:
			// This case increments a second time, so the presence check uses an id two past the
			// previous task's.
			CorresponseUtil.packageId++;
			if(CorresponseUtil.packageId>255){
				CorresponseUtil.packageId=1;
			}
			boolean result_iscardin = CorresponseUtil.isPresent(CorresponseUtil.packageId);
			message.what = 0x0002;
			message.obj = Boolean.valueOf(result_iscardin);
			handler.sendMessage(message);
			break;
		case CorresponseUtil.CMD_TO_LORMEZA:
			boolean powerOn = CorresponseUtil.startLormeZa(CorresponseUtil.packageId);
			// The buffer is read right after the call so the Bundle gets the bytes that call left
			// in the shared static field.
			byte[] barray = CorresponseUtil.cBuffer;
			bundle = new Bundle();
			bundle.putBoolean("booValue", powerOn);
			bundle.putByteArray("bArrayValue", barray);
			message.what = CorresponseUtil.CMD_TO_LORMEZA;
			message.obj = bundle;
			handler.sendMessage(message);
			break;
		case CorresponseUtil.CMD_TO_CSWIPERRESULT:
			// Hands the handler the current thread before the blocking result read starts.
			message.what = 0x000a;
			message.obj = Thread.currentThread();
			handler.sendMessage(message);
			boolean read_result = CorresponseUtil.getLormeZaResult(CorresponseUtil.packageId);
			byte[] barray2 = CorresponseUtil.cBuffer;
			// The result is posted only if result_thread is non-null when the read returns.
			if(LormeZaController.result_thread!=null){
				bundle = new Bundle();
				bundle.putBoolean("booValue", read_result);
				bundle.putByteArray("bArrayValue", barray2);
				Message iTaskMessage2 = new Message();
				iTaskMessage2.what = CorresponseUtil.CMD_TO_CSWIPERRESULT;
				iTaskMessage2.obj = bundle;
				handler.sendMessage(iTaskMessage2);
			}
			break;
		case CorresponseUtil.CMD_TO_DATA:
			String data = CorresponseUtil.getResultData(CorresponseUtil.packageId);
			byte[] barray3 = CorresponseUtil.cBuffer;
			bundle = new Bundle();
			bundle.putString("strValue", data);
			bundle.putByteArray("bArrayValue", barray3);
			message.what = CorresponseUtil.CMD_TO_DATA;
			message.obj = bundle;
			handler.sendMessage(message);
			break;
		case CorresponseUtil.CMD_TO_STOP:
			CorresponseUtil.stopLormeZa(CorresponseUtil.packageId);
			// Stop reports with an empty message and no Bundle.
			handler.sendEmptyMessage(CorresponseUtil.CMD_TO_STOP);
			break;
		case CorresponseUtil.CMD_TO_TEST_LORMEZA:
			// With null param nothing is posted; only the first byte is used as the test type.
			if(param!=null){
				byte testType=param[0];
				boolean startTest = CorresponseUtil.startLormeZaTest(testType,CorresponseUtil.packageId);
				byte[] barray4 = CorresponseUtil.cBuffer;
				bundle = new Bundle();
				bundle.putBoolean("booValue", startTest);
				bundle.putByteArray("bArrayValue", barray4);
				message.what = CorresponseUtil.CMD_TO_TEST_LORMEZA;
				message.obj = bundle;
				handler.sendMessage(message);
			}
			break;
		case CorresponseUtil.CMD_TO_TEST_RESULT:
			Message threadMessage = new Message();
			threadMessage.what = 0x000a;
			threadMessage.obj = Thread.currentThread();
			handler.sendMessage(threadMessage);
			String testData = CorresponseUtil.getTestResult(CorresponseUtil.packageId);
			byte[] barray5 = CorresponseUtil.cBuffer;
			bundle = new Bundle();
			bundle.putString("strValue", testData);
			bundle.putByteArray("bArrayValue", barray5);
			message.what = CorresponseUtil.CMD_TO_TEST_RESULT;
			message.obj = bundle;
			handler.sendMessage(message);
			break;
		}
	}

}
