/*
 * Carries a one-byte terminal status code. Its message is either passed in directly or looked up
 * in one of five static code tables, chosen by an operation number. The tables are filled once in
 * static initialisers and only read afterwards.
 */
package com.dralero.mpos.exception;

import java.util.HashMap;

/**
 * 终端异常
 * 
 */
public class MPOSException extends Exception {

	/**
	 * Protocol-level codes 0x11 to 0x14, used when the operation is 1.
	 */
	private static HashMap<Byte, String> protocolErrorMessages = new HashMap<Byte, String>();
	static {
		protocolErrorMessages.put((byte) 0x11, "不可识别的包类型");
		protocolErrorMessages.put((byte) 0x12, "校验和错误");
		protocolErrorMessages.put((byte) 0x13, "包序号重复");
		protocolErrorMessages.put((byte) 0x14, "不识别的指令");
	}
	private static HashMap<Byte, String> executionErrorMessages = new HashMap<Byte, String>();
	static {
		executionErrorMessages.put((byte) 0x21, "空指针异常");
		executionErrorMessages.put((byte) 0x22, "数组越界异常");
		executionErrorMessages.put((byte) 0x23, "字符转码异常");
		executionErrorMessages.put((byte) 0x24, "SDK其他执行异常");
	}

	/**
	 * Command codes 0x01 to 0x0f; insertion order does not matter for a HashMap, so 0x0e after
	 * 0x0f has no effect.
	 */
	private static HashMap<Byte, String> commandErrorMessages = new HashMap<Byte, String>();
	static {
		commandErrorMessages.put((byte) 0x01, "主密钥不存在");
		commandErrorMessages.put((byte) 0x02, "工作密钥不存在");
		commandErrorMessages.put((byte) 0x03, "CHECKVALUE错误");
		commandErrorMessages.put((byte) 0x04, "参数错误");
		commandErrorMessages.put((byte) 0x05, "可变数据域长度错误");
		commandErrorMessages.put((byte) 0x06, "帧格式错误");
		commandErrorMessages.put((byte) 0x07, "执行异常");
		commandErrorMessages.put((byte) 0x08, "数据库操作失败");
		commandErrorMessages.put((byte) 0x09, "无打印机");
		commandErrorMessages.put((byte) 0x0a, "未知指令");
		commandErrorMessages.put((byte) 0x0b, "LRC校验失败");
		commandErrorMessages.put((byte) 0x0c, "交易超时");
		commandErrorMessages.put((byte) 0x0d, "其它异常");
		commandErrorMessages.put((byte) 0x0f, "暂不支持该参数");
        commandErrorMessages.put((byte) 0x0e, "终端锁机");
	}
	private static HashMap<Byte, String> pinErrorMessages = new HashMap<Byte, String>();
	static {
		pinErrorMessages.put((byte) 0x41, "输密超时");
		pinErrorMessages.put((byte) 0x42, "mPOS取消输密");
	}
	private static HashMap<Byte, String> readCardErrorMessages = new HashMap<Byte, String>();
	static {
		readCardErrorMessages.put((byte) 0x31, "读卡失败");
		readCardErrorMessages.put((byte) 0x32, "读卡成功，加密失败");
		readCardErrorMessages.put((byte) 0x33, "读卡超时");
		readCardErrorMessages.put((byte) 0x34, "mPOS取消读卡");
	}

	/**
	 * Raw status byte; both constructors set it whatever message is chosen.
	 */
	private byte code;

	/**
	 * The message is resolved before the code is stored; e.g. operation 4 with code 0x33 gives the
	 * read-card timeout text.
	 */
	public MPOSException(int operation, byte code) {
		super(lookupMessage(operation, code));
		this.code = code;
	}

	public MPOSException(byte code, String message) {
		super(message);
		this.code = code;
	}

	// operation: 5 输密，4 读卡，1 通讯，3 执行，其余为指令操作
	private static String lookupMessage(int operation, byte code) {
		String message;
		// Operations 5, 4, 1 and 3 pick the PIN, card-read, protocol and execution tables; any
		// other value, including 0, uses the command table. A code missing from the chosen table
		// gives that table's generic fallback text, never null. For example, operation 5 with code
		// 0x31 yields the other-PIN-error text.
		if (operation == 5) {
			message = pinErrorMessages.get(code);
			if (message == null)
				message = "其他输密错误";
		} else if (operation == 4) {
			message = readCardErrorMessages.get(code);
			if (message == null)
				message = "其他读卡错误";

		} else if (operation == 1) {
			message = protocolErrorMessages.get(code);
			if (message == null)
				message = "其他通讯错误";
		} else if (operation == 3) {
			message = executionErrorMessages.get(code);
			if (message == null)
				message = "其他执行异常";
		} else {
			message = commandErrorMessages.get(code);
			if (message == null)
				message = "其他指令操作错误";
		}
		return message;

	}

}
