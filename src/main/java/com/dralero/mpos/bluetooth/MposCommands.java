/*
 * Builds the payloads of the card reader's commands and sends them through a CorresponseUtil,
 * whose sendCommand returns 0 on success; single-value queries go through a ReportSender instead.
 * Every reply is read from the static CorresponseUtil.lastResponse, where byte 2 holds the status
 * or value. Each method therefore reads that field right after its own send, before another
 * command can replace it. Failed sendCommand calls become an MPOSException from buildException.
 * The ReportSender methods return -1 or false when sendReport fails, and checkCard and startPBOC
 * wrap the outcome in a ResultInfo.
 */
package com.dralero.mpos.bluetooth;

import android.util.Log;

import com.dralero.mpos.command.CommandCodes;
import com.dralero.mpos.command.CorresponseUtil;
import com.dralero.mpos.command.CorresponseUtil.TimeoutType;
import com.dralero.mpos.command.ReportSender;
import com.dralero.mpos.exception.MPOSException;
import com.dralero.mpos.util.ByteUtil;
import com.dralero.mpos.util.HexUtil;
import com.dralero.mpos.util.Logger;
import com.dralero.mpos.util.StringUtil;

public class MposCommands {
	
	/**
	 * One instance per MposCommands, used by all of its sends and handed to each ReportSender.
	 */
	private CorresponseUtil corresponseUtil = new CorresponseUtil();
	
	/********************************系统控制命令************************************/
	
	/**
	 * 开始交易
	 * @param timeout 超时时间 	3B
	 * @param checkCard	检测卡片选项	1B
	 * @param transType 交易类型 	10B
	 * @param amount	交易金额  	12位
	 * @return	true:成功
	 */
	public boolean startTransaction(byte[] timeout, int checkCard, byte[] transType, String amount) throws MPOSException{
		Logger.e("dralero", "开启读卡器");
		if( amount.length() != 12 )
			throw new MPOSException( (byte) 4, "非法数据：金额长度必须为12" );
		
		if( transType != null && transType.length != 10 )
			throw new MPOSException( (byte) 4, "非法数据：交易类型长度必须为10" );
		
		// 26 bytes: marker 0x07, 3 timeout bytes, 0x00, the check-card option, 10 type bytes and 6
		// amount bytes. Of the last 4 bytes only the final one is set, to 0x01. A null transType
		// is sent as ten 0x20 bytes.
		byte[] data = new byte[ 1 + 3 + 1 + 1 + 10 + 6 + 2 + 2 ]; 
		
		int i = 0;
		
		data[i] = 0x07;
		
		i++;
		
		// timeout must hold at least 3 bytes; only the first 3 are sent.
		System.arraycopy( timeout, 0, data, i, 3 );
		
		i += 3;
		
		data[i] = 0x00;
		
		data[ i + 1 ] = (byte) checkCard;
		
		i = i + 2;
		
		if( transType == null ) {
			
			transType = new byte[ 10 ];
			for(int k=0; k<transType.length; ++k){
				transType[k] = 0x20;
			}
		}
		
		System.arraycopy( transType, 0, data, i, transType.length );
		
		i += transType.length;
		
		// The 12-character amount is converted and copied from offset 16, into the 6 bytes left
		// before the four trailing bytes.
		byte[] amountB = StringUtil.hexStringToByte( amount );
		
		System.arraycopy( amountB, 0, data, i, amountB.length );
		
		data[ data.length - 2 ] = 0x00;
		data[ data.length - 1 ] = (byte) 0x01;
		
		if( corresponseUtil.sendCommand( CommandCodes.CMD_3_4, data, 0x00, TimeoutType.SHORT ) == 0 )
			return true;

		throw buildException( CorresponseUtil.lastResponse );
	}

