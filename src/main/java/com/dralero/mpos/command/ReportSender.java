/*
 * Waits for one report frame from the terminal after a request and turns it into
 * CorresponseUtil.lastResponse plus a true/false result. It first advances the shared packet
 * sequence number. Only when the Bluetooth state is 3 does it read, decode against the request and
 * sequence, and substitute three-byte replies for timeout, cancellation or link loss.
 */
package com.dralero.mpos.command;

import android.util.Log;

import com.dralero.mpos.bluetooth.BluetoothIO;
import com.dralero.mpos.codec.ResponseDecoder;
import com.dralero.mpos.util.Logger;
import com.dralero.mpos.util.StringUtil;

/**
 * 上报帮助类
 * 
 */
public class ReportSender {
	

	private CorresponseUtil util;
	private String tag = "ReportController";
	/**
	 * True only while the report read and its result handling are running; it is static, so every
	 * instance shares it.
	 */
	public static boolean reporting = false;

	public ReportSender(CorresponseUtil util) {
		this.util = util;
	}
// 上报返回码
	public boolean sendReport(byte[] request, int timeout) {
		Logger.i("timeout=====" + timeout);
		ResponseDecoder tseDecode = new ResponseDecoder();
		// 包序号自增
		CorresponseUtil.commandSeq++;
		// Sequence wraps from 0xFF to 0x01 and never uses 0; e.g. 255 increments to 256 and
		// becomes 1.
		if (CorresponseUtil.commandSeq > 0xFF) {
			CorresponseUtil.commandSeq = 0x01;
		}
		// 蓝牙连接正常
		if (BluetoothIO.getInstance().getState() == 3) {
			CorresponseUtil.lastResponse = null;//初始化上次返回结果
			reporting = true;
			// 读取上报返回结果
			byte[] rpResponse = util.readResponse((timeout + 3) * 1000);
			Logger.i("上报报文" + StringUtil.byte2HexStr(rpResponse));
				// 解析缓冲区数据
			int result = 0;
			if (rpResponse != null) {
				result = tseDecode.decode(rpResponse, request,
						(byte) CorresponseUtil.commandSeq);
			} else {
				// POS机返回的为空，认定超时
				result = 2;
			}
			// 处理上报结果
			CorresponseUtil.lastResponse = tseDecode.getResponse();
		
			Log.i(tag, "result:" + result + " 接收到的指令："
					+ CorresponseUtil.lastResponse);

			// No decoded reply means timeout: build request[0], request[1], 0x03 and force result
			// to 0. This also overrides a result of 2 set for a null read.
			if (CorresponseUtil.lastResponse == null) {
				// POS机返回的为空，认定超时
				Logger.i("上报超时");
				result = 0;
				CorresponseUtil.lastResponse = new byte[3];
				CorresponseUtil.lastResponse[0] = request[0];
				CorresponseUtil.lastResponse[1] = request[1];
				CorresponseUtil.lastResponse[2] = 0x03;// 交易超时
			}
			// Cancellation or link loss replaces any reply with status 0x33; both flags are
			// cleared so they affect only this report.
			if(CorresponseUtil.cancelled || BluetoothIO.isBlueLost){
				Logger.i("复位");
				CorresponseUtil.lastResponse = new byte[3];
				CorresponseUtil.lastResponse[0] = request[0];
				CorresponseUtil.lastResponse[1] = request[1];
				CorresponseUtil.lastResponse[2] = 0x33;// 复位
				result = 0;
				CorresponseUtil.cancelled = false;
				BluetoothIO.isBlueLost = false;
			}
			reporting = false;
		
			Logger.i(StringUtil.byte2HexStr(CorresponseUtil.lastResponse));

			if (result == 0) {
				// 报文解析结果正常
				if (CorresponseUtil.lastResponse[1] != 0) {
					return true;
				}
			} else {
				return false;
			}

		}
		// Reached when the link state is not 3, or when result is 0 but lastResponse[1] is 0; the
		// sequence number has been advanced either way.
		return false;
	}

}
