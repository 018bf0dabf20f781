/*
 * Holds the two-byte instruction codes of the mPOS terminal protocol as shared public static byte
 * arrays, plus a map from code arrays to integers built by CommandCodeMap. Each name gives both
 * bytes in decimal. Some codes appear a second or third time under a _COPY name with the same
 * bytes. Every array is a single shared instance, so callers must not write into it: a change
 * would alter that code for every user.
 */
package com.dralero.mpos.command;

import java.util.Map;

/**
 * mPOS设备指令码
 * 
 */
public class CommandCodes {

	// 状态码
	/**
	 * 设备异常
	 */
	public static byte[] CMD_1_13 = { 0x01, 0x0D };
	/**
	 * 请求合并包
	 */
	public static byte[] CMD_1_14 = { 0x01, 0x0E };
	/**
	 * 脚本上报提示帧指令
	 */
	public static byte[] CMD_5_14 = { 0x05, 0x0E };
	/**
	 * 电量提示
	 */
	public static byte[] CMD_5_15 = { 0x05, 0x0F };
	/**
	 * 按键提示
	 */
	public static byte[] CMD_5_16 = { 0x05, 0x10 };

	// 通用指令
	public static byte[] CMD_0_1 = { 0x00, 0x01 };

	public static byte[] CMD_0_2 = { 0x00, 0x02 };

	public static byte[] CMD_1_1 = { 0x01, 0x01 };

	public static byte[] CMD_1_2 = { 0x01, 0x02 };

	public static byte[] CMD_1_3 = { 0x01, 0x03 };

	public static byte[] CMD_1_4 = { 0x01, 0x04 };

	public static byte[] CMD_1_5 = { 0x01, 0x05 };

	public static byte[] CMD_1_7 = { 0x01, 0x07 };

	public static byte[] CMD_1_8 = { 0x01, 0x08 };

	public static byte[] CMD_1_9 = { 0x01, 0x09 };

	public static byte[] CMD_1_10 = { 0x01, 0x0A };

	public static byte[] CMD_1_11 = { 0x01, 0x0B };

	public static byte[] CMD_1_12 = { 0x01, 0x0C };

	public static byte[] CMD_2_1 = { 0x02, 0x01 };

	public static byte[] CMD_2_2 = { 0x02, 0x02 };

	public static byte[] CMD_2_3 = { 0x02, 0x03 };

	public static byte[] CMD_2_4 = { 0x02, 0x04 };

	public static byte[] CMD_2_5 = { 0x02, 0x05 };
	
	/**
	 * Only CMD_2_6, CMD_2_7 and CMD_2_8 are final, and final fixes only the reference; the two
	 * bytes inside these arrays can still be overwritten like any other here.
	 */
	public static final byte[] CMD_2_6 = {0x02,0x06};
	
	public static final byte[] CMD_2_7 = {0x02,0x07};

	public static final byte[] CMD_2_8 = {0x02, 0x08};
	/**
	 * 写卡
	 */
    public static byte[] CMD_3_1 = { 0x03, 0x01 };
    /**
     * 关闭页面
     */
    public static byte[] CMD_3_2 = {0x03, 0x02};
    /**
     * 读密码键盘密码
     */
    public static byte[] CMD_3_3 = { 0x03, 0x03 };

	/**
	 * 读guan卡
	 */
	public static byte[] CMD_3_4 = { 0x03, 0x04 };
	