	/**
	 * 查询POS机当前状态
	 * @param timeout 超时时间 	1B
	 * @return	状态码，失败返回-1
	 */
	public int queryStatus(int timeout){
		
		int status = -1;
		
		ReportSender rs = new ReportSender( corresponseUtil );
		
		boolean signal = rs.sendReport( CommandCodes.CMD_3_2, timeout );
		
		if( signal ){
			// The status is read unsigned, so a 0xFF reply gives 255 and cannot be confused with
			// the -1 failure value.
			status = CorresponseUtil.lastResponse[ 2 ] & 0xFF;
		}
		return status;
	}
	
	
	/**
	 * 查询当前状态
	 * @return	卡片状态码，失败返回-1
	 * @throws MPOSException
	 */
	public int queryCardStatus() throws MPOSException{
		
		int status = -1;

		ReportSender rs = new ReportSender( corresponseUtil );
		
		// Uses a fixed 60 where queryStatus takes the value from its caller.
		boolean signal = rs.sendReport( CommandCodes.CMD_7_3, 60 );
		
		if( signal ){
			status = CorresponseUtil.lastResponse[ 2 ] & 0xFF;
		}
		return status;
	}
	
	/**
	 * 读取密码键盘回复的数据
	 * @return 成功则是具体数据
	 * @throws MPOSException 抛出错误的信息码
	 */
	public byte[] readResponseData() throws MPOSException{
		
		if( corresponseUtil.sendCommand( CommandCodes.CMD_3_5, null, 0x00, TimeoutType.SHORT ) == 0 ){
			
			return CorresponseUtil.lastResponse;
		}
		
		throw buildException( CorresponseUtil.lastResponse );
	}

	/**
	 * 设置TLV数据
	 * @param tlv tlv数据包
	 * @return 是否成功
	 * @throws MPOSException
	 * @throws Exception
	 */
	public boolean setTlvData(byte[] tlv) throws Exception{
	
		if( tlv == null )
			throw new MPOSException( (byte) 4, "非法数据：tlv数据不能为空" );
		
		if( corresponseUtil.sendCommand( CommandCodes.CMD_5_3, tlv, 0x00, TimeoutType.SHORT ) == 0 )
			return true;
		
		throw buildException( CorresponseUtil.lastResponse );
	}
	
	/**
	 * 验证二维码接口
	 * @param factorNum 设备出场号
	 * @return	是否成功，失败抛出异常
	 * @throws MPOSException
	 * @throws Exception
	 */
	public boolean verifyResult(int factorNum) throws Exception{
		boolean signal = false;
		
		ReportSender rs = new ReportSender( corresponseUtil );
		
		signal = rs.sendReport( CommandCodes.CMD_5_4, factorNum );
		
		if( signal ){
			byte status = CorresponseUtil.lastResponse[2];
			Logger.d( status + "" );
			// Only status 0 succeeds; any other status throws with that status. A false return
			// therefore means sendReport itself returned false.
			if( status == 0x00 ){
				
				
			}else{

				throw buildException( CorresponseUtil.lastResponse );
			}
		}
		return signal;
	}

	/**
	 * 读取返回长数据
	 * @return 成功则是具体数据
	 * @throws MPOSException 抛出错误的信息码
	 */
	public byte[] readLongResponse() throws Exception {
		if (corresponseUtil.sendCommand(CommandCodes.CMD_5_1, null, 0x00,
				TimeoutType.LONG) == 0) {

			return CorresponseUtil.lastResponse;
		}

		throw buildException(CorresponseUtil.lastResponse);
	}

