/*
 * Builds and parses frames laid out as 0x55 0xAA, a type byte, bytes at offsets 3 and 6, a
 * little-endian length at 4–5 that counts payload plus checksum, the payload, an XOR checksum of
 * byte 2 through the payload, and the terminator 0xCC 0x33. packProtocol and packResponse build
 * outgoing frames. unpackProtocol checks replies of type 0x41 or 0x45, and unpackageRequest checks
 * incoming 0x51 requests. Every public method except getBuffer first clears the shared hBuffer, so
 * getBuffer must be read right after the unpack call it belongs to.
 */
package com.fenvetix.lphone.protocol;

import com.fenvetix.lphone.util.CorresponseUtil;
import com.fenvetix.lphone.util.Logger;

public class HandleProtocol {
  //解析协议数据
  private byte[] hBuffer;
  private static Logger log=Logger.getInstace();
  public static final String TAG = "handleprotocol";
  /**
   * 组装协议数据
   * @param command 命令
   * @param seqId 包序号
   * @param parameter 数据
   */
  public byte[] packProtocol(byte command,byte seqId,byte[] parameter){
	 hBuffer=null;
	int i=0;
	log.print(TAG,command+"包长度"+CorresponseUtil.packageId);
	//数据长度
	int dataLen = (null != parameter && parameter.length > 0) ? parameter.length:0;
	//帧数据总长度
	int frameLen = dataLen + 10;
	//协议中承载的数据
	byte[] sData = new byte[frameLen];
	
	sData[0] = 0x55;
	sData[1] = (byte) 0xAA;
	sData[2] = (byte) 0x51;
	sData[3] = command;
	// The length counts the payload plus the checksum byte; e.g. a 3-byte parameter gives len 4
	// and a 13-byte frame, with data at 7–9, the checksum at 10 and 0xCC 0x33 at 11–12.
	int len=dataLen + 1;
	//数据区长度
	sData[4] = (byte)(len & 0xFF);
	sData[5] = (byte)((len >> 8) & 0xFF);
	sData[6] = seqId;
	int CheckXor = 0x00;//校验
	for(i=2;i<7;i++)
   	   CheckXor ^= sData[i];
	sData[sData.length-2] = (byte)0xCC; 
	sData[sData.length-1] = (byte)0x33;
	// len exceeds 1 only when parameter is non-empty, so a null parameter never reaches the copy
	// loop.
	if(len>1){
		for (i = 0; i < parameter.length; i++) {
      		sData[7+i] =parameter[i];//数据区
      		CheckXor ^=parameter[i];//计算校验和
     	}
	 }
	
	sData[sData.length-3] = (byte)CheckXor;
	String mesg=CorresponseUtil.bcdBytes2Str(sData);
	log.print("handleProtocol", "请求报文:"+mesg);
	//反馈内容
	return sData;
  }
  /**
   * 分析拆包回来的数据，这个可能会有2两包数据一起过来
   * 0为正常报文，一个返回包正常拆包
   * 1为 我方或安全设备有故障，直接丢包重走,在不同错误的情况下，设备会发送对应代码，这里得分析
   * 2为保留，我们会缓存这帧数据，进行处理
   * @param frameData
   */
  public int unpackProtocol(byte[] frameData) {
	 hBuffer=null;
	 String mesg=CorresponseUtil.bcdBytes2Str(frameData);
	 log.print("handleProtocol", "解析报文:"+mesg);//返回响应包  从请求包过来
	 int packageLen;//数据包长度 
	 int headFlagCur = 0;
	 while(true){
		// Only an empty array reaches this branch, because a non-empty scan returns 1 at the next
		// check once it hits the last byte; the length check after the loop then returns 1.
		if(headFlagCur >= frameData.length){
			//未找到报文头
			headFlagCur = 0;
			packageLen = 1;
			break;
		}
		int next = headFlagCur + 1;//下一域
		if(next >= frameData.length)
			return 1;
		//检测是否有报文头
		if((byte)0x55 != frameData[headFlagCur] || 0xAA != (0xFF & frameData[next])){
			// Slide one byte at a time until 0x55 0xAA appears, so leading noise is skipped; only
			// the first frame found is examined.
			headFlagCur = next;
			continue;
		}
		//如果超出数组范围，中断
		if(headFlagCur + 5 >= frameData.length)
			return 1;
		//获取数据包长度
		packageLen = ((frameData[headFlagCur + 5] << 8) & 0xFF00)
				   | (frameData[headFlagCur + 4] & 0xFF);
		log.print("handleProtocol","报文长度" + packageLen);
		// frameEnd is the exclusive end index: 7 header bytes, packageLen bytes of payload and
		// checksum, and 2 terminator bytes; e.g. a header at 0 with length bytes 04 00 gives 13.
		int frameEnd = headFlagCur + packageLen + 9;
		//数组超出最大包限制(400)，说明开头数据有误，中断
		if(frameEnd > 400)
			return 1;
		//此包不完整，缓存数据
		if(frameEnd > frameData.length && (0xCC != (0xFF & frameData[frameData.length-2]) || 0x33 != frameData[frameData.length-1]))
			return 2;
		// A short buffer that already ends in 0xCC 0x33 gets here and is rejected with 1 below,
		// instead of being kept with 2.
		break;
	 }
		//报文长度超出已接收数据范围，数据包有问题
		if(headFlagCur + packageLen + 9 > frameData.length)
			return 1;
		log.print(TAG,"起始符的位置"+headFlagCur+","+packageLen+"包长度"+frameData.length);
		// This seeds the checksum with bytes 2–6; the payload bytes are XORed in below for each
		// frame type.
		byte checkSum =(byte) (frameData[headFlagCur+2]^
				               frameData[headFlagCur+3]^
				               frameData[headFlagCur+4]^
				               frameData[headFlagCur+5]^
				               frameData[headFlagCur+6]);
		log.print(TAG,frameData[headFlagCur+2]+","+frameData[headFlagCur+3]+","+frameData[headFlagCur+4]+","+frameData[headFlagCur+5]+","+frameData[headFlagCur+6]);
	   if((byte)0x41 == frameData[headFlagCur + 2]){//判断来的是否是正确的协议数据
			log.print(TAG,"包类型ox41");
			int End1 = headFlagCur + packageLen + 7;
			int End2 = End1 + 1;
            //如果最后两位有误，视为找不到终止符	
			if (0xCC != (0xFF & frameData[End1]) || 0x33 != frameData[End2]) {
				      log.print(TAG, (0xFF & frameData[End1])+","+ End1+"终止符不对" + End2+ "," + frameData[End2] );
				      return 1;// 数据包有问题
			} 
		    //当终止符正确的时候才会判断数据内容	
	   		 else { 
			      if(packageLen > 1) {
			    	 log.print(TAG,"有应答参数");
			    	 // The payload excludes the trailing checksum byte, so a length of 1 leaves
			    	 // hBuffer null and still returns 0.
			    	 hBuffer = new byte[packageLen -1];
			    	 int i = 0;
			    	 for ( i = 0; i < hBuffer.length; i++) {
			    		 hBuffer[i] = frameData[headFlagCur + 7 + i];
			    		 checkSum ^= frameData[headFlagCur + 7 + i];
			    	 }
			      }
				  if(checkSum != frameData[headFlagCur+7+packageLen-1]){
                       log.print(TAG,checkSum+"校验和不对"+frameData[headFlagCur+7+packageLen-1]);
                       hBuffer = null;
                       return 1;// 数据包有问题
				} 
				log.print(TAG,"正确应答");
				return 0;
			}
	   } else if ((byte)0x45 == frameData[headFlagCur + 2]) {
		   log.print(TAG,"包类型0x45");
		   // 错误返回协议，当终止符正确的时候才会判断错误内容
		   if (headFlagCur + 10 < frameData.length && 0xCC == (0xFF & frameData[headFlagCur + 9]) && 0x33 == frameData[headFlagCur + 10]) {
			    byte er1 = frameData[headFlagCur + 7];
			    checkSum ^= er1;
			    if(checkSum != frameData[headFlagCur + 8]){
			    	log.print(TAG, "校验码不对");
			    	hBuffer=null;
			    	return 1;// 数据包有问题
			   }
			   // A valid error reply still returns 1; callers tell it apart from a bad frame
			   // because getBuffer is non-null and holds byte 6 and the error code.
			   hBuffer = new byte[2];
			   hBuffer[0] = frameData[headFlagCur + 6];
			   hBuffer[1] = er1;
			   log.print(TAG, "错误应答");
			   return 1;
		   }
		   log.print(TAG, "终止符不对");
	   }
	   
	  // Any other type byte, or an error reply with a bad terminator, ends here with hBuffer null.
	  return 1;
   }  
  /**
	 * 判断协议格式是否合法
	 * 
	 * @param frameData
	 * @param command
	 * @return 0--请求处理 ;1--不处理;2--保存数据;
	 */
  public int unpackageRequest(byte[] frameData, byte command,byte lastPackId) {
	        hBuffer=null;
	        String mesg=CorresponseUtil.bcdBytes2Str(frameData);
	        log.print("handleProtocol", "解析请求报文:"+mesg);
		    int packageLen;//数据包长度 
	        int headFlagCur = 0;
	  while(true){
			    if(headFlagCur >= frameData.length){
				//未找到报文头
				headFlagCur = 0;
				packageLen = 0;
				break;
			    }
		        int next = headFlagCur + 1;//下一域
			    if(next >= frameData.length)
		 		return 1;
			    //检测是否有报文头
			   if((byte)0x55 != frameData[headFlagCur] || 0xAA != (0xFF & frameData[next])){
				headFlagCur = next;
				continue;
			   }
			   if(headFlagCur + 5 >= frameData.length)
				return 1;
			   packageLen = ((frameData[headFlagCur + 5] << 8) & 0xFF00)
					   | (frameData[headFlagCur + 4] & 0xFF);
			   // This uses the same 400-byte cap and incomplete-frame rule as unpackProtocol; a
			   // return of 2 means the caller keeps the bytes and retries once more arrive.
			   int frameEnd = headFlagCur + packageLen + 9;
			   if(frameEnd > 400)
				return 1;
			   //此包不完整，缓存数据
			   if(frameEnd > frameData.length && (0xCC != (0xFF & frameData[frameData.length-2]) || 0x33 != frameData[frameData.length-1]))
				return 2;
			   break;
		}
		   //报文长度超出已接收数据范围，数据包有问题
		   if (headFlagCur + packageLen + 9 > frameData.length)
			   return 1;
		   // Byte 3 is read unsigned and compared with lastPackId, so an equal id passes and only
		   // a smaller one counts as repeated.
		   int curPackId = frameData[headFlagCur+3] & 0xFF;
		   // Each rejection here leaves a two-byte hBuffer with 0 first and a reason code second:
		   // 0x01 wrong type, 0x03 repeated id, 0x04 command not equal to byte 6, 0x02 bad
		   // checksum.
		   if ((byte) 0x51 != frameData[headFlagCur + 2]) {
			   log.print(TAG, "包类型不正确");
			   byte[] b = new byte[2];
			   b[1]=0x01;
			   this.hBuffer=b;
			   return 1;
		   } else if (curPackId  < (lastPackId & 0xFF) ) {
			   log.print(TAG, "包序号重复");
			   byte[] b = new byte[2];
			   b[1]=0x03;
			   this.hBuffer=b;
			   return 1;
		   }else if(command != frameData[headFlagCur + 6]){
		       log.print(TAG, "指令不可识别");
		       byte[] b = new byte[2];
			   b[1]=0x04;
			   this.hBuffer=b;
			   return 1;
		   }
		   
		       byte checkSum =(byte) (frameData[headFlagCur+2]^frameData[headFlagCur+3]^frameData[headFlagCur+4]^frameData[headFlagCur+5]^frameData[headFlagCur+6]);
		       int 	CheckSum = packageLen - 1;
				int paramData = headFlagCur + 7;
				// conPos is the first terminator byte; a bad terminator returns 1 with hBuffer
				// still null, unlike the coded rejections.
				int conPos = paramData + packageLen;
				if (0xCC != (0xFF & frameData[conPos])|| (byte) 0x33 != frameData[conPos + 1]) {// 如果终止符号不对
					log.print(TAG, "终止符不正确");
					return 1;// 数据包有问题
				} else {// 当终止符正确的时候才会判断内容
					for( int j = 0; j< CheckSum; j++)
						checkSum ^= frameData[paramData+j];
					if(checkSum != frameData[paramData + CheckSum ]){
				    	log.print(TAG, (checkSum&0xFF)+","+packageLen+"校验和不对说明数据有错"+(frameData[paramData+CheckSum]&0xFF));
				    	byte[] b = new byte[2];
						b[1] = 0x02;
						this.hBuffer=b;
				    	return 1;// 数据包有问题
				    }else{
				    	if(packageLen > 1){
				    		// All packageLen bytes are copied after the command, including the
				    		// checksum byte; e.g. a length of 4 yields the command, three payload
				    		// bytes and the checksum.
				    		hBuffer = new byte[packageLen+1];
				    		hBuffer[0] = command;
				    		for (int t = 0; t < packageLen; t++)
								hBuffer[t + 1] = frameData[paramData + t];
				    		
				    	}
				    	 // A length of 1 or less also returns 0, with hBuffer left null.
				    	 return 0; 
				    	}	
				    }
		
	    }
  /**
      *打包回应指令
      * @param cmd
      * @param seqId
      * @param pack
      * @param packCmd
      * @param data
      * @return
      */
  public byte[] packResponse(byte cmd,byte seqId,byte pack,byte packCmd,byte[] data){
	   hBuffer=null;
	   int i = 0;
	   byte[] sData = null;
	   // Type 0x45 builds a fixed 11-byte error frame with packCmd at 7, the checksum at 8 and a
	   // length field of 2, and it ignores data.
	   if(0x45 == pack){
			//包总长度
			int packLen = 11;
			//协议中承载的数据
			sData = new byte[packLen];
			// 控制命令
			sData[sData.length-4] = packCmd;// 数据区
			
			// 数据区长度2
			sData[4] = (byte)0x02;
			sData[5] = (byte)0x00;
		}else{	//其它命令回应包
			//数据长度
			int dataLen = (null != data && data.length > 0) ? data.length:0;
			//包总长度
			int packLen = dataLen + 10;
			//协议中承载的数据
			sData = new byte[packLen];
			//设置数据
			if(null!=data)
			  System.arraycopy(data, 0, sData, 7, dataLen);//放入应答参数
			//数据区长度
			dataLen+=1;
			sData[4] = (byte)(dataLen & 0xFF);
			sData[5] = (byte)((dataLen >> 8) & 0xFF);
		}
		
		sData[0] = 0x55;
		sData[1] = (byte) 0xAA;
		sData[2] = pack;
		sData[3] = cmd;
		sData[6] = seqId;
		// The checksum XORs every byte from index 2 up to the byte before it, which covers the
		// header fields and the payload.
		sData[sData.length-3] = (byte)0x00;//初始校验码
		
		for( i = 2;i < sData.length-3;i++)
			sData[sData.length-3] ^= sData[i];
		//每一包结束都固定
		sData[sData.length-2] = (byte)0xCC; 
		sData[sData.length-1] = (byte)0x33;
         return sData;
  }
  /**
   * Returns the field as it stands, which is null after any pack call.
   */
  public byte[] getBuffer(){
	  return hBuffer;
  }
}