	public static byte[] CMD_3_5 = {0x03, 0x05};
    /**
     * 获取终端公钥
     */
    public static byte[] CMD_4_1 = {0x04, 0x01};
    /**
     * 公钥认证
     */
    public static byte[] CMD_4_2 = {0x04, 0x02};
    /**
     * 删除所有主密钥
     */
    public static byte[] CMD_4_3 = {0x04, 0x03};
    /**
     * 灌入明文工作密钥
     */
    public static byte[] CMD_4_4 = {0x04, 0x04};
    /**
     * 设置pbok主密钥
     */
    public static byte[] CMD_4_5 = {0x04, 0x05};
    /**
     * 灌入密文工作密钥
     */
    public static byte[] CMD_4_6 = {0x04, 0x06};
    /**
     * 灌入主密钥
     */
    public static byte[] CMD_4_7 = {0x04, 0x07};
	/**
	 * 关闭页面
	 */
	public static byte[] CMD_7_1 = {0x07, 0x01};
	/**
	 * 脚本上报
	 */
	public static byte[] CMD_5_1 = {0x05, 0x01};
	/**
	 * 终端认证
	 */
	public static byte[] CMD_5_2 = {0x05, 0x02};
	/**
	 * pbok认证
	 */
	public static byte[] CMD_5_3 = {0x05, 0x03};
	/**
	 * 拨打电话
	 */
	public static byte[] CMD_5_4 = {0x05, 0x04};
	/**
	 * 震动及蜂鸣
	 */
	public static byte[] CMD_5_5 = {0x05, 0x05};
	/**
	 * 推送短信
	 */
	public static byte[] CMD_5_6 = {0x05, 0x06};
	/**
	 * 播放音频
	 */
	public static byte[] CMD_5_7 = {0x05, 0x07};
	/**
	 * 终端升级
	 */
	public static byte[] CMD_5_8 = {0x05, 0x08};
	/**
	 * 终端锁定
	 */
	public static byte[] CMD_5_9 = {0x05, 0x09};
	/**
	 * 界面调用
	 */
	public static byte[] CMD_5_10 = {0x05, 0x0A};
	/**
	 * 保留指令2
	 */
	public static byte[] CMD_5_11 = {0x05, 0x0B};
	/**
	 * 保留指令1
	 */
	public static byte[] CMD_5_12 = {0x05, 0x0C};
    /**
     * 安全连接认证
     */
    public static byte[] CMD_7_2 = { 0x07, 0x02 };
    /**
     * 加密传输（数据传输）
     */
    public static byte[] CMD_7_3 = { 0x07, 0x03 };
	
	/**
	 * 设备异常 拷贝一次
	 */
	public static byte[] CMD_1_13_COPY = { 0x01, 0x0D };
	/**
	 * The suffix numbers are the byte values in decimal, so CMD_16_1 is {0x10, 0x01} because 0x10
	 * is 16, just as CMD_1_10 is {0x01, 0x0A}.
	 */
	public static byte[] CMD_16_1 = {0x10, 0x01};
	public static byte[] CMD_16_2 = {0x10, 0x02};
	public static byte[] CMD_16_3 = {0x10, 0x03};
	public static byte[] CMD_16_4 = {0x10, 0x04};
	public static byte[] CMD_17_1 = {0x11, 0x01};
	public static byte[] CMD_17_2 = {0x11, 0x02};
	public static byte[] CMD_17_3 = {0x11, 0x03};
	public static byte[] CMD_17_4 = {0x11, 0x04};
	/**
	 * 设备异常 拷贝一次
	 */
	public static byte[] CMD_1_13_COPY2 = { 0x01, 0x0D };
    public static byte[] CMD_3_7 = { 0x03, 0x07 };
    public static byte[] CMD_3_8 = { 0x03, 0x08 };
    /**
     * 脚本上报提示帧指令 拷贝一次
     */
	public static byte[] CMD_5_14_COPY = { 0x05, 0x0E };
	/**
	 * 电量提示 拷贝一次
	 */
	public static byte[] CMD_5_15_COPY = { 0x05, 0x0F };
	/**
	 * 按键提示 拷贝一次
	 */
	public static byte[] CMD_5_16_COPY = { 0x05, 0x10 };
	/**
	 * 终端锁定，将数据加密后再发送
	 */
	public static byte[] CMD_5_17 = {0x05, 0x11};
	/**
	 * 获取终端状态，将data设置为空，并重新加密。
	 */
	public static byte[] CMD_5_18 = {0x05, 0x12};

	public static byte[] CMD_6_1 = {0x06, 0x01};
	
	/**
	 * Byte arrays use identity for equals and hashCode. A plain hash lookup therefore matches only
	 * the very array instance used as a key, not a fresh array with the same bytes. The same rule
	 * lets a map or == tell CMD_1_13 from its _COPY twins, while Arrays.equals cannot.
	 */
	public static Map<byte[], Integer> commandCodeMap = new CommandCodeMap();
	
}