	/**
	 * 输入pin命令
	 * @param panB 卡号
	 * @param isIc 控卡类型 	1B（0x00磁卡  0x01 IC卡 0x02 NFC卡）
	 * @param minDigit 密码输入输入区间范围  最小值
	 * @param maxDigit 密码输入输入区间范围  最大值
	 * @param transType 交易类型 		10B
	 * @param amount 交易金额 			6B
	 * @param transTimes 传入交易次数 	1B(0x01 ：第一此  0x02：第二次）
	 * @param bitFlag	标志位 暂时规定为0x00
	 * @return 是否发送成功
	 */
	public boolean inputPin(byte[] panB, int isIc, int minDigit,
                            int maxDigit, byte[] transType, byte[] amount, byte transTimes,
                            byte[] bitFlag) throws Exception {

		// Allowed PIN lengths are 4 to 12 digits, with min not above max. For example, 4 and 6
		// pass, while 6 and 4, or 3 and 6, throw.
		if (maxDigit > 12 || minDigit < 4 || maxDigit < minDigit) {
			throw new MPOSException( (byte) 4, "非法数据：pin允许输入个数的参数有误" );
		}

		if( transType.length != 0x0A )
			throw new MPOSException( (byte) 4, "非法数据：交易类型长度必须为10" );
		
		if( amount.length != 6 )
			throw new MPOSException( (byte) 4, "非法数据：金额长度必须为6" );
		
		int bitFulgLen = 0 ;
		if( bitFlag == null ){
			bitFulgLen = 1 ;
		}else{
			bitFulgLen = bitFlag.length+1;
		}
		
		// 28 fixed bytes plus one length byte and the flags. With a null bitFlag the payload is 29
		// bytes; with a 2-byte bitFlag it is 31, with the length at 28 and the flags at 29 and 30.
		byte[] data = new byte[ 8 + 1 + 1 + 1 + 10 + 6 + 1 + bitFulgLen  ]; 
		
		// Only the first 8 bytes of panB are sent, so it must hold at least 8.
		System.arraycopy( panB, 0, data, 0, 8 );		
		
		data[8] = (byte) isIc;
		
		data[9] = (byte) minDigit;
		
		data[10] = (byte) maxDigit;
		
		System.arraycopy( transType, 0, data, 11, 10 );
		
		System.arraycopy( amount, 0, data, 21, 6 );
		
		data[27] = transTimes;
		
		if(bitFlag == null){
			data[28] = 0x00;
		}else{
			data[28] = (byte)bitFlag.length;
			System.arraycopy(bitFlag , 0, data, 29, bitFlag.length);
		}
		
		
		Log.e("dralero", "输入密码");
		if( corresponseUtil.sendCommand( CommandCodes.CMD_4_7, data, 0x00, TimeoutType.SHORT ) == 0 )
			return true;
		
		throw buildException( CorresponseUtil.lastResponse );
	}

	/**
	 * 获取脱机flag
     * @param timeout 超时时间 1B
	 * @return flag
	 */
	public int getFlag(int timeout){

		int status = -1;
		
		ReportSender rs = new ReportSender( corresponseUtil );
		
		boolean signal = rs.sendReport( CommandCodes.CMD_4_2, timeout );
		
		if( signal ){
			status = CorresponseUtil.lastResponse[ 2 ] & 0xFF;
		}
		
		return status;
	}

	//读取密码键盘回复的数据
	public byte[] readData() throws Exception {

		if (corresponseUtil.sendCommand(CommandCodes.CMD_4_5, null, 0x00,
				TimeoutType.SHORT) == 0) {

			return CorresponseUtil.lastResponse;
		}

		throw buildException(CorresponseUtil.lastResponse);
	}

	/**
	 * 向POS机发送数据
	 * @param data 需要发送给POS机的数据
	 * @return 发送是否成功
	 */
	public boolean sendData(byte[] data) throws Exception {
		if (corresponseUtil.sendCommand(CommandCodes.CMD_5_6, data, 0x00,
				TimeoutType.SHORT) == 0) {
			return true;
		}
		throw buildException(CorresponseUtil.lastResponse);
	}

	/**
	 * 设置flag
	 * @param status 要改变的标志位
	 * @return 是否发送成功
	 */
	public boolean setFlag(int status) throws Exception {

		boolean signal = false;

		ReportSender rs = new ReportSender( corresponseUtil );

		signal = rs.sendReport( CommandCodes.CMD_5_7, status );

		if( signal ){
			// Any nonzero status throws with that status; false is returned only when sendReport
			// fails.
			if( CorresponseUtil.lastResponse[ 2 ] == 0x00 )
				return true;

			throw buildException( CorresponseUtil.lastResponse );
		}

		return signal;
	}
	
