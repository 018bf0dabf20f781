/*
 * Defines the header names and default header values used across the HTTP code as static strings,
 * plus two mutable checksum values; it has no methods and no instance state. HttpRequest reads the
 * Accept name from here when it adds headers to an outgoing request.
 */
package com.fenvetix.cashier.http;

public class AsyncHttpClient {

	/**
	 * used for debugging
	 */
	public static final String LOG_TAG = "AsyncHttpClient";

	/**
	 * These checksum header names are not final, unlike most constants here, so any code can
	 * reassign them at runtime.
	 */
	public static String CRC32_KEY = "X-CRC32";
	public static String SHA1_KEY = "X-SHA1";
	
	/**
	 * Both values start empty and are public mutable statics shared by the whole process, so
	 * whatever sets them changes what every later reader sees.
	 */
	public static String CRC32 = "";
	public static String SHA1 = "";

	/**
	 * HttpRequest.executeRealRequest adds this header name with the value returned by the response
	 * handler's getAccept().
	 */
	public static final String Accept = "Accept";
	public static final String Accept_JSON = "text/json";
	public static final String X_Client_ID = "X-Client-Id";// X-Client-Id: 用户终端标识，登陆成功后，从返回的Response获取，后续每次请求,放到请求中
	public static final String X_Client_Ver = "X-Client-Ver";
	public static final String X_Client_Ex = "X-Client-Ex";// 客户端支持的协议或数据格式扩展
	public static final String X_Client_PV = "X-Client-PV";// 客户端软件版本（Benner等码）
	public static final String X_Client_CHN = "X-Client-CHN";// 客户端的渠道信息
	public static final String X_Client_Bus_Ver = "X-Client-Bus-Ver";// 客户端业务配置表版本信息
	public static final String AUTHORIZATION = "AUTHORIZATION";

	
	public static final String X_Client_Sign = "X-Client-Sign";// 签名字段
	public static final String X_IMEI = "X-IMEI";
	public static final String X_IMSI = "X-IMSI";// 国际移动用户识别码（IMSI）
	public static final String X_Tel_OP="X-Tel-OP";
	public static final String X_Push_ID = "X-Push-ID";// X-Push-ID：Push ID，用于服务器PUSH
	// 下面扩展信息为选传信息
	public static final String X_Client_Plantform = "X-Client-Platform";// 客户端所运行操作系统
	public static final String X_Client_Series = "X-Client-Series";
	public static final String X_Device_Name = "X-Device-Name";// 公用参数
	public static final String X_Device_Model = "X-Device-Model";// 公用参数
	public static final String X_Device_Id = "X-Device-Id";// 公用参数
	public static final String X_Device_Manufacture = "X-Device-Manufacture";// 公用参数
	public static final String X_Device_Location = "X-Device-Location";// 公用参数
	public static final String X_DEVICE_ROOT = "X-Device-Root";// 公共参数
	
	/**
	 * Content-Type header name, paired below with a JSON media type as its default value.
	 */
	public static final String HEADER_CONTENT_TYPE = "Content-Type";
	public static final String DEFAULT_HEADER = "application/json";
}
