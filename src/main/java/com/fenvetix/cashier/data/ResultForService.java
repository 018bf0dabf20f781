package com.fenvetix.cashier.data;

/**
 * 服务器返回封装类
 */
public class ResultForService<T> {
	
	/**
	 * 响应码 0000是请求成功其他失败
	 */
	public String retCode;
	
	/**
	 * 错误信息
	 */
	public String errMsg;
	
	/**
	 * 返回的业务数据 
	 */
	public T retData;
	
	/**
	 * 分页VO
	 */
	public Object pageVO;
	
	/**
	 * 将响应码转化为int
	 * @return 1是成功   0是1030或00PX  -1是失败
	 */
	public int parseRetCode2Integer(){
		 
		// A null retCode matches nothing here and yields -1.
		if("0000".equals(this.retCode)){
			return 1;
		}else if("1030".equals(this.retCode) || "00PX".equals(this.retCode)){
			return 0;
		}else{
			return -1;
		}
	}
	
	/**
	 * 判断响应码
	 * @return true: 成功  false: 失败
	 */
	public boolean isRetCodeSuccess(){
		
		// Only "0000" counts as success; "1030" and "00PX" also return false here.
		if("0000".equals(this.retCode)) return true;
		
		return false;
	}
}