	/******************************** 设置指令************************************/
	
	/**
	 *  获取模式，状态信息
	 * @return	状态信息
	 * @throws MPOSException
	 */
	public byte[] readInfo() throws Exception {
		
		if( corresponseUtil.sendCommand( CommandCodes.CMD_5_8, null, 0x00, TimeoutType.SHORT ) == 0 ){
			
			return CorresponseUtil.lastResponse;
		}
		throw buildException( CorresponseUtil.lastResponse );
	}
	

	/**
	 * 发送tlv配置文件
	 * @param tlv 待发送的tlv数据包
	 * @return 是否发送成功
	 * @throws MPOSException Exception 
	 */
	public boolean sendTlvConfig(byte[] tlv) throws Exception {
		
		if( tlv == null )
			throw new MPOSException( (byte) 4, "非法数据：tlv数据不能为空" );
		
		if( corresponseUtil.sendCommand( CommandCodes.CMD_5_14, tlv, 0x00, TimeoutType.SHORT ) == 0 )
			return true;

		throw buildException( CorresponseUtil.lastResponse );
	}
	
	
	/**
	 * 检测卡在位状况
	 */
	public boolean checkCardPresent( int timeout ) throws Exception {
		boolean signal = false;
		
		ReportSender rs = new ReportSender( corresponseUtil );
		
		signal = rs.sendReport( CommandCodes.CMD_5_15, timeout );
		
		if( signal ){
			byte status = CorresponseUtil.lastResponse[2];
			Logger.d( status + "" );
			if( status == 0x00 )
				return true;
			
			// Status 0x33 is logged and returns false, like a failed send; any other nonzero
			// status throws.
			if( status == 0x33 )
				Logger.d( "AE" );
			else
				throw buildException( CorresponseUtil.lastResponse );
		}
		return false;
	}
	
	/**
	 * 读取读卡器序列号
	 * @return 读卡器的序列号
	 * @throws Exception Exception
	 */
	public byte[] readSerialNumber() throws Exception {
		
		if( corresponseUtil.sendCommand( CommandCodes.CMD_5_16, null, 0x00, TimeoutType.SHORT ) == 0 ){
			
			return CorresponseUtil.lastResponse;
		}
		
		throw buildException( CorresponseUtil.lastResponse );
	}
	
	// Hex交互命令
	public boolean sendHexCommand( String hexCommand ) throws Exception {

		int signal = 0x00;

		try {
			// A conversion or send failure is printed and rethrown unchanged, so callers see the
			// original exception.
			byte[] cmd = HexUtil.toByte( hexCommand );
			signal = corresponseUtil.sendCommand( CommandCodes.CMD_6_1, cmd, 0x00, TimeoutType.SHORT );
			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		if( signal == 0 )
			return true;
		
		throw buildException( CorresponseUtil.lastResponse );
	}
	
	// 取消指令
	public boolean cancelOperation() throws Exception {

		if( corresponseUtil.sendCommand( CommandCodes.CMD_1_1, null, 0x00, TimeoutType.SHORT ) == 0 )
			return true;
		
		throw buildException( CorresponseUtil.lastResponse );
	}
	
	//下载密钥
	public boolean loadKey( byte[] key, byte[] checkMode ) throws MPOSException {
		
		// Wrong input returns false instead of throwing: key must be 16 bytes and checkMode 4.
		if( key == null  || checkMode == null || checkMode.length != 4 || key.length != 16 )
			return false; 
		
		// 24 bytes: 0x07, a zero byte, 0x03, 0x10, the 16 key bytes, then the 4 checkMode bytes at
		// offset 20.
		byte[] data = new byte[ 1 + 1 + 1 + 1 + 16 + 4 ];
		
		data[ 0 ] = 0x07;
		
		data[ 2 ] = 0x03;
		
		data[ 3 ] = 0x10;
		
		System.arraycopy( key, 0, data, 4, 16 );
		
		System.arraycopy( checkMode, 0, data, 20, 4 );
		
		if( corresponseUtil.sendCommand( CommandCodes.CMD_2_6, data, 0x00, TimeoutType.SHORT ) == 0 )
			return true;
		
		throw buildException( CorresponseUtil.lastResponse );
	}
	
	/**
	 * 下载工作密钥
	 * @param pinKey PIN工作密钥
	 * @param macKey MAC工作密钥
	 * @param trackKey 磁道工作密钥 
	 * @return 是否成功
	 */
	public boolean loadWorkingKey( byte[] pinKey, byte[] macKey, byte[] trackKey ) throws MPOSException {
		
		if( pinKey == null || macKey == null || trackKey == null )
			throw new MPOSException( (byte) 4, "非法数据：key数据错误" );
		
		// 80 bytes: two zero bytes, then three 26-byte key sections, with track at 2, MAC at 28
		// and PIN at 54. Each section is a zero byte, a 0x10 byte, then 24 key bytes, so every key
		// needs at least 24 bytes.
		byte[] data = new byte[ 2  + 2 + 24 + 2 + 24 + 2 + 24 ];
		
		
		/** Track密钥*/
		data[3] = 0x10;
		
		System.arraycopy( trackKey, 0, data, 4, 24 );
		
		
		/** MAC密钥*/
		data[29] = 0x10;
		
		System.arraycopy( macKey, 0, data, 30, 24 );
		
		/** PIN密钥*/
		data[55] = 0x10;
		
		System.arraycopy( pinKey, 0, data, 56, 24 );
		
		if( corresponseUtil.sendCommand( CommandCodes.CMD_2_2, data, 0x00, TimeoutType.SHORT ) == 0 )
			return true;
		
		throw buildException( CorresponseUtil.lastResponse );
	}



	/**
	 * 发送交易类型等命令字信息到刷卡模块
	 * @param command 命令字
	 * @param data 附带数据，可为null
	 * @return 是否成功
	 * @throws Exception
	 */
	public boolean sendCommandWithData(int command, byte[] data) throws Exception {

		byte[] tempData = null;
        
		if(data != null) {
			// The command byte goes in front of the data. Command 0x21 with data {0x01,0x02} is
			// sent as {0x21,0x01,0x02}, and with null data as {0x21}.
			tempData = new byte[data.length + 1];
			System.arraycopy(data, 0, tempData, 1, data.length);
        } else {
			tempData = new byte[1];
		}
		tempData[0] = (byte) command;

		if (corresponseUtil.sendCommand(CommandCodes.CMD_5_2, tempData, 0x00,
				TimeoutType.SHORT) == 0) {
			return true;
		}

		throw buildException(CorresponseUtil.lastResponse);
	}

	/**
	 * 设置刷卡模块内部的二次开发选项
	 * @param flag 选项值
	 * @return 是否成功
	 * @throws Exception
	 */
	public boolean setOption(int flag) throws Exception {
		
		byte[] opData = new byte[1];
		// Only the low 8 bits of flag are sent, so 0x1FF goes out as 0xFF.
		opData[0] = (byte) flag;
		if( corresponseUtil.sendCommand( CommandCodes.CMD_5_9, opData, 0x00, TimeoutType.SHORT ) == 0 )
			return true;
		
		throw buildException( CorresponseUtil.lastResponse );
	}

	/**
	 * 密码键盘显示二维码
	 * @param data 待显示的数据
	 * @param timeoutSec 显示时间
	 * @return 是否成功
	 * @throws Exception Exception
	 */
	public boolean showDisplayCode(byte[] data, int timeoutSec) throws Exception {

		// timeoutSec is passed along with the SHORT timeout type, and the resulting code is logged
		// before it is checked.
		int signal = corresponseUtil.sendCommandWithTimeoutSec(CommandCodes.CMD_7_2, data, 0x00, TimeoutType.SHORT, timeoutSec );

		Logger.i( "显示码： " + signal );

		if( signal == 0 )
			return true;
		
		throw buildException( CorresponseUtil.lastResponse );
	}
		
	/**
	 * 检测卡片：0 挥卡，1 插卡，2 刷卡（带卡号和磁道），100 无卡，88 超时
	 */
	public ResultInfo checkCard() {
		// Same command code as startTransaction but with no payload. Failures are returned in the
		// ResultInfo rather than thrown.
		return readResult( corresponseUtil.sendCommand( CommandCodes.CMD_3_4, null, 0x00, TimeoutType.SHORT ) );
	}

	/**
	 * 发起PBOC读卡，tlv中DF71为06（插卡）或07（挥卡）
	 */
	public ResultInfo startPBOC( byte[] tlv ) {
		// Uses the LONG timeout type, and tlv is passed as is, with no null check.
		return readResult( corresponseUtil.sendCommand( CommandCodes.CMD_5_3, tlv, 0x00, TimeoutType.LONG ) );
	}

	public ResultInfo sendCommandWithqPBOCPara( byte[] tlv ) {
		return startPBOC( tlv );
	}

	/**
	 * 查询二维码显示结果
	 * @return 0 超时，1 已关闭，其余为显示中
	 */
	public int getCodeResult() throws Exception {
		// Returns byte 2 unsigned, from 0 to 255.
		if( corresponseUtil.sendCommand( CommandCodes.CMD_7_1, null, 0x00, TimeoutType.SHORT ) == 0 )
			return CorresponseUtil.lastResponse[ 2 ] & 0xFF;

		throw buildException( CorresponseUtil.lastResponse );
	}

	/**
	 * The result code is the reply's status byte, or the error code of an error reply; the TLV
	 * data follow the status. Code 21 means no reply.
	 */
	private ResultInfo readResult( int signal ) {
		byte[] back = CorresponseUtil.lastResponse;
		// A missing reply, or one too short to hold a status byte, yields code 21 with no data.
		if( back == null || back.length < 3 )
			return new ResultInfo( 21, null );

		// The code is taken even when the send failed, but the data only when it succeeded. Reply
		// {x, y, 0x01, a, b} gives code 1 with data {a, b}; the same bytes after a failed send
		// give code 1 and null.
		return new ResultInfo( back[ 2 ] & 0xFF, signal == 0 ? ByteUtil.cut( back, 3, back.length - 3 ) : null );
	}

	/**
	 * 复位寄存器
	 * @see {@link CorresponseUtil#onCommandDone()}
	 */
	public boolean reset() throws Exception {
		
		// Calls CorresponseUtil.onCommandDone before sending the reset command, which uses the ONE
		// timeout type.
		CorresponseUtil.onCommandDone();
		if( corresponseUtil.sendCommand( CommandCodes.CMD_1_7, null, 0x00, TimeoutType.ONE ) == 0 )
			return true;
		
		throw buildException( CorresponseUtil.lastResponse );
	}
	

	private MPOSException buildException( byte[] feedBack ){
		
		// Tests the static lastResponse rather than feedBack; every caller here passes
		// lastResponse, so both are the same array.
		if( CorresponseUtil.lastResponse != null && CorresponseUtil.lastResponse.length > 0 ){
			
			Logger.d( "MPOSException:" + HexUtil.toString( CorresponseUtil.lastResponse ) );
			
			// Any reply becomes error type 2 carrying its status byte. No reply becomes code 21
			// with a communication-error message.
			return new MPOSException( 2, feedBack[2] );
		}

		return new MPOSException( (byte) 21, "通讯异常" );
	}
	
}
